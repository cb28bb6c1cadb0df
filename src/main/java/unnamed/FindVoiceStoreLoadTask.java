/*
 * Fetches the user's stored voice list on whatever thread runs it. Non-null results are grouped
 * into lines and cached under "FINDVOICE_STORE". It then posts a runnable that replaces the
 * displayed list and sends message 101 to the same handler. Because both are queued without delay
 * in that order, the list is replaced before the message is handled.
 */
package unnamed;

import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.fragment.FindVoiceStoreFragment;
import cn.com.torvania.network.utils.LogUtil;

public class FindVoiceStoreLoadTask implements Runnable {
	final FindVoiceStoreFragment fragment;

	public FindVoiceStoreLoadTask(FindVoiceStoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// An `AppException` is only logged, and the earlier voices value stays in place for the
		// null check below.
		try {
			FindVoiceStoreFragment.setVoices(fragment, fragment.api.getMyStoreVoiceList());
		} catch (AppException e) {
			LogUtil.i("FindVoiceStoreFragment",e.toString());
		}
		if (FindVoiceStoreFragment.getVoices(fragment) != null) {
			FindVoiceStoreFragment.setLineVoiceList(fragment, FindVoiceStoreFragment.getGroupedLines(
					fragment, FindVoiceStoreFragment.getVoices(fragment)));
			// 缓存数据
			fragment.session.setCache("FINDVOICE_STORE", FindVoiceStoreFragment
					.getLineVoiceList(fragment));
			fragment.handler.post(new Runnable() {
				@Override
				public void run() {
					// The list behind the adapter is replaced on the handler's thread, not on the
					// fetching thread.
					FindVoiceStoreFragment.getLineVoices(fragment).clear();
					FindVoiceStoreFragment.getLineVoices(fragment).addAll(FindVoiceStoreFragment.getLineVoiceList(fragment));
				}
			});
			fragment.handler.sendEmptyMessage(101);
		}
	}
}
