/*
 * On each timer tick, sends empty message 0 to the handler returned by
 * VoiceDetailActivity.getPhotoAdapter. The TimerTask runs on the timer's thread, and the handler
 * carries the work over to its own thread.
 */
package unnamed;

import cn.com.torvania.network.activity.VoiceDetailActivity;

import java.util.TimerTask;

public class VoiceDetailTimerTask extends TimerTask {

	final VoiceDetailActivity activity;

	public VoiceDetailTimerTask(VoiceDetailActivity activity) {

		this.activity = activity;
	}

	@Override
	public void run() {

		VoiceDetailActivity.getPhotoAdapter(this.activity).sendEmptyMessage(0);
	}

}
