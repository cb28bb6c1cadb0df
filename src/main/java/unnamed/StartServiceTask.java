/*
 * Starts a service on a background thread, using the Intent passed as the task's first parameter
 * and the fragment's context. The result is always null.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import cn.com.torvania.network.fragment.PlayingFragment;
import cn.com.torvania.network.vo.Voice;

public class StartServiceTask extends AsyncTask{

	final PlayingFragment fragment;

	public StartServiceTask(PlayingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Object doInBackground(Object... params) {

		return startPlayerService((Intent) params[0]);
	}

	protected Voice startPlayerService(Intent... intent) {
		PlayingFragment.getContext(fragment).startService(intent[0]);
		return null;
	}

	
}
