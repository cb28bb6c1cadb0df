/*
 * Fetches a voice's detail in the background, stores it as the adapter's playing voice, and then
 * opens the voice detail activity with it. The two steps share that adapter field instead of
 * passing the voice through the task result.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import cn.com.torvania.network.activity.VoiceDetailActivity;
import cn.com.torvania.network.adapter.KFriendActionAdapter;
import cn.com.torvania.network.app.AppException;

public class VoiceDetailLoadTask extends AsyncTask<Object, Object, Object> {

	final KFriendActionAdapter adapter;

	/**
	 * Package-private, so only classes in this package such as FeedVoiceDetailClickListener create
	 * it.
	 */
	VoiceDetailLoadTask(KFriendActionAdapter kFriendActionAdapter) {
		adapter = kFriendActionAdapter;
	}

	@Override
	protected Object doInBackground(Object... params) {

		try {
			// On AppException the stored playing voice keeps its earlier value, so the detail
			// page is not opened.
			KFriendActionAdapter.setPlayingVoice(adapter, KFriendActionAdapter.getApi(adapter)
					.getVoiceDetailInfo(params[0].toString()));
		} catch (AppException e) {
			e.printStackTrace();
			// Returned so onPostExecute can tell failure from the null that means success.
			return e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof AppException) {
			// On failure nothing is shown to the user.
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("voice", KFriendActionAdapter.getPlayingVoice(adapter));
		intent.setClass(KFriendActionAdapter.getContext(adapter),
				VoiceDetailActivity.class);
		// NEW_TASK lets the adapter's context start the activity even if it is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		KFriendActionAdapter.getContext(adapter).startActivity(intent);
	}

}
