/*
 * Plays one song file from local storage. The file name is the last path segment of the "songpath"
 * extra, and FileService.getAudioPath resolves it to a full path. playFile loads that path into a
 * MediaPlayer through a file descriptor and prepares it, but does not start it; the play button
 * starts and pauses playback. Once the player is prepared, a thread running PlayProgressUpdater is
 * started. The static getters expose the player, the button, the seek bar and the time labels to
 * other classes. A receiver for the "playmusic" broadcast is registered in initViews and
 * unregistered in onDestroy, where the player is also stopped and released.
 */
package cn.com.torvania.network.activity;

import cn.com.torvania.network.R;
import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.utils.FileService;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Song;

import java.io.File;
import java.io.FileInputStream;

import unnamed.PlaybackCompletionListener;
import unnamed.PlayProgressUpdater;
import unnamed.PlayerSeekBarListener;
import unnamed.PlayerStateReceiver;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PlaySongActivity  extends BaseActivity  implements View.OnClickListener{
	private SeekBar seekBar;
	private MediaPlayer mediaPlayer;
	private Button playButton;
	private PlayerStateReceiver playReceiver;
	private IntentFilter filter;
	/**
	 * Tells onDestroy whether unregisterReceiver may be called.
	 */
	private boolean receiverRegistered = false;
	private Song song;
	protected SunshineApp app;
	private Context context;
	private TextView durationText;
	private TextView positionText;
	/**
	 * These initializers run before onCreate, so the helpers receive this activity before any view
	 * exists.
	 */
	MediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionListener(this);
	public Handler handler = new Handler();
	public Runnable progressUpdater = new PlayProgressUpdater(this);
	/**
	 * A Thread can be started only once, so playFile can start it only once per activity; a second
	 * start would throw IllegalThreadStateException inside playFile's catch.
	 */
	Thread progressThread = new Thread(progressUpdater);

	/**
	 * @return the mediaPlayer
	 */
	public static MediaPlayer getMediaPlayer(PlaySongActivity activity) {
		return activity.mediaPlayer;
	}
	/**
	 * @return the playButton
	 */
	public static Button getPlayButton(PlaySongActivity activity) {
		return activity.playButton;
	}
	/**
	 * @return the durationText
	 */
	public static TextView getDurationText(PlaySongActivity activity) {
		return activity.durationText;
	}
	/**
	 * @return the positionText
	 */
	public static TextView getPositionText(PlaySongActivity activity) {
		return activity.positionText;
	}
	/**
	 * @return the seekBar
	 */
	public static SeekBar getSeekBar(PlaySongActivity activity) {
		return activity.seekBar;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		app = (SunshineApp) context.getApplicationContext();
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_playsong);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.top_bar_mysonglist);
		
		// initViews must create the MediaPlayer and loadSongInfo must set song.localPath before
		// playFile runs, because getLocalSongPath reads that field.
		initViews();
		loadSongInfo();
		this.playFile(getLocalSongPath());
	}
	
	@Override  
	protected void onResume() {  
	    super.onResume();  
	   
	     baidutongji.onPageStart(this, R.string.string_012c);
	}  
	   
	@Override  
	public void onPause() {  
	    super.onPause();  
	   
	   baidutongji.onPageEnd(this, R.string.string_012c);
	} 
	
	private void initViews() {
		this.playButton = (Button) this.findViewById(R.id.playsong_bar_start);
		// The tag tracks the button state on its own, separately from the player. "pause" means
		// not yet playing; the first tap switches it to "play" and starts playback.
		this.playButton.setTag("pause");
		this.durationText = (TextView) this.findViewById(R.id.playsong_bar_total_time);
		this.positionText = (TextView) this.findViewById(R.id.playsong_bar_currenttime);
		this.seekBar = (SeekBar) this.findViewById(R.id.playsong_bar);
		this.seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));
		this.mediaPlayer = new MediaPlayer();
		this.mediaPlayer.setOnCompletionListener(this.completionListener);
		//返回键
		this.findViewById(R.id.navi_button_goback).setOnClickListener(this);
		View button = findViewById(R.id.navi_button_edit);
	    button.setVisibility(View.GONE);
		this.playButton.setOnClickListener(this);
		
		this.filter = new IntentFilter("playmusic");
		this.playReceiver = new PlayerStateReceiver(this);
		this.registerReceiver(this.playReceiver, this.filter);
		this.receiverRegistered = true;
	}
	
	/**
	 * Turns milliseconds into mm:ss and drops any leftover below one second. For example, 125000
	 * gives min = 2 with 5000 left, then sec = 5, so the result is "02:05". Zero or negative input
	 * gives "00:00", 999 also gives "00:00", and minutes above 99 print in full, so 6000000 gives
	 * "100:00".
	 */
	public static String changeDuration(int duration) {
		String stringDuration = "00:00";
		int min = 0;
		int sec = 0;
		if (duration > 0) {
			if (duration >= 60 * 1000) {
				min = duration / (60 * 1000);
				duration = duration % (60 * 1000);
			}
			if (duration >= 1000) {
				sec = duration / 1000;
			}
			// Each part gets a leading "0" only when it is a single digit.
			stringDuration = (min > 9 ? min : ("0" + min)) + ":"
					+ (sec > 9 ? sec : ("0" + sec));
		}
		return stringDuration;
	}

	private void loadSongInfo() {
		this.song = new Song();
		Bundle bundle = this.getIntent().getExtras();
		this.song.path = bundle.getString("songpath");
		this.song.singerName = bundle.getString("singerName");
		this.song.name = bundle.getString("name");
		// If the path has no "/", lastIndexOf returns -1 and the whole string is kept. The
		// "songpath" extra must be present, or substring is called on null.
		song.localPath = this.song.path.substring(
				this.song.path.lastIndexOf("/") + 1);
		((TextView)findViewById(R.id.navi_textView_display)).setText(song.name);
	}

	private String getLocalSongPath() {
		String path = FileService.getAudioPath(song.localPath);
		LogUtil.i("PlaySongActivity", "this playing song path is :" + path);
		return path;
	}

	@Override
	protected void onDestroy() {
		if (this.receiverRegistered) {
			this.unregisterReceiver(this.playReceiver);
		}

		// The player is stopped and released before super.onDestroy, and the field is set to null
		// so this teardown runs only once.
		if (this.mediaPlayer != null) {
			this.mediaPlayer.stop();
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
		super.onDestroy();
	}

	void playFile(String fileName) {
		FileInputStream fis = null;
		try {
			// reset puts the player back in the idle state, which setDataSource requires.
			this.mediaPlayer.reset();
			File audioFile = new File(fileName);
			fis = new FileInputStream(audioFile);
			// The player keeps its own duplicate of the descriptor, so closing the stream in
			// finally does not cut off playback.
			this.mediaPlayer.setDataSource(fis.getFD());
			this.mediaPlayer.prepare();
			this.progressThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * button事件处理
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//返回
		case R.id.navi_button_goback:
		   this.finishSelf();
		   break;
		//播放
		case R.id.playsong_bar_start:
			if ("play".equals(view.getTag())) {
				this.playButton.setTag("pause");
				this.playButton.setBackgroundResource(R.drawable.list_item_btn_play_start_anim);
			} else {
				this.playButton.setBackgroundResource(R.drawable.list_item_btn_play_pause_anim);
				this.playButton.setTag("play");
			}
			this.togglePlayPause();
			break;

		default:
			break;
		}
	}

	private void togglePlayPause() {
		// The choice follows the player's real state, not the button tag.
		if (this.mediaPlayer.isPlaying()) {
			this.mediaPlayer.pause();
		} else {
			this.receiverRegistered = true;
			this.mediaPlayer.start();
		}
	}
	
	/***************************************  返回键 *******************************************/
	protected void finishSelf(){
		this.finish();
		this.overridePendingTransition(R.anim.inktv_mysonglist_anim_hide_in, R.anim.inktv_mysonglist_anim_hide_out);
	}

	public static class playService extends Service {
		final PlaySongActivity activity;

		public playService(PlaySongActivity activity) {
			super();
			this.activity = activity;
		}

		/**
		 * Returning null means clients cannot bind to this service.
		 */
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}
}
