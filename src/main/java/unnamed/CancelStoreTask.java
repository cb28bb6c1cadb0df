/*
 * Cancels the stored (favourite) mark on the voice currently shown by the detail activity, running
 * the network call off the UI thread. doInBackground delegates to cancelStoreRequest, which
 * returns either the API result or the caught AppException. onPostExecute then branches on that
 * type on the UI thread.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.VoiceDetailActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.JsonResult;

/**
 * 取消收藏声音
 * 
 */
public class CancelStoreTask extends AsyncTask<String, Integer, Object> {

	final VoiceDetailActivity activity;
	
	public CancelStoreTask(VoiceDetailActivity voiceDetailActivity) {
		activity = voiceDetailActivity;
	}

	/**
	 * 异步任务开始
	 */
	protected Object doInBackground(String... arg0) {
		return cancelStoreRequest(arg0);
	}

	/**
	 * 后台线程返回
	 */
	protected void onPostExecute(Object arg0) {
		if (arg0 instanceof AppException) {
			((AppException) arg0).makeToast(activity);
		} else if (arg0 instanceof JsonResult) {
			// Only a JsonResult counts as success, and the local voice is marked unstored before
			// any UI change.
			VoiceDetailActivity.getCurrentVoice(activity).setStore(false);
			// Only while the playing flag is false is the music service also sent the updated
			// voice, with message code 5.
			if (!VoiceDetailActivity.isPlayingFlag(activity)) {
				Intent intent = new Intent();
				intent.putExtra("MSG", 5);
				intent.putExtra("voice", VoiceDetailActivity.getCurrentVoice(activity));
				intent.setAction("android.intent.action.MusicService");
				intent.setPackage("cn.com.torvania.network");
				VoiceDetailActivity.getActivityContext(activity).startService(intent);
			}
			JsonResult result = (JsonResult) arg0;
			// Tag 3 is set together with the unselected star drawable to reset the collect button.
			VoiceDetailActivity.getCollectButton(activity).setTag(
					Integer.valueOf(3));
			VoiceDetailActivity.getCollectButton(activity).setBackgroundResource(
					R.drawable.icon_star_voice_selector);
			activity.api.showToast(VoiceDetailActivity.getActivityContext(activity)
					.getResources()
					.getString(R.string.star_voice_cancel_success));
		}

	}

	/**
	 * 取消收藏当前声音
	 */
	protected Object cancelStoreRequest(String... params) {
		Object soleReturn = null;
		try {
			soleReturn = activity.api.voiceCancelStore(VoiceDetailActivity
					.getCurrentVoice(activity).getId());
		} catch (AppException e) {
			// The exception is returned rather than thrown so onPostExecute can toast it on the UI
			// thread.
			soleReturn = e;
		}
		return soleReturn;
	}

}
