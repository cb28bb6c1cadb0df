/*
 * Loads the province list for the province picker in the background, then binds it on the UI
 * thread. The list or the caught AppException is returned as one Object. onPostExecute toasts the
 * exception or appends the list to the screen's provinces and refreshes the adapter.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.activity.ProvinceListActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.Province;

import java.util.ArrayList;

public class ProvinceLoadTask extends AsyncTask<String, Integer, Object> {

	final ProvinceListActivity activity;
	
	public ProvinceLoadTask(ProvinceListActivity activity) 
	{
		super();
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(String... params) {
		return this.loadProvinces(params);
	}
	
	/**
	 * 加载省份列表
	 */
	@SuppressWarnings("unused")
	protected Object loadProvinces(String... params) {
	    Object result;
	    
	    try {
	        ArrayList<Province> provinces = this.activity.api.getProvinces();
	        result = provinces;
	        for (int i=0;i<provinces.size();i++){
	        }
	     }
	        catch (AppException e) {
	            result = e;
	     }
	    return result;
	}

	/**
	 * 数据绑定
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		 if (result instanceof AppException)
		     ((AppException) result).makeToast(this.activity);	        
		    else if (result instanceof ArrayList)
		    {
		    	// Appends rather than replaces, so running the task twice lists each province
		    	// twice.
		    	ProvinceListActivity.getProvinces(this.activity).addAll((ArrayList) result);	    		
		        ProvinceListActivity.getProvinceAdapter(this.activity).notifyDataSetChanged();
		     }	    
		 }

}
