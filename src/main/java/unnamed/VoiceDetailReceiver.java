/*
 * Receives playback broadcasts and mirrors them on the voice detail screen: listen count, progress
 * bar range and position, play button icon and the activity's flags. Broadcasts carrying a
 * different voice are dropped. Broadcasts with no voice still update the bar and button.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.VoiceDetailActivity;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.MusicPlayer;
import cn.com.torvania.network.vo.Voice;

public class VoiceDetailReceiver extends BroadcastReceiver {

	final VoiceDetailActivity activity;
	
	public VoiceDetailReceiver(VoiceDetailActivity voiceDetailActivity) {
		activity = voiceDetailActivity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// "action" selects how the bar is updated; when it is absent, -1 falls to the default case
		// and leaves the bar alone.
		int state = intent.getIntExtra("action", -1);
		// Every broadcast must carry a "player" extra, because its play status is read below
		// without a check.
		MusicPlayer bundle = (MusicPlayer) intent
				.getSerializableExtra("player");
		// The secondary progress defaults to 1 when the extra is missing.
		int percent = intent.getIntExtra("SecondaryProgress", 1);
		Voice voice = (Voice) intent.getSerializableExtra("voice");
		if (null != voice) {
			if (!voice.getId().equals(
					VoiceDetailActivity.getCurrentVoice(activity).getId())) {
				return;
			} else {
				// The listen-count task runs once per activity, because the flag is set right
				// after starting it and later broadcasts skip it.
				if (!VoiceDetailActivity.isFlowerSent(activity)) {
					new LoadListenCountTask(activity).execute(VoiceDetailActivity
							.getCurrentVoice(activity).getId());
					VoiceDetailActivity.setFlowerSent(activity,true);
					LogUtil.i("VoiceDetailActivity", "change flower num");
				}
				VoiceDetailActivity.getListenCountView(activity)
				.setText(
						voice.getListenCount());
			}
		}
		switch (state) {
		// State 1 only sets the bar's maximum to the duration; state 2 also sets the current
		// position and the secondary progress.
		case 1:
			VoiceDetailActivity.getProgressBar(activity).setMax(bundle.getDuration());
			break;
		case 2:
			VoiceDetailActivity.getProgressBar(activity).setMax(bundle.getDuration());
			VoiceDetailActivity.getProgressBar(activity).setProgress(
					bundle.getCurrentPostion());
			VoiceDetailActivity.getProgressBar(activity).setSecondaryProgress(percent);
			break;
		default:
			break;
		}
		// Status 2 installs the seek listener, clears the playing flag and shows the pause icon.
		// Statuses 3 and 4 show the play icon and set the flag. Status 4 also sets progress -1,
		// which ProgressBar clamps to 0.
		if (bundle.getPlayStatus() == 2) {
			// A new listener is created on each status-2 broadcast.
			VoiceDetailActivity.getProgressBar(activity)
					.setOnSeekBarChangeListener(
							new ProgressSeekListener(activity));
			VoiceDetailActivity.setSeekListenerSet(activity,true);
			VoiceDetailActivity.setPlayingFlag(activity,false);
			VoiceDetailActivity.getPlayButton(activity).setBackgroundResource(
					R.drawable.icon_pause_selector);
		} else if (bundle.getPlayStatus() == 3) {
			VoiceDetailActivity.getPlayButton(activity).setBackgroundResource(
					R.drawable.icon_play_selector);
			VoiceDetailActivity.setPlayingFlag(activity,true);
		} else if (bundle.getPlayStatus() == 4) {
			VoiceDetailActivity.getPlayButton(activity).setBackgroundResource(
					R.drawable.icon_play_selector);
			VoiceDetailActivity.getProgressBar(activity).setProgress(-1);
			VoiceDetailActivity.setPlayingFlag(activity,true);
		}
	}
}
