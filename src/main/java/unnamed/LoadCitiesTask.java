package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.activity.CityListActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.Province;

import java.util.ArrayList;

/**
 * Loads the cities of one province for the city list screen in the background.
 */
public class LoadCitiesTask extends AsyncTask<Province, Integer, Object> {

	final CityListActivity activity;
	
	public LoadCitiesTask(CityListActivity activity) 
	{
		super();
		this.activity = activity;
	}
	
	/**
	 * 加载城市列表
	 */
	@Override
	protected Object doInBackground(Province... params) {
	    Object result;
	    // An AppException becomes the result instead of being thrown, so the main thread can show
	    // it.
	    try {
	        result = this.activity.api.getCityByProvince(params[0]);
	    } catch (AppException e) {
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
		// A list result is appended to the activity's cities and the adapter refreshed.
		if (result instanceof AppException)
			((AppException) result).makeToast(this.activity);
		else if (result instanceof ArrayList) {
			CityListActivity.getCities(this.activity).addAll((ArrayList) result);
			CityListActivity.getCityAdapter(this.activity).notifyDataSetChanged();
		}
	}

}
