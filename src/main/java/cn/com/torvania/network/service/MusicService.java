/*
 * Background player around one static MediaPlayer. onStartCommand may start playback of the "url"
 * extra and, independently, handle a MSG: pause, or swap in a new Voice. A ticker reposts itself
 * every second until completion or onDestroy removes it. Each tick broadcasts "playerInfo" with
 * status, position, duration, voice and buffer progress.
 */
package cn.com.torvania.network.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.interfaces.IService;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.MusicPlayer;
import cn.com.torvania.network.vo.Voice;
import unnamed.BufferingListener;
import unnamed.PreparedListener;
import unnamed.VoiceOperateThread;

/**
 * 后台播放服务：播放 "url"，保存当前作品，每秒广播 "playerInfo"（action 1 开始，2 进度）。
 */
public class MusicService extends Service implements IService {

	/**
	 * Static, so one player is shared; onDestroy releases it and sets null, and the next onCreate
	 * makes a new one.
	 */
	public static MediaPlayer mMediaPlayer;
	public int bufferProgress;
	public Voice voice;

	private Api api;
	private String url;
	private boolean started;
	private final Handler handler = new Handler();
	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			// Sends before updating started, so the tick where playback is first seen still
			// carries action 1 and later ticks carry 2.
			sendPlayerInfo(started ? 2 : 1);
			started = started || mMediaPlayer.isPlaying();
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		api = new Api(getApplicationContext());
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		}
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				handler.removeCallbacks(ticker);
				sendPlayerInfo(2);
			}
		});
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		// PLAY_ACTION and MSG are checked separately, so one intent can both play and carry a
		// message.
		if (intent.getIntExtra("PLAY_ACTION", 0) == IService.PlayerMag.PLAY_MAG) {
			play(intent.getStringExtra("url"), (Voice) intent.getSerializableExtra("voice"));
		}
		switch (intent.getIntExtra("MSG", 0)) {
		case IService.PlayerMag.PAUSE:
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
			}
			sendPlayerInfo(2);
			break;
		case IService.PlayerMag.SENDFLOWER:
		case IService.PlayerMag.STORE:
		case IService.PlayerMag.FRIEND:
			Voice changed = (Voice) intent.getSerializableExtra("voice");
			// A missing voice extra keeps the current one.
			if (changed != null) {
				voice = changed;
			}
			sendPlayerInfo(2);
			break;
		}
		return START_NOT_STICKY;
	}

	private void play(String url, Voice voice) {
		if (url == null) {
			return;
		}
		// Resumes only when this URL has already been seen playing and is now stopped; otherwise
		// the player is reset and prepared again, even for the same URL.
		if (url.equals(this.url) && !mMediaPlayer.isPlaying() && started) {
			// 同一首暂停后再播放：继续
			mMediaPlayer.start();
		} else {
			this.url = url;
			this.voice = voice;
			started = false;
			try {
				// reset returns the player to idle, so setDataSource is allowed whatever state it
				// was in.
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(url);
				mMediaPlayer.setOnPreparedListener(new PreparedListener(this));
				mMediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
				mMediaPlayer.prepareAsync();
			} catch (Exception e) {
				LogUtil.e("MusicService", "play " + url + ": " + e);
				// On failure the ticker is not reposted and the worker thread does not start.
				return;
			}
			if (voice != null) {
				new VoiceOperateThread(this).start();
			}
		}
		// Removing first keeps a single ticker even when play runs repeatedly.
		handler.removeCallbacks(ticker);
		handler.post(ticker);
	}

	private void sendPlayerInfo(int action) {
		MusicPlayer player = new MusicPlayer();
		// The status is 2 while playing, 3 when stopped with a position strictly inside the track,
		// and 4 otherwise, including a player whose state rejects the position queries.
		int status = 4;
		try {
			if (mMediaPlayer.isPlaying()) {
				status = 2;
			} else if (mMediaPlayer.getCurrentPosition() > 0
					&& mMediaPlayer.getCurrentPosition() < mMediaPlayer.getDuration()) {
				status = 3;
			}
			player.setDuration(mMediaPlayer.getDuration());
			player.setCurrentPostion(mMediaPlayer.getCurrentPosition());
		} catch (IllegalStateException e) {
			status = 4;
		}
		player.setPlayStatus(status);
		Intent intent = new Intent("playerInfo");
		intent.putExtra("action", action);
		intent.putExtra("player", player);
		intent.putExtra("voice", voice);
		intent.putExtra("SecondaryProgress", bufferProgress);
		sendBroadcast(intent);
	}

	public Api getApi() {
		return api;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(ticker);
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
