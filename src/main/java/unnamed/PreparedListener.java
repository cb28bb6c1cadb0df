/*
 * Starts playback once preparation finishes, using MusicService's static mMediaPlayer rather than
 * the mp argument.
 */
package unnamed;

import android.media.MediaPlayer;

import cn.com.torvania.network.service.MusicService;

public class PreparedListener implements MediaPlayer.OnPreparedListener {

	final MusicService musicService;
	public PreparedListener(MusicService owner) {
		musicService = owner;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		MusicService.mMediaPlayer.start();
	}

}
