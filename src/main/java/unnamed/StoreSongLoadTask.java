/*
 * Loads the full stored-song list for the widget's current mode off the UI thread into the app's
 * queryStoreSong field. On the UI thread it then sets the widget's mode to that list's size, or 0
 * when the query returned null.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.ui.CommonListViewWidget;

public class StoreSongLoadTask extends AsyncTask<Object, Object, Object> {
	final CommonListViewWidget listWidget;

	public StoreSongLoadTask(CommonListViewWidget owner) {
		super();
		listWidget = owner;
	}

	@Override
	protected Object doInBackground(Object... params) {
		listWidget.app.queryStoreSong = listWidget.api.inKtvGetALLStoreSongList(
				listWidget.getContext(), CommonListViewWidget.getMode(listWidget), 0);
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		CommonListViewWidget.setMode(listWidget, listWidget.app.queryStoreSong == null ? 0
				: listWidget.app.queryStoreSong.size());
		super.onPostExecute(result);
	}
}
