/*
 * Receives a broadcast with the current Voice under the "voice" extra. It sets MainActivity's
 * skip-playing-check flag and, when a voice is present, records its song name as the playing
 * title.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.vo.Voice;

public class VoiceReceiver extends BroadcastReceiver {
	final MainActivity activity;

	public VoiceReceiver(MainActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Voice voice = (Voice) intent.getSerializableExtra("voice");
		// The flag is set even when the extra is missing, so every broadcast sets it.
		MainActivity.setSkipPlayingCheck(activity, true);
		if(voice != null) {
			this.activity.playingTitle = voice.getSongName();
		}
	}
}
