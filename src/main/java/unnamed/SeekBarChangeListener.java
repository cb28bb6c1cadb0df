/*
 * Shows the seek bar position and the track duration as mm:ss. When the user drags the bar, it
 * seeks the shared static MusicService player to that position. Tracking start and stop do
 * nothing.
 */
package unnamed;

import android.widget.SeekBar;

import cn.com.torvania.network.fragment.PlayingFragment;
import cn.com.torvania.network.service.MusicService;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener{

	final PlayingFragment fragment;
	
	public SeekBarChangeListener(PlayingFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		SimpleDateFormat sdf=new SimpleDateFormat("mm:ss");
		// UTC stops the device time zone from shifting the millisecond value, so 75000 formats as
		// "01:15". Minutes wrap after 59, so 3600000 shows "00:00".
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String currentTime=sdf.format(progress);
		PlayingFragment.getPositionView(fragment).setText(currentTime);
		
		String totalVoice=sdf.format(MusicService.mMediaPlayer.getDuration());
		PlayingFragment.getTotalTimeView(fragment).setText(totalVoice);
		
		if(fromUser){
			MusicService.mMediaPlayer.seekTo(progress);
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	

}
