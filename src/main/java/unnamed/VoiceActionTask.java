/*
 * Sends one operation on the detail screen's current voice in the background and updates that
 * screen from the reply. doInBackground records the type from params[0], and onPostExecute uses it
 * again to pick the failure toast or the success branch. On success it changes the voice object in
 * place, gives the matching button its pressed background, and sends the updated voice to the
 * music service by intent. A null result, when no voice was set, matches no branch and shows
 * nothing.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import cn.com.torvania.network.activity.VoiceDetailActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.JsonResult;

/**
 * Runs a voice operation on the detail screen's current voice ("1" sends a flower, "3" stores the
 * voice). The result is the API response, the caught AppException, or null when no voice is set.
 */
public class VoiceActionTask extends AsyncTask<String, Integer, Object> {

	final VoiceDetailActivity activity;
	String operationType; // 3喜欢 1 送花

	public VoiceActionTask(VoiceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(String... params) {
		// Callers must pass the type as the first parameter; a call with no parameters throws
		// before any request.
		operationType = params[0];
		Object rst = null;
		try {
			if (VoiceDetailActivity.getCurrentVoice(activity) != null) {
				rst = activity.api.voiceOperate(VoiceDetailActivity.getCurrentVoice(activity).getId(), operationType);
			}
		} catch (AppException e) {
			rst = e;
		}
		return rst;
	}

	@Override
	protected void onPostExecute(Object results) {
		if (results instanceof AppException) {
			if (operationType.equals("3")) {
				activity.api.showToast(activity.getResources().getString(R.string.string_00eb));
			} else {
				activity.api.showToast(activity.getResources().getString(R.string.string_00ed));
			}
		} else if (results instanceof JsonResult) {
			JsonResult result = (JsonResult) results;
			// Status 14 only shows the server's summary and leaves the buttons, the voice and the
			// service untouched.
			if (result.getStatus() == 14) {
				activity.api.showToast(result.getSummary());
				return;
			}
			if (operationType.equals("3")) {
				VoiceDetailActivity.getCollectButton(activity).setTag(Integer.valueOf(2));
				VoiceDetailActivity.getCollectButton(activity).setBackgroundResource(R.drawable.like_pressed);
				activity.api.showToast(activity.getResources().getString(R.string.string_00ea));
				VoiceDetailActivity.getCurrentVoice(activity).setStore(true);
				Intent i = new Intent();
				i.putExtra("MSG", 6);
				i.putExtra("voice", VoiceDetailActivity.getCurrentVoice(activity));
				i.setAction("android.intent.action.MusicService");
				i.setPackage("cn.com.torvania.network");
				activity.startService(i);
			}
			if (operationType.equals("1")) {
				VoiceDetailActivity.getFlowerButton(activity).setBackgroundResource(R.drawable.flower_pressed);
				// The data is turned into text and truncated through a double, e.g. 12.0 gives
				// "12.0" and then 12; non-numeric or null data throws NumberFormatException.
				VoiceDetailActivity.getCurrentVoice(activity).setFlowerCount(
						(int) Double.parseDouble(result.getData() + ""));
				activity.api.showToast(activity.getResources().getString(R.string.string_00ec));
				VoiceDetailActivity.getCurrentVoice(activity).setSendFlower(true);
				Intent i = new Intent();
				i.putExtra("MSG", 5);
				i.putExtra("voice", VoiceDetailActivity.getCurrentVoice(activity));
				i.setAction("android.intent.action.MusicService");
				i.setPackage("cn.com.torvania.network");
				activity.startService(i);
				VoiceDetailActivity.refreshFlowerCount(activity);
			}
		}
	}

}
