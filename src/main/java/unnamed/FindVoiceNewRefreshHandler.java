package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.com.torvania.network.fragment.FindVoiceNewFragment;

/**
 * On any message it tells the adapter the data changed, ends the pull-to-refresh animation and
 * shows the `string_007c` toast.
 */
public class FindVoiceNewRefreshHandler extends Handler{
	final FindVoiceNewFragment fragment;
	public FindVoiceNewRefreshHandler(FindVoiceNewFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// `msg.what` is not checked, so 101 and every other message take this same path.
		FindVoiceNewFragment.getAdapter(fragment).notifyDataSetChanged();
		FindVoiceNewFragment.getPullToRefreshListView(fragment).onRefreshComplete();
		fragment.api.showToast(R.string.string_007c);
	}
}
