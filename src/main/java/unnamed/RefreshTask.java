package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.fragment.MyVoiceSharingFragment;

/** AsyncTask to refresh the ListView */
public class RefreshTask extends AsyncTask<Void, Void, Void> {
	final MyVoiceSharingFragment fragment;

	public RefreshTask(MyVoiceSharingFragment owner) {
		super();
		fragment = owner;
	}

	/**
	 * Executed in background thread
	 */
	@Override
	protected Void doInBackground(Void... unused) {
		try {
			// The 100 ms pause only delays the redraw. No data is loaded, so the adapter just
			// redraws its current items.
			Thread.sleep(100);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Invoked in UI thread
	 */
	@Override
	protected void onPostExecute(Void unused) {
		MyVoiceSharingFragment.getAdapter(fragment).notifyDataSetChanged();
		// Call onRefreshComplete when the list has been refreshed.
		MyVoiceSharingFragment.getListView(fragment).onRefreshComplete();
	}
}
