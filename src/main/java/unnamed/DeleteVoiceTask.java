/*
 * Deletes one voice on the server off the UI thread and, on success, removes it from the
 * fragment's list and refreshes the adapter. doInBackground returns either the API result or the
 * caught AppException, and onPostExecute picks its branch by that object's runtime type.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.fragment.MyVoiceSharingFragment;
import cn.com.torvania.network.vo.JsonResult;
import cn.com.torvania.network.vo.Voice;

public class DeleteVoiceTask extends AsyncTask<Voice, Integer, Object> {
	final MyVoiceSharingFragment fragment;

	DeleteVoiceTask(MyVoiceSharingFragment owner) {
		super();
		fragment = owner;
	}

	private Voice voice;

	@Override
	protected Object doInBackground(Voice... params) {
		// Only the first argument is used; it is kept in a field so onPostExecute can remove the
		// same object from the list.
		voice = params[0];
		try {
			return fragment.api.deleteMyVoice(voice.getId());
		} catch (AppException e) {
			return e;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof AppException) {
			((AppException) result)
					.makeToast(MyVoiceSharingFragment.getHostContext(fragment));
		} else if (result instanceof JsonResult) {
			JsonResult jResult = (JsonResult) result;
			MyVoiceSharingFragment.getVoices(fragment).remove(voice);
			MyVoiceSharingFragment.getAdapter(fragment).notifyDataSetChanged();
			fragment.api.showToast(jResult.getSummary());
		}
	}

}
