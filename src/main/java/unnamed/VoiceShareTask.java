/*
 * Sends a share request for one voice in the background, with two empty text arguments and the
 * string "2". The voice is kept in a field so that onPostExecute can remove it from the unshare
 * fragment's list. A caught AppException is returned and shown as a toast; a JsonResult removes
 * the voice, refreshes the adapter and shows its summary as a toast.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.fragment.MyVoiceUnShareFragment;
import cn.com.torvania.network.vo.JsonResult;
import cn.com.torvania.network.vo.Voice;

public class VoiceShareTask extends AsyncTask<Voice, Integer, Object>{
	final MyVoiceUnShareFragment fragment;
	private Voice voice;

	VoiceShareTask(MyVoiceUnShareFragment fragment){
		this.fragment = fragment;
	}

	@Override
	protected Object doInBackground(Voice... params) {
		return shareVoice(params);

	}
	protected Object shareVoice(Voice... params) {
		// 分享页面
		voice = params[0];
		// Only params[0] is shared; any further voices passed to execute are ignored.
		try {
            return fragment.api.sheraMyVoice(voice.getId(), "", "", "2");
		} catch (AppException e) {
			return e;
		}
	}

	@Override
	protected void onPostExecute(Object result) {

		// A result that is neither an AppException nor a JsonResult leaves the list and the screen
		// unchanged.
		if (result instanceof AppException) {
			((AppException) result).makeToast(MyVoiceUnShareFragment.getHostContext(fragment));
		} else if (result instanceof JsonResult) {
			JsonResult jr = (JsonResult) result;
            MyVoiceUnShareFragment.getVoices(fragment).remove(voice);
            MyVoiceUnShareFragment.getAdapter(fragment).notifyDataSetChanged();// 刷新列表
            fragment.api.showToast(jr.getSummary());

		}

	}

}
