/*
 * Sends an unfollow request for the user shown on UserHomeActivity in the background, then updates
 * that screen with the result. requestRemoveFriend returns either the server's JsonResult or the
 * caught AppException. onPostExecute branches on that type: it toasts an exception, or it sets the
 * follow button to its follow state and clears the user's stored flag.
 */
package unnamed;

import android.os.AsyncTask;

import unnamed.R;
import cn.com.torvania.network.activity.UserHomeActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.JsonResult;

public class RemoveFriendTask  extends AsyncTask<String, Integer, Object>{
	final UserHomeActivity activity;

	@Override
	protected Object doInBackground(String... params) {
		return this.requestRemoveFriend(params);
	}

	public RemoveFriendTask(UserHomeActivity activity) {
		
		this.activity = activity;
	}

	/**
	 * The id sent is the activity user's, not the userId parameter.
	 */
	protected Object requestRemoveFriend(String... userId) {

		AppException appException = null;
		try {
			JsonResult result = activity.api.reduceFriend(UserHomeActivity.getUser(activity).getId());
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
			// 1.1 取消关注成功,更新相应状态
			UserHomeActivity.getFollowButton(this.activity).setTag(Integer.valueOf(3));
			UserHomeActivity.getFollowButton(this.activity).setBackgroundResource(R.drawable.follow_people);
			UserHomeActivity.getUser(this.activity).setStore(false);
			this.activity.api.showToast(respon.getSummary());
		}

	}

}
