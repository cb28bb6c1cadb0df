/*
 * Keeps the player and the time labels in step with the seek bar. A user drag seeks the player
 * proportionally. Every progress change, whether from the user or from code, refreshes both labels
 * from the player.
 */
package unnamed;

import android.widget.SeekBar;

import cn.com.torvania.network.activity.PlaySongActivity;

import java.text.SimpleDateFormat;

public class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final PlaySongActivity activity;
	
	public PlayerSeekBarListener(PlaySongActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,  boolean fromUser) {
		if (fromUser) {  
			int duration = PlaySongActivity.getMediaPlayer(this.activity).getDuration();
			// Progress is scaled by the bar's max: duration 200000 ms, progress 50 and max 100
			// seek to 100000 ms.
			PlaySongActivity.getMediaPlayer(this.activity).seekTo((int)((float)duration*progress/seekBar.getMax()));
	     }  
	     SimpleDateFormat t = new SimpleDateFormat("mm:ss");  
	           
	     t.format(progress);  
	     PlaySongActivity.getPositionText(this.activity).setText(PlaySongActivity.changeDuration(PlaySongActivity.getMediaPlayer(this.activity).getCurrentPosition()));  
	     String str = PlaySongActivity.changeDuration(PlaySongActivity.getMediaPlayer(this.activity).getDuration());
	     PlaySongActivity.getDurationText(this.activity).setText(str);
	       
	     // Reaching max resets the bar to 0, which fires this callback again with fromUser false.
	     if (progress == seekBar.getMax()){  
	         seekBar.setProgress(0);  
	     }
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
