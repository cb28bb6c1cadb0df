/*
 * Handler for the hot-voice fragment: every message, whatever its contents, refreshes the song
 * adapter, ends the pull-to-refresh animation and shows a success toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.com.torvania.network.R;
import cn.com.torvania.network.fragment.FindVoiceHotFragment;

public class VoiceHotHandler extends Handler {
	final FindVoiceHotFragment fragment;
	public VoiceHotHandler(FindVoiceHotFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		FindVoiceHotFragment.getSongAdapter(fragment).notifyDataSetChanged();
		FindVoiceHotFragment.getPullListView(fragment).onRefreshComplete();
        fragment.api.showToast(R.string.OperationSuccess);
	}
}
