/*
 * Removes the current voice's author from the user's friends in the background and updates the
 * detail screen with the result. reduceFriendRequest returns either the API result or the caught
 * AppException. onPostExecute then branches on that type on the UI thread.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.VoiceDetailActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.JsonResult;

/**
 * 删除好友请求
 * 
 */
public class ReduceFriendTask extends AsyncTask<String, Integer, Object> {

	final VoiceDetailActivity activity;
	
	public ReduceFriendTask(VoiceDetailActivity voiceDetailActivity) {
		activity = voiceDetailActivity;
	}

	/**
	 * 异步任务开始
	 */
	protected Object doInBackground(String... arg0) {
		return reduceFriendRequest(arg0);
	}

	/**
	 * 后台线程返回
	 */
	protected void onPostExecute(Object arg0) {
		if (arg0 instanceof AppException) {
			AppException appEx = (AppException) arg0;
			appEx.makeToast(activity);
		} else if (arg0 instanceof JsonResult) {
			JsonResult result = (JsonResult) arg0;
			// On a JsonResult the author's stored state is cleared on the local voice first, so
			// the copy sent to the service below already carries it.
			VoiceDetailActivity.getCurrentVoice(activity).getUser().setStore(
					false);
			// Only while the playing flag is false does the music service receive the voice, with
			// message code 7.
			if (!VoiceDetailActivity.isPlayingFlag(activity)) {
				Intent intent = new Intent();
				intent.putExtra("MSG", 7);
				intent.putExtra("voice", VoiceDetailActivity.getCurrentVoice(activity));
				intent.setAction("android.intent.action.MusicService");
				intent.setPackage("cn.com.torvania.network");
				activity.startService(intent);
			}
			activity.api.showToast(VoiceDetailActivity.getActivityContext(activity)
							.getResources()
							.getString(R.string.star_friend_cancel_success));
			// Tag 3 and the star-user selector reset the author button to its unstored look.
			VoiceDetailActivity.getUserStoreButton(activity).setTag(
					Integer.valueOf(3));
			VoiceDetailActivity.getUserStoreButton(activity).setBackgroundResource(
					R.drawable.icon_star_user_selector);
		}

	}

	/**
	 * 删除当前声音作者的好友关系
	 */
	protected Object reduceFriendRequest(String... params) {
		Object soleReturn = null;
		try {
			// Sends the author's user id, not the voice id.
			soleReturn = activity.api.reduceFriend(VoiceDetailActivity
					.getCurrentVoice(activity).getUserId());
		} catch (AppException e) {
			// The exception is returned rather than thrown so the toast is shown on the UI thread.
			soleReturn = e;
		}
		return soleReturn;
	}

}
