package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Button;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.fragment.PlayingFragment;
import cn.com.torvania.network.vo.JsonResult;
import cn.com.torvania.network.vo.Voice;

/**
 * Runs a voice operation on the fragment's current voice. The result is the API response, the
 * caught AppException, or null when no voice is set.
 */
public class VoiceOperateTask extends AsyncTask<String, Integer, Object> {

	@Override
	protected Object doInBackground(String... params) {
		return doVoiceOperate(params);
	}

	final PlayingFragment playingFragment;
	String operationType; // 3喜欢 1 送花

	public VoiceOperateTask(PlayingFragment fragment) {
		this.playingFragment = fragment;
	}

	/**
	 * The host's parts the task works on; VoiceActionTask gives those of the voice detail screen.
	 */
	protected Voice getVoice() {
		return PlayingFragment.getVoice(playingFragment);
	}

	protected Context getContext() {
		return PlayingFragment.getContext(playingFragment);
	}

	protected Api getApi() {
		return playingFragment.api;
	}

	protected Button getCollectButton() {
		return PlayingFragment.getCollectButton(playingFragment);
	}

	protected Button getFlowerButton() {
		return PlayingFragment.getFlowerButton(playingFragment);
	}

	protected void refreshFlowerCount() {
		PlayingFragment.refreshFlowerCountOf(playingFragment);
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
					getContext().startService(i);

					refreshFlowerCount();
				}
			}

		}

	}

}
