package unnamed;

import android.content.Context;
import android.widget.Button;

import cn.com.torvania.network.activity.VoiceDetailActivity;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.vo.Voice;

/**
 * VoiceOperateTask on the voice detail screen: "1" sends a flower, "3" stores the voice.
 */
public class VoiceActionTask extends VoiceOperateTask {
	final VoiceDetailActivity activity;

	public VoiceActionTask(VoiceDetailActivity activity) {
		super(null);
		this.activity = activity;
	}

	@Override
	protected Voice getVoice() {
		return VoiceDetailActivity.getCurrentVoice(activity);
	}

	@Override
	protected Context getContext() {
		return activity;
	}

	@Override
	protected Api getApi() {
		return activity.api;
	}

	@Override
	protected Button getCollectButton() {
		return VoiceDetailActivity.getCollectButton(activity);
	}

	@Override
	protected Button getFlowerButton() {
		return VoiceDetailActivity.getFlowerButton(activity);
	}

	@Override
	protected void refreshFlowerCount() {
		VoiceDetailActivity.refreshFlowerCount(activity);
	}
}
