/*
 * Sets the chosen photo as the user's head photo in the background. On success it passes the
 * returned User to the session manager and shows a tip.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.GirdPhotoAdapter;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.Photo;
import cn.com.torvania.network.vo.User;

/**
 * 异步执行设置头像逻辑
 * 
 */
public class SetHeadPhotoTask extends AsyncTask<Photo, Integer, Object> {

	/**
	 * Written by uploadHeadPhoto from the first parameter; only one Photo per task is used.
	 */
	private Photo currentPhoto;
	
	final GirdPhotoAdapter adapter;
	
	public SetHeadPhotoTask(GirdPhotoAdapter photoAdapter) {
		super();
		adapter = photoAdapter;
	}

	/**
	 * 异步任务开始
	 */
	protected Object doInBackground(Photo... arg0) {
		return uploadHeadPhoto(arg0);
	}
	/**
	 * 通知头像设置结果，更新UI
	 */
	protected void onPostExecute(Object arg0) {
		if (arg0 instanceof AppException) {
			AppException appEx = (AppException) arg0;
			// Failures are shown through the exception's makeToast with the adapter's context.
			appEx.makeToast(GirdPhotoAdapter.getContext(adapter));
		}else if (arg0 instanceof User) {
			// 更新session信息
			User user = (User) arg0;
			// Only a User result reaches here; any other non-null result is ignored silently.
			GirdPhotoAdapter.getSessionManager(adapter).updateUser(user);
			GirdPhotoAdapter.getApi(adapter).showToast(
					GirdPhotoAdapter.getContext(adapter)
							.getResources().getString(
									R.string.head_photo_tip));
		}
	}
	/**
	 * 将选中的图片设置为头像
	 */
	protected Object uploadHeadPhoto(Photo... params) {
		Object soleReturn = null;

		try {
			currentPhoto = params[0];
			// Only the photo id is sent, and success is recognised by a User coming back.
			soleReturn = GirdPhotoAdapter.getApi(adapter).setUserHeadPhoto(currentPhoto.getId());
		} catch (AppException e) {
			soleReturn = e;
		}
		return soleReturn;
	}
	
}
