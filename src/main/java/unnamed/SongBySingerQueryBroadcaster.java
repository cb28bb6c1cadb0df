package unnamed;

import android.content.Context;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.service.DBTask;

/**
 * Runs the songs-by-singer query from offset queryId, keeps the page in the app
 * and broadcasts it, so it can be run as a Runnable.
 */
public class SongBySingerQueryBroadcaster implements Runnable {
	private final Context context;
	private final String name;
	private final int queryId;

	public SongBySingerQueryBroadcaster(Context context, String name, int queryId) {

		this.context = context;
		this.name = name;
		this.queryId = queryId;
	}

	public void run() {
		DBTask.getApp(this.context).querySongBySinger = new Api(this.context).inKtvGetSongListBySingerName(this.name, this.queryId);

		DBTask.sendBroadcast(this.context,	"cn.com.torvania.network.receiver.DBReceiver.DbQuerySongBySinger",this.queryId);
	}
}
