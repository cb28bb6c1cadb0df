/*
 * Uploads one photo file (params[0]) in the background. If the server returns a photo list, it
 * replaces the activity's photo list with it and refreshes the adapter. An error comes back as the
 * AppException and is shown as a toast. When offline nothing is sent and the screen is left
 * unchanged.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.activity.MySelfPhotoaAlbumActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.Photo;

import java.io.File;
import java.util.ArrayList;

public class UploadPhotoTask extends AsyncTask<File,Integer,Object>{
	final MySelfPhotoaAlbumActivity activity;
	ArrayList<Photo> uploadedPhotos = null;
	
	public UploadPhotoTask(MySelfPhotoaAlbumActivity activity){
		this.activity = activity;
	}
    @Override
    protected Object doInBackground(File... params) {
        return uploadPhoto(params);
    }

    
    protected Object uploadPhoto(File...photoFiles){
    	if(activity.shineApp.isNetworkConnected()){
		    File photoFile = photoFiles[0];
	    	try {
	            // The returned list is kept in a field, not returned, so the result only ever
	            // carries an exception or null.
	            uploadedPhotos = activity.api.uploadPhoto(photoFile);
			} catch (AppException e) {
				return e;
			}
    	}
		return null;
	}
    
    @Override
    protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if(result instanceof AppException) {
			activity.api.showToast(((AppException)result).getSummary());
		}else if(uploadedPhotos != null) {
			MySelfPhotoaAlbumActivity.getPhotos(activity).clear();
			MySelfPhotoaAlbumActivity.getPhotos(activity).addAll(uploadedPhotos);
			MySelfPhotoaAlbumActivity.getAdapter(activity).notifyDataSetChanged();
		}
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
