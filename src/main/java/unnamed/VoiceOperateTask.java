/*
 * Sends a voice operation for the fragment's current voice on a background thread, then shows the
 * outcome on the UI thread. doInBackground stores the type code in a field, and onPostExecute
 * reads it back. If the result is an AppException, a failure toast is picked by type. If it is a
 * JsonResult with status 14, the server summary is shown. Any other JsonResult updates the voice
 * and its button, shows a toast and sends the voice to the music service.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.fragment.PlayingFragment;
import cn.com.torvania.network.vo.JsonResult;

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

	protected Object doVoiceOperate(String... params) {
		operationType = params[0];
		Object rst = null;
		try {
			// With no current voice the method returns null, and onPostExecute then does nothing
			// because null matches neither instanceof check.
			if(PlayingFragment.getVoice(playingFragment) != null) {
				rst = playingFragment.api.voiceOperate(PlayingFragment.getVoice(playingFragment).getId(), operationType);
			}else{
				return rst;
			}
		} catch (AppException e) {
			rst = e;
		}
		return rst;
	}

	@Override
	protected void onPostExecute(Object results) {
		if (results instanceof AppException) {
			// Any type other than "3" gets the second failure message, including codes the success
			// branch does not handle.
			if (operationType.equals("3")) {
				playingFragment.api.showToast(PlayingFragment.getContext(playingFragment).getResources().getString(R.string.string_00eb));
			} else {
				playingFragment.api.showToast(PlayingFragment.getContext(playingFragment).getResources().getString(R.string.string_00ed));
			}
		} else if (results instanceof JsonResult) {
			JsonResult result = (JsonResult) results;

			int status = result.getStatus();
			boolean success = true;
			// Status 14 is the only status treated as a failure; every other status goes on to the
			// success branch.
			if (status == 14) {
				playingFragment.api.showToast(result.getSummary());
				success = false;
			}

			if (success) {
				if (operationType.equals("3")) {
					PlayingFragment.getCollectButton(playingFragment).setTag(Integer.valueOf(2));
					PlayingFragment.getCollectButton(playingFragment).setBackgroundResource(R.drawable.like_pressed);
					playingFragment.api.showToast(PlayingFragment.getContext(playingFragment).getResources().getString(R.string.string_00ea));
					PlayingFragment.getVoice(playingFragment).setStore(true);
					// The service is reached by action and package name and gets MSG 6 with the
					// updated voice; the flower branch below sends MSG 5.
					Intent i = new Intent();
					i.putExtra("MSG", 6);
					i.putExtra("voice", PlayingFragment.getVoice(playingFragment));
					i.setAction("android.intent.action.MusicService");
					i.setPackage("cn.com.torvania.network");
					PlayingFragment.getContext(playingFragment).startService(i);

				}

				if (operationType.equals("1")) {
					PlayingFragment.getFlowerButton(playingFragment).setBackgroundResource(R.drawable.flower_pressed);
					PlayingFragment.getVoice(playingFragment).setFlowerCount(
							(int) Double.parseDouble(result.getData() + ""));
					playingFragment.api.showToast(PlayingFragment.getContext(playingFragment).getResources().getString(R.string.string_00ec));
					PlayingFragment.getVoice(playingFragment).setSendFlower(true);
					Intent i = new Intent();
					i.putExtra("MSG", 5);
					i.putExtra("voice", PlayingFragment.getVoice(playingFragment));
					i.setAction("android.intent.action.MusicService");
					i.setPackage("cn.com.torvania.network");
					PlayingFragment.getContext(playingFragment).startService(i);

					// Runs after setFlowerCount, so the refresh reads the new count.
					PlayingFragment.refreshFlowerCountOf(playingFragment);
				}
			}

		}

	}

}
