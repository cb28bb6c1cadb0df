/*
 * Forwards MediaPlayer buffering progress to the owning MusicService, storing the latest percent
 * in its bufferProgress field for other code to read.
 */
package unnamed;

import android.media.MediaPlayer;

import cn.com.torvania.network.service.MusicService;

public class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	final MusicService musicService;
	public BufferingListener(MusicService owner) {
		musicService = owner;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		musicService.bufferProgress = percent;
	}

}
