/*
 * Sends the singer-by-name database query broadcast through DBTask, carrying the query id given at
 * construction.
 */
package unnamed;

import android.content.Context;

import cn.com.torvania.network.service.DBTask;

public class SingerNameQueryBroadcaster implements Runnable {
	private final Context context;
	private final int queryId;

	public SingerNameQueryBroadcaster(Context context, int queryId) {

		this.context = context;
		this.queryId = queryId;
	}

	public void run() {

		DBTask.sendBroadcast(this.context,"cn.com.torvania.network.receiver.DBReceiver.DbQuerySingerByName", this.queryId);
	}
}
