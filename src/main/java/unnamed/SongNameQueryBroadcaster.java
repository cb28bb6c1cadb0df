package unnamed;

import android.content.Context;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.service.DBTask;

/**
 * Runs the song-by-name query from offset queryId, keeps the page in the app
 * and broadcasts it, so it can be run as a Runnable.
 */
public class SongNameQueryBroadcaster implements Runnable {
	private final Context context;
	private final String name;
	private final int queryId;

	public SongNameQueryBroadcaster(Context context, String name, int queryId) {

		this.context = context;
		this.name = name;
		this.queryId = queryId;
	}

	public void run() {
		DBTask.getApp(this.context).querySongByName = new Api(this.context).inKtvGetSongListBySongName(this.name, this.queryId);

		DBTask.sendBroadcast(this.context,"cn.com.torvania.network.receiver.DBReceiver.DbQuerySongByName",this.queryId);
	}
}
