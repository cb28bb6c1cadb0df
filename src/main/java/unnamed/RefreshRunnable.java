/*
 * Fetches the voice list with argument "1" and turns it into rows with buildLinesOf. It caches the
 * rows in the session under FINDVOICE_HOT and then swaps them into the page through its handler.
 */
package unnamed;

import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.fragment.FindVoiceHotFragment;
import cn.com.torvania.network.utils.LogUtil;

/**
 * Loads the hot voices, groups them into rows, caches the rows and tells the page.
 */
public class RefreshRunnable implements Runnable {
	final FindVoiceHotFragment fragment;

	public RefreshRunnable(FindVoiceHotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			FindVoiceHotFragment.setVoices(fragment, fragment.api.getVoiceList("1"));
		} catch (AppException e) {
			// A failed fetch is only logged and keeps the earlier voices, so the check below can
			// pass with old data.
			LogUtil.i("FindVoiceHotFragment", e.toString());
		}
		if (FindVoiceHotFragment.getVoices(fragment) != null) {
			FindVoiceHotFragment.setLineCache(fragment, FindVoiceHotFragment.buildLinesOf(
					fragment, FindVoiceHotFragment.getVoices(fragment)));
			// 缓存数据
			fragment.session.setCache("FINDVOICE_HOT", FindVoiceHotFragment.getLineCache(fragment));
			// The runnable is queued before message 101 on the same handler, so the rows are
			// swapped before 101 is handled.
			fragment.handler.post(new Runnable() {
				@Override
				public void run() {
					FindVoiceHotFragment.getLines(fragment).clear();
					FindVoiceHotFragment.getLines(fragment).addAll(FindVoiceHotFragment.getLineCache(fragment));
				}
			});
			fragment.handler.sendEmptyMessage(101);
		}
	}
}
