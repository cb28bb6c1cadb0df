package unnamed;

import cn.com.torvania.network.fragment.FindVoiceHotFragment;

/**
 * Held by the hot voices page; the loading itself runs in RefreshRunnable.
 */
public class DataLoader {
	final FindVoiceHotFragment fragment;

	public DataLoader(FindVoiceHotFragment fragment) {
		this.fragment = fragment;
	}
}
