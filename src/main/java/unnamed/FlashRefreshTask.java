package unnamed;

import android.os.AsyncTask;
import android.os.SystemClock;

import cn.com.torvania.network.ui.FlashListView;

/** AsyncTask to refresh the ListView */
public class FlashRefreshTask extends AsyncTask<Void, Void, Void> {
	final FlashListView flashView;

	public FlashRefreshTask(FlashListView owner) {
		super();
		flashView = owner;
	}

	/**
	 * Executed in background thread
	 */
	@Override
	protected Void doInBackground(Void... unused) {
		// A fixed one-second delay. SystemClock.sleep ignores interrupts, so no catch is needed.
		SystemClock.sleep(1000);
		return null;
	}

	/**
	 * Invoked in UI thread
	 */
	@Override
	protected void onPostExecute(Void unused) {
		FlashListView.dispatchRefresh(flashView);
		flashView.onRefreshComplete();
		super.onPostExecute(unused);
	}
}
