package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.com.torvania.network.fragment.FindVoiceStoreFragment;

/**
 * On any message it notifies the adapter, stops the pull-to-refresh indicator and shows the
 * `string_007c` toast.
 */
public class FindVoiceStoreRefreshHandler extends Handler{
	final FindVoiceStoreFragment fragment;
	public FindVoiceStoreRefreshHandler(FindVoiceStoreFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// No check on `msg.what`: every message, 101 or otherwise, refreshes the list the same
		// way.
		FindVoiceStoreFragment.getAdapter(fragment).notifyDataSetChanged();
		FindVoiceStoreFragment.getPullToRefreshListView(fragment).onRefreshComplete();
		fragment.api.showToast(R.string.string_007c);
	}
}
