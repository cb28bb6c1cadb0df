package unnamed;

import cn.com.torvania.network.fragment.FindVoiceStoreFragment;

/**
 * Checks connectivity: if connected, it sets the pull-to-refresh list to refreshing; if not, it
 * shows the `string_007e` toast instead.
 */
public class FindVoiceStoreRefreshTask implements Runnable {
	final FindVoiceStoreFragment fragment;

	public FindVoiceStoreRefreshTask(FindVoiceStoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.shineApp.isNetworkConnected()) {
			FindVoiceStoreFragment.getPullToRefreshListView(fragment)
					.setRefreshing(true);
		} else {
			fragment.api.showToast(R.string.string_007e);
		}
	}
}
