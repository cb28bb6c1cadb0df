/*
 * Loads the user's photo list in the background, then on the UI thread swaps it into the
 * activity's photo list and refreshes the adapter. The worker keeps the fetched list in
 * loadedPhotos instead of returning it, so the result is only an AppException or null.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.activity.MySelfPhotoaAlbumActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.Photo;

import java.util.ArrayList;

public class LoadUserPhotosTask extends AsyncTask{
	final MySelfPhotoaAlbumActivity activity;
	private ArrayList<Photo> loadedPhotos;
	
	public LoadUserPhotosTask(MySelfPhotoaAlbumActivity activity){
		this.activity = activity;
	}
	@Override
	protected Object doInBackground(Object... params) {
		AppException e = null;
		// When offline nothing is fetched and null is returned, so onPostExecute only re-notifies
		// the adapter with the old list.
		if (activity.shineApp.isNetworkConnected()) {
			try {
				ArrayList<Photo> photos = activity.api.getUserPhotoList();
				// A list that arrives after cancellation is dropped, and loadedPhotos stays null.
				if (!this.isCancelled()) {
					loadedPhotos = photos;
				}
			} catch (AppException e2) {
				e = e2;
			}
		}
		return e;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Runs even on error or offline; a returned exception is shown to the user.
		if (result instanceof AppException) {
			((AppException) result).makeToast(activity);
		}
		if (loadedPhotos != null) {
			MySelfPhotoaAlbumActivity.getPhotos(activity).clear();
			MySelfPhotoaAlbumActivity.getPhotos(activity).addAll(loadedPhotos);
			loadedPhotos = null;
		}
		MySelfPhotoaAlbumActivity.getAdapter(activity).notifyDataSetChanged();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
