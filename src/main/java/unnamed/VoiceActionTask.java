package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Button;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.activity.VoiceDetailActivity;
import cn.com.torvania.network.vo.JsonResult;
import cn.com.torvania.network.vo.Voice;

/**
 * Runs a voice operation on the detail screen's current voice ("1" sends a flower, "3" stores the
 * voice). The result is the API response, the caught AppException, or null when no voice is set.
 * VoiceOperateTask runs the same on the player screen.
 */
public class VoiceActionTask extends AsyncTask<String, Integer, Object> {

	@Override
	protected Object doInBackground(String... params) {
		return doVoiceOperate(params);
	}

	final VoiceDetailActivity activity;
	String operationType; // 3喜欢 1 送花

	public VoiceActionTask(VoiceDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * The host's parts the task works on; VoiceOperateTask gives those of the player screen.
	 */
	protected Voice getVoice() {
		return VoiceDetailActivity.getCurrentVoice(activity);
	}

	protected Context getContext() {
		return activity;
	}

	protected Api getApi() {
		return activity.api;
	}

	protected Button getCollectButton() {
		return VoiceDetailActivity.getCollectButton(activity);
	}

	protected Button getFlowerButton() {
		return VoiceDetailActivity.getFlowerButton(activity);
	}

	protected void refreshFlowerCount() {
		VoiceDetailActivity.refreshFlowerCount(activity);
	}

	protected Object doVoiceOperate(String... params) {
		// Kept in a field because onPostExecute branches on the same code after the background
		// call returns.
		operationType = params[0];
		Object rst = null;
		try {
			if(getVoice() != null) {
				rst = getApi().voiceOperate(getVoice().getId(), operationType);
			}else{
				return rst;
			}
		} catch (AppException e) {
			// Returning the exception instead of throwing it lets onPostExecute show an error
			// toast on the UI thread.
			rst = e;
		}
		return rst;
	}

	@Override
	protected void onPostExecute(Object results) {
		// A null result (no current voice) matches neither branch, so nothing is shown.
		if (results instanceof AppException) {
			if (operationType.equals("3")) {
				getApi().showToast(getContext().getResources().getString(2131230955));
			} else {
				getApi().showToast(getContext().getResources().getString(2131230957));
			}
		} else if (results instanceof JsonResult) {
			JsonResult result = (JsonResult) results;

			int status = result.getStatus();
			boolean success = true;
			// Status 14 counts as failure: the server summary is shown and no local state or
			// buttons change.
			if (status == 14) {
				getApi().showToast(result.getSummary());
				success = false;
			}

			if (success) {
				if (operationType.equals("3")) {
					getCollectButton().setTag(Integer.valueOf(2));
					getCollectButton().setBackgroundResource(2130837937);
					getApi().showToast(getContext().getResources().getString(2131230954));
					getVoice().setStore(true);
					// The updated voice goes to the music service with MSG 6 here and MSG 5 for
					// flowers.
					Intent i = new Intent();
					i.putExtra("MSG", 6);
					i.putExtra("voice", getVoice());
					i.setAction("android.intent.action.MusicService");
					i.setPackage("cn.com.torvania.network");
					getContext().startService(i);

				}

				if (operationType.equals("1")) {
					getFlowerButton().setBackgroundResource(2130837762);
					getVoice().setFlowerCount(
							(int) Double.parseDouble(result.getData() + ""));
					getApi().showToast(getContext().getResources().getString(2131230956));
					getVoice().setSendFlower(true);
					Intent i = new Intent();
					i.putExtra("MSG", 5);
					i.putExtra("voice", getVoice());
					i.setAction("android.intent.action.MusicService");
					i.setPackage("cn.com.torvania.network");
					getContext().startService(i);

					refreshFlowerCount();
				}
			}

		}

	}

}
