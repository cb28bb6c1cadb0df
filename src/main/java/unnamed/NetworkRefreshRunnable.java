/*
 * Runnable that ends the hot-voice fragment's pull-to-refresh state when the app reports a network
 * connection, and otherwise only shows the NetQuit toast.
 */
package unnamed;

import cn.com.torvania.network.R;
import cn.com.torvania.network.fragment.FindVoiceHotFragment;

public class NetworkRefreshRunnable implements Runnable {
	final FindVoiceHotFragment fragment;
	public NetworkRefreshRunnable(FindVoiceHotFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void run() {
		if (fragment.shineApp.isNetworkConnected()) {
			FindVoiceHotFragment.getPullListView(fragment).setRefreshing(false);
		} else {
			// ShowToast请求内容
            fragment.api.showToast(R.string.NetQuit);
		}
	}
}
