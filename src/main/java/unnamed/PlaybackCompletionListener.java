/*
 * When playback completes, logs it and resets the play button by setting its tag to "pause" and
 * its background to the play-start drawable.
 */
package unnamed;

import android.media.MediaPlayer;

import cn.com.torvania.network.activity.PlaySongActivity;
import cn.com.torvania.network.utils.LogUtil;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final PlaySongActivity activity;
	
	public PlaybackCompletionListener(PlaySongActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCompletion(MediaPlayer mr) {
		LogUtil.i("PlaySongActivity", "oncompletionlistener");
		PlaySongActivity.getPlayButton(this.activity).setTag("pause");
		PlaySongActivity.getPlayButton(this.activity).setBackgroundResource(R.drawable.list_item_btn_play_start_anim);
	}

}
