/*
 * Loads the full details for a voice id in the background and stores them in the fragment. Back on
 * the main thread, it binds the voice to the views and attaches the fragment's listeners. An
 * AppException is returned instead of thrown, so onPostExecute can show its summary as a toast.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.fragment.PlayingFragment;
import cn.com.torvania.network.vo.Voice;

public class VoiceDetailTask extends AsyncTask<String, Integer, Object> {
	final PlayingFragment fragment;

	@Override
	protected Object doInBackground(String... params) {
		return loadVoiceDetail(params);
	}

	public VoiceDetailTask(PlayingFragment fragment) {
		this.fragment = fragment;
	}

	protected Object loadVoiceDetail(String... params) {

		try {
			PlayingFragment.setVoice(fragment, fragment.api.getVoiceDetailInfo(params[0]));
		} catch (AppException e) {

			return e;
		}
		return PlayingFragment.getVoice(fragment);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		if (result instanceof AppException) {
			fragment.api.showToast(((AppException) result).getSummary());
		} else {
			// Any result that is not an AppException is cast to Voice. This includes null, which
			// reaches bindVoice as is.
			Voice voice = (Voice) result;

			PlayingFragment.bindVoice(fragment, voice);

			fragment.bindListeners();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
