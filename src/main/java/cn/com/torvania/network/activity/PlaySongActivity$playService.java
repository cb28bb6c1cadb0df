package cn.com.torvania.network.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Holds the activity passed in. onBind returns null, so it cannot be bound.
 */
public class PlaySongActivity$playService extends Service {
	final PlaySongActivity activity;

	public PlaySongActivity$playService(PlaySongActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
