package unnamed;

import android.content.Context;
import android.widget.Button;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.fragment.PlayingFragment;
import cn.com.torvania.network.vo.Voice;

/**
 * Runs a voice operation on the fragment's current voice. The result is the API response, the
 * caught AppException, or null when no voice is set.
 */
public class VoiceOperateTask extends VoiceActionTask {

	final PlayingFragment playingFragment;

	public VoiceOperateTask(PlayingFragment fragment) {
		super(null);
		this.playingFragment = fragment;
	}

	@Override
	protected Voice getVoice() {
		return PlayingFragment.getVoice(playingFragment);
	}

	@Override
	protected Context getContext() {
		return PlayingFragment.getContext(playingFragment);
	}

	@Override
	protected Api getApi() {
		return playingFragment.api;
	}

	@Override
	protected Button getCollectButton() {
		return PlayingFragment.getCollectButton(playingFragment);
	}

	@Override
	protected Button getFlowerButton() {
		return PlayingFragment.getFlowerButton(playingFragment);
	}

	@Override
	protected void refreshFlowerCount() {
		PlayingFragment.refreshFlowerCountOf(playingFragment);
	}
}
