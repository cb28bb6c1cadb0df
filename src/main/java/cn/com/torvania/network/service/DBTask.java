/*
 * Starts each name query on a new thread, handing its runnable the context and page index.
 * sendBroadcast posts an intent with a boolean extra set from the index. getApp caches the
 * application context as SunshineApp in a static field on first use.
 */
package cn.com.torvania.network.service;

import android.content.Context;
import android.content.Intent;

import cn.com.torvania.network.app.SunshineApp;

import unnamed.SingerNameQueryBroadcaster;
import unnamed.SongBySingerQueryBroadcaster;
import unnamed.SongNameQueryBroadcaster;

public class DBTask {
	
	/**
	 * Filled lazily by getApp and shared by all callers once set.
	 */
	protected static SunshineApp app = null;
	
	public static void querySongByName(final Context context, final String songName, final int index)  {
		new Thread(new SongNameQueryBroadcaster(context, index)).start();
	}
	
	public static void querySingerByName(final Context context, final String singerName, final int index) {
		new Thread(new SingerNameQueryBroadcaster(context, index)).start();
	}
	
	public static void querySongBySingerName(final Context context, final String singerName, final int index){
		new Thread(new SongBySingerQueryBroadcaster(context, index)).start();
	}
	
	public static void sendBroadcast(final Context context, final String action, final int index){
		Intent intent = new Intent(action);
		// The extra is true only for index 0 and false for every other index.
		intent.putExtra("cn.com.torvania.network.receiver.FirstRequest", index == 0);
		context.sendBroadcast(intent);
	}
	
	public static SunshineApp getApp(Context context) {
		// The first Context passed decides the cached instance; later calls return it without
		// casting again.
		if(app == null)
			app = (SunshineApp)context.getApplicationContext();
		
		return app;
	}
	

}
