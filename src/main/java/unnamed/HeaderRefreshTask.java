/*
 * Slides the refreshable view's header up to a top margin of 0 and then starts the refresh. The
 * background loop computes each margin and passes it to onProgressUpdate, which applies it to the
 * header's layout params on the main thread.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.ui.RefreshableView;

public class HeaderRefreshTask extends AsyncTask<Void, Integer, Void> {

	final RefreshableView refreshView;

	public HeaderRefreshTask(final RefreshableView view) {
		refreshView = view;
	}

	@Override
	protected Void doInBackground(final Void... params) {
		int topMargin = RefreshableView.getHeaderParams(refreshView).topMargin;

		// The margin moves in steps of 20 with a 10 ms pause between them. From 50 it publishes 30
		// and then 10; -10 is clamped to 0 and the loop ends without publishing it, which is why 0
		// is published after the loop.
		while (true) {
			topMargin = topMargin - 20;
			if (topMargin <= 0) {
				topMargin = 0;
				break;
			}
			publishProgress(topMargin);

			RefreshableView.pause(refreshView, 10);
		}

		RefreshableView.setStatus(refreshView, 2);
		publishProgress(0);

		// onRefresh is called here on the background thread, not on the main thread.
		if (RefreshableView.getRefreshListener(refreshView) != null) {
			RefreshableView.getRefreshListener(refreshView).onRefresh();
		}

		return null;
	}

	@Override
	protected void onProgressUpdate(final Integer... params) {
		updateTopMargin(params[0]);
	}

	protected void updateTopMargin(final Integer... params) {
		RefreshableView.refreshHeader(refreshView);

		// update top margin
		RefreshableView.getHeaderParams(refreshView).topMargin = params[0];
		RefreshableView.getHeaderView(refreshView).setLayoutParams(RefreshableView.getHeaderParams(refreshView));
	}

}
