/*
 * Reloads the user's voice list with the argument "1" in the background and replaces the sharing
 * fragment's list with it. loadMyVoices stores the fetched list in voices and returns null, or
 * returns the AppException it caught. onPostExecute then either shows that error as a toast, or
 * clears and refills the fragment's list, logs its size, refreshes the adapter and shows a success
 * toast.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.R;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.fragment.MyVoiceSharingFragment;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Voice;

import java.util.ArrayList;

public class MyVoiceSharingLoadTask extends
		AsyncTask<String, Integer, Object> {
	final MyVoiceSharingFragment fragment;
	private ArrayList<Voice> voices = null;
	
	public MyVoiceSharingLoadTask(MyVoiceSharingFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	protected Object doInBackground(String... params) {
		return loadMyVoices(params);
	}

	protected Object loadMyVoices(String... params) {
		try {
            voices = fragment.api.getMyVoiceList("1");
		} catch (AppException e) {
			// Returned rather than thrown so the error reaches onPostExecute and is shown on the
			// main thread.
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
			MyVoiceSharingFragment.getVoices(fragment).clear();
			MyVoiceSharingFragment.getVoices(fragment).addAll(voices);
            LogUtil.i(MyVoiceSharingFragment.getLogTag(fragment), "voiceList.size():" +
					MyVoiceSharingFragment.getVoices(fragment).size());
            MyVoiceSharingFragment.getAdapter(fragment).notifyDataSetChanged();// 刷新列表
            fragment.api.showToast(R.string.OperationSuccess);
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
