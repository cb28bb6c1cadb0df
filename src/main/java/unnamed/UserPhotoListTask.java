/*
 * Loads the current user's photo list in the background and shows it through
 * SheraSong_AddImgActivity's adapter. doInBackground returns the list, an AppException, or null
 * when offline. onPostExecute replaces the activity's list on a list result, toasts on an
 * exception, and refreshes the adapter in every case.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.activity.SheraSong_AddImgActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.Photo;

import java.util.ArrayList;

public class UserPhotoListTask extends AsyncTask {
	final SheraSong_AddImgActivity activity;

	public UserPhotoListTask(SheraSong_AddImgActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {

		AppException appException = null;
		if (this.activity.shineApp.isNetworkConnected()) {
			try {

				ArrayList<Photo> users = this.activity.api.getUserPhotoList();
				// After cancellation the fetched list is not returned.
				if (!this.isCancelled()) {
					return users;
				}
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
			((AppException) result).makeToast(this.activity);
		} else if (result instanceof ArrayList) {
			SheraSong_AddImgActivity.getPhotos(this.activity).clear();
			SheraSong_AddImgActivity.getPhotos(this.activity).addAll((ArrayList<Photo>) result);
		}
		SheraSong_AddImgActivity.getPhotoAdapter(this.activity).notifyDataSetChanged();
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
	}

}
