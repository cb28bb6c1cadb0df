/*
 * Deletes one photo through the grid adapter's API off the UI thread, then updates the grid on the
 * UI thread. The background step returns either the server's JsonResult or the caught AppException
 * as a plain Object, and onPostExecute branches on its type. Only an AppException gets an error
 * toast; a JsonResult removes the photo and shows its summary.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.adapter.GirdPhotoAdapter;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.JsonResult;
import cn.com.torvania.network.vo.Photo;

public class DeletePhotoTask extends AsyncTask<Photo, Integer, Object> {

	final GirdPhotoAdapter adapter;
	/**
	 * Set in the background step and read in onPostExecute, so the photo removed from the list is
	 * the one that was deleted.
	 */
	private Photo photo;
	
	DeletePhotoTask(GirdPhotoAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}
	
	@Override
	protected Object doInBackground(Photo... params) {
		return this.deletePhoto(params);
	}
	
	protected Object deletePhoto(Photo... params) {
		photo = params[0];
        Object result;
            
        try {
               result = GirdPhotoAdapter.getApi(this.adapter).delPhoto(photo.getId());
        }
        catch (AppException e) {            
        	result = e;
        }
        
	    return result;
	}

	@Override
	protected void onPostExecute(Object result) {
	     if (result instanceof AppException) {
	         ((AppException)result).makeToast(GirdPhotoAdapter.getContext(this.adapter));	         
	     }
	     else if (result instanceof JsonResult) 
	     {
	         JsonResult re = (JsonResult) result;
	         GirdPhotoAdapter.getPhotos(this.adapter).remove(photo);
	         this.adapter.notifyDataSetChanged();
	         GirdPhotoAdapter.getApi(this.adapter).showToast(re.getSummary());
	     }
	}

}
