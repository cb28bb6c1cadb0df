/*
 * Fetches the user's voice list with the argument "2" in the background and replaces the unshare
 * fragment's list with it. A caught AppException is returned rather than thrown and is shown as a
 * toast on the main thread. On success the list is cleared, refilled, the adapter refreshed and a
 * success toast shown.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.R;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.fragment.MyVoiceUnShareFragment;
import cn.com.torvania.network.vo.Voice;

import java.util.ArrayList;

public class UnShareVoiceLoadTask extends AsyncTask<String, Integer, Object> {
	final MyVoiceUnShareFragment fragment;
	private ArrayList<Voice> voices = null;

	public UnShareVoiceLoadTask(MyVoiceUnShareFragment fragment){
		this.fragment = fragment;
	}

	@Override
	protected Object doInBackground(String... params) {
		return loadUnsharedVoices(params);
	}

	protected Object loadUnsharedVoices(String... params) {
		try {
            voices = fragment.api.getMyVoiceList("2");
		} catch (AppException e) {
			return e;
		}

		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result instanceof AppException) {
			((AppException) result).makeToast(fragment.getActivity());
		} else {
			// Clearing before addAll makes each run replace the list rather than add to it.
			MyVoiceUnShareFragment.getVoices(fragment).clear();
			MyVoiceUnShareFragment.getVoices(fragment).addAll(voices);
            MyVoiceUnShareFragment.getAdapter(fragment).notifyDataSetChanged();// 刷新列表
            fragment.api.showToast(R.string.OperationSuccess);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
