/*
 * Animates the header's top margin down to the view's hidden margin once the user lets go. Each
 * intermediate margin goes through onProgressUpdate, and the final margin is returned so that
 * onPostExecute can apply it and set status 3.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.ui.RefreshableView;

// 松开刷新时还原页面余量
public class HeaderScrollTask extends AsyncTask<Void, Integer, Integer> {

	final RefreshableView refreshView;

	public HeaderScrollTask(final RefreshableView view) {
		refreshView = view;
	}

	@Override
	protected Integer doInBackground(final Void... params) {
		int topMargin = RefreshableView.getHeaderParams(refreshView).topMargin;

		// Steps of 20 every 10 ms. With a hidden margin of -100 and a start of 10, it publishes
		// -10, -30, -50, -70 and -90; -110 is clamped to -100, which is returned unpublished.
		while (true) {
			topMargin = topMargin - 20;

			if (topMargin <= RefreshableView.getHiddenMargin(refreshView)) {
				topMargin = RefreshableView.getHiddenMargin(refreshView);
				break;
			}
			publishProgress(topMargin);

			RefreshableView.pause(refreshView, 10);
		}

		return topMargin;
	}

	@Override
	protected void onProgressUpdate(final Integer... params) {
		applyTopMargin(params[0]);
	}

	protected void applyTopMargin(final Integer... params) {
		// update top margin
		RefreshableView.getHeaderParams(refreshView).topMargin = params[0];
		RefreshableView.getHeaderView(refreshView).setLayoutParams(RefreshableView.getHeaderParams(refreshView));
	}

	@Override
	protected void onPostExecute(final Integer result) {
		finishScroll(result);
	}

	/**
	 * The hidden margin is never sent through progress updates, so it reaches the header only
	 * here, together with the status change.
	 */
	protected void finishScroll(final Integer result) {
		RefreshableView.getHeaderParams(refreshView).topMargin = result;
		RefreshableView.getHeaderView(refreshView).setLayoutParams(RefreshableView.getHeaderParams(refreshView));
		RefreshableView.setStatus(refreshView, 3);
	}

}
