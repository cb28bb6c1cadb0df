/*
 * Sends the song-by-singer database query broadcast through DBTask, carrying the query id given at
 * construction.
 */
package unnamed;

import android.content.Context;

import cn.com.torvania.network.service.DBTask;

public class SongBySingerQueryBroadcaster implements Runnable {
	private final Context context;
	private final int queryId;

	public SongBySingerQueryBroadcaster(Context context, int queryId) {

		this.context = context;
		this.queryId = queryId;
	}

	public void run() {

		DBTask.sendBroadcast(this.context,	"cn.com.torvania.network.receiver.DBReceiver.DbQuerySongBySinger",this.queryId);
	}
}
