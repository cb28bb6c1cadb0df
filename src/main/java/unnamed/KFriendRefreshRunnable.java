/*
 * Handles a refresh for the friend feed fragment: when the app reports a network connection it
 * logs and calls setRefreshing(false) on the fragment's list view; otherwise it shows a
 * not-connected toast.
 */
package unnamed;

import cn.com.torvania.network.fragment.KFriendActionFragment;
import cn.com.torvania.network.utils.LogUtil;

public class KFriendRefreshRunnable implements Runnable {

    final KFriendActionFragment fragment;

    public KFriendRefreshRunnable(KFriendActionFragment kFriendActionFragment) {
        fragment = kFriendActionFragment;
    }

    @Override
    public void run() {

        if (fragment.shineApp.isNetworkConnected()) {

            LogUtil.i("KFriendActionFragment", "开始的时候刷》》》》》》》》》》》》》》》》》");
            KFriendActionFragment.getListView(fragment).setRefreshing(false);
        } else {
            fragment.api.showToast(R.string.inktv_network_notconnected);
        }
    }
}
