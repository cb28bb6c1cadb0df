/*
 * Sends a follow request for the user shown on a UserHomeActivity in the background, then shows
 * the result on that screen. requestAddFriend returns either the server's JsonResult or the caught
 * AppException. onPostExecute branches on that runtime type: it toasts an error, or it switches
 * the follow button and the user's stored flag.
 */
package unnamed;

import android.os.AsyncTask;

import unnamed.R;
import cn.com.torvania.network.activity.UserHomeActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.JsonResult;

public class AddFriendTask  extends AsyncTask<String, Integer, Object>{
	final UserHomeActivity activity;

	@Override
	protected Object doInBackground(String... params) {
		
		return this.requestAddFriend(params);
	}

	public AddFriendTask(UserHomeActivity activity) {
		
		this.activity = activity;
	}

	/**
	 * The id sent comes from the activity's current user, not from userId. Returning the exception
	 * as a value lets onPostExecute report it on the UI thread.
	 */
	protected Object requestAddFriend(String... userId) {

		AppException appException = null;
		try {
			JsonResult result = activity.api.addFriend(UserHomeActivity.getUser(activity).getId());
			return result;
		} catch (AppException e) {
			appException = e;
		}
		return appException;
	}

	@Override
	protected void onPostExecute(Object result) {

		if (result instanceof AppException) {
			((AppException) result).makeToast(this.activity);
		} else if (result instanceof JsonResult) {
			JsonResult respon = (JsonResult) result;
			// 1.1 关注成功,更新相应状态
			UserHomeActivity.getFollowButton(activity).setTag(Integer.valueOf(2));
			UserHomeActivity.getFollowButton(activity).setBackgroundResource(R.drawable.cancel_atten);
			UserHomeActivity.getUser(activity).setStore(true);
			this.activity.api.showToast(respon.getSummary());
		}

	}

	
}
