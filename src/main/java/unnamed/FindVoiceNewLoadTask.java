/*
 * Fetches the voice list with the argument "2" on whatever thread runs it. Non-null results are
 * grouped into lines, cached under "FINDVOICE_TIME", and handed to the UI. Through the fragment's
 * handler it first posts a runnable that swaps the displayed list, then sends message 101. Both go
 * to the same queue with no delay, so the swap runs before the message is handled.
 */
package unnamed;

import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.fragment.FindVoiceNewFragment;
import cn.com.torvania.network.utils.LogUtil;

public class FindVoiceNewLoadTask implements Runnable {
	final FindVoiceNewFragment fragment;

	public FindVoiceNewLoadTask(FindVoiceNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// If the fetch throws, `setVoices` is skipped and the earlier value stays, and the null
		// check below decides whether anything follows.
		try {
			FindVoiceNewFragment.setVoices(fragment, fragment.api
					.getVoiceList("2"));
		} catch (AppException e) {
			LogUtil.i(FindVoiceNewFragment.getTagName(),e.toString());
		}
		if (FindVoiceNewFragment.getVoices(fragment) != null) {
			FindVoiceNewFragment.setLineVoiceList(fragment, FindVoiceNewFragment.getGroupedLines(
					fragment, FindVoiceNewFragment.getVoices(fragment)));
			// 缓存数据
			fragment.session.setCache("FINDVOICE_TIME", FindVoiceNewFragment
					.getLineVoiceList(fragment));
			fragment.handler.post(new Runnable() {
				@Override
				public void run() {
					// Clearing and refilling runs on the handler's thread, so the adapter's list
					// changes there rather than on the fetching thread.
					FindVoiceNewFragment.getLineVoices(fragment).clear();
					FindVoiceNewFragment.getLineVoices(fragment).addAll(FindVoiceNewFragment.getLineVoiceList(fragment));
				}
			});
			fragment.handler.sendEmptyMessage(101);
		}
	}
}
