/*
 * Fetches the province list for the outlets history screen in the background and binds it on the
 * UI thread. The list or the caught AppException is passed on as one Object. onPostExecute either
 * toasts the error or appends the list to the screen's provinces and refreshes its adapter.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.activity.OutletsHistoryActivity;
import cn.com.torvania.network.app.AppException;

import java.util.ArrayList;

public class OutletsLoadTask extends AsyncTask<String, Integer, Object> {

	final OutletsHistoryActivity activity;
	
	public OutletsLoadTask(OutletsHistoryActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(String... params) {
		
		return this.loadProvinces(params);
	}
	
	/**
	 * 加载省信息
	 */
	protected Object loadProvinces(String... params) {
	    Object result;
	        
	    try {
	       result = this.activity.api.getProvinces();
	    }
	    catch (AppException e) {
	       result = e;
	    }
	    	    
	    return result;
	}

	/**
	 * 省信息绑定
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
	    if (result instanceof AppException)
	        ((AppException) result).makeToast(activity);	        
	    	else if (result instanceof ArrayList) {
	    		// Entries are appended and never cleared first, so each completed run adds the
	    		// full list again.
	    		OutletsHistoryActivity.getProvinces(this.activity).addAll((ArrayList) result);
	    		OutletsHistoryActivity.getProvinceAdapter(this.activity).notifyDataSetChanged();
	    }	    
	}

}
