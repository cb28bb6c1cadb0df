/*
 * Uploads one photo file in the background and replaces the activity's photo list with the list
 * the server returns. uploadPhotos runs only when the app reports a network connection. It keeps
 * the returned list in the photos field and returns just an AppException or null. onPostExecute
 * shows the exception's summary or, if a list arrived, clears and refills the activity's list and
 * refreshes its adapter.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.activity.SheraSong_AddImgActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.Photo;

import java.io.File;
import java.util.ArrayList;

public class PhotoUploadTask extends AsyncTask<File, Integer, Object> {
	final SheraSong_AddImgActivity activity;
	ArrayList<Photo> photos = null;

	@Override
	protected Object doInBackground(File... params) {
		return this.uploadPhotos(params);
	}

	public PhotoUploadTask(SheraSong_AddImgActivity activity) {

		this.activity = activity;
	}

	protected Object uploadPhotos(File... paths) {
		AppException appException = null;
		if (this.activity.shineApp.isNetworkConnected()) {
			// Only the first file is uploaded; any others passed to execute are ignored.
			File file = paths[0];
			try {
				this.photos = this.activity.api.uploadPhoto(file);
			} catch (AppException e) {
				appException = e;
			}
		}
		return appException;
	}

	@Override
	protected void onPostExecute(Object result) {

		super.onPostExecute(result);
		if (result instanceof AppException) {
			// 提示问题
			this.activity.api.showToast(((AppException) result).getSummary());
		} else if (this.photos != null) {
			SheraSong_AddImgActivity.getPhotos(this.activity).clear();
			SheraSong_AddImgActivity.getPhotos(this.activity).addAll(this.photos);
			SheraSong_AddImgActivity.getPhotoAdapter(this.activity).notifyDataSetChanged();
		}
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
	}

}
