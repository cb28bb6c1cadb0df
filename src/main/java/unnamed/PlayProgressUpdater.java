/*
 * Syncs the seek bar with the media player, then re-posts itself on the activity's handler every
 * 10 ms, whether or not a player exists.
 */
package unnamed;

import cn.com.torvania.network.activity.PlaySongActivity;

public class PlayProgressUpdater implements Runnable {

	final PlaySongActivity activity;
	
	public PlayProgressUpdater(PlaySongActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (PlaySongActivity.getMediaPlayer(this.activity)!=null) {
			PlaySongActivity.getSeekBar(this.activity).setProgress(PlaySongActivity.getMediaPlayer(this.activity).getCurrentPosition());
			// Replaces the value set above with a scaled one: position 30000 of duration 120000 on
			// a bar with max 1000 gives 250.
			PlaySongActivity.getSeekBar(this.activity).setProgress((int)((float)PlaySongActivity.getMediaPlayer(this.activity).getCurrentPosition()/PlaySongActivity.getMediaPlayer(this.activity).getDuration() * PlaySongActivity.getSeekBar(this.activity).getMax()));
	    }		
		this.activity.handler.postDelayed(this.activity.progressUpdater, 10);
	}

}
