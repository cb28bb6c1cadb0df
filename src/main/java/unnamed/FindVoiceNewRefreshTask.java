package unnamed;

import cn.com.torvania.network.fragment.FindVoiceNewFragment;

/**
 * When the network is connected it puts the pull-to-refresh list into its refreshing state;
 * otherwise it shows the `string_007e` toast.
 */
public class FindVoiceNewRefreshTask implements Runnable {
	final FindVoiceNewFragment fragment;

	public FindVoiceNewRefreshTask(FindVoiceNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.shineApp.isNetworkConnected()) {
			FindVoiceNewFragment.getPullToRefreshListView(fragment)
					.setRefreshing(true);
		} else {
			fragment.api.showToast(R.string.string_007e);
		}
	}
}
