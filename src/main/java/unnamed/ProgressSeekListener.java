/*
 * Keeps the detail screen's position and duration labels in step with a seek bar and drives the
 * static media player from it. Dragging pauses playback, moving seeks, and releasing resumes.
 */
package unnamed;

import android.widget.SeekBar;

import cn.com.torvania.network.activity.VoiceDetailActivity;
import cn.com.torvania.network.service.MusicService;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

	final VoiceDetailActivity activity;

	public ProgressSeekListener(VoiceDetailActivity voiceDetailActivity) {
		activity = voiceDetailActivity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The player is a static field of MusicService; while it is null every callback does
		// nothing.
		if (MusicService.mMediaPlayer != null) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
			// UTC keeps the local zone offset out of the mm:ss text; for example, progress 75000
			// ms formats as 01:15.
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			String timeString = simpleDateFormat.format(progress);
			VoiceDetailActivity.getPositionView(activity).setText(timeString);

			timeString = simpleDateFormat
					.format(MusicService.mMediaPlayer.getDuration());
			VoiceDetailActivity.getDurationView(activity).setText(timeString);

			if (fromUser) {
				// Only user drags seek; programmatic progress changes just refresh the labels.
				MusicService.mMediaPlayer.seekTo(progress);
			}
			if (progress == seekBar.getMax()) {
				// Reaching the maximum rewinds the bar to 0, which calls this method again with
				// progress 0.
				seekBar.setProgress(0);
			}
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (MusicService.mMediaPlayer != null) {
			MusicService.mMediaPlayer.pause();
		}

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (MusicService.mMediaPlayer != null) {
			MusicService.mMediaPlayer.start();
		}
	}

}
