/*
 * Waits 10 ms on a background thread, then on the main thread starts a new UnShareVoiceLoadTask
 * for the fragment and refreshes its adapter. The refresh runs right after the load starts, so it
 * shows the list as it was before the new data arrives.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.fragment.MyVoiceUnShareFragment;

public class UnShareDelayTask extends AsyncTask<Void, Void, Void> {
	final MyVoiceUnShareFragment fragment;
	public UnShareDelayTask(MyVoiceUnShareFragment fragment){
		this.fragment = fragment;
	}
	@Override
	protected Void doInBackground(Void... params) {
		return pauseBeforeLoad(params);
	}

	protected Void pauseBeforeLoad(Void... params) {
		try {
            Thread.sleep(10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		loadVoicesAfterPause(result);

	}

	protected void loadVoicesAfterPause(Void result) {
		// execute returns at once; the fetched list is applied later in that task's onPostExecute.
		new UnShareVoiceLoadTask(fragment).execute();
        MyVoiceUnShareFragment.getAdapter(fragment).notifyDataSetChanged();


	}

}
