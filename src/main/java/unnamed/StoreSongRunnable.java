/*
 * Saves the widget's current song to the local database with the given view's context, on
 * whichever thread runs this Runnable.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.service.DBService;
import cn.com.torvania.network.ui.ListViewWidget;

public class StoreSongRunnable implements Runnable {

	final ListViewWidget widget;
	private final View view;

	public StoreSongRunnable(ListViewWidget owner, View view) {
		widget = owner;
		this.view = view;
	}

	@Override
	public void run() {
		DBService.storeSong(view.getContext(), widget.song);
	}

}
