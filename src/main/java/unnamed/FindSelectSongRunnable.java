/*
 * Searches for a song by song name, singer name and search type through the shared protocol
 * instance. The reply string is broadcast on the operator action, tagged with the services value.
 * Because the context check wraps the call, no search is sent while CbProtocolTools.context is
 * null.
 */
package unnamed;

import android.content.Intent;

import cn.com.torvania.protocol.ProtocolFactory;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.utils.CbProtocolTools;

public class FindSelectSongRunnable implements Runnable {

	final CbProtocolTools tools;
	private final String songName;
	private final String singerName;
	private final int searchType;
	private final ShineServices services;

	public FindSelectSongRunnable(CbProtocolTools tools, String songName,
			String singerName, int searchType, ShineServices services) {
		super();
		this.tools = tools;
		this.songName = songName;
		this.singerName = singerName;
		this.searchType = searchType;
		this.services = services;
	}

	@Override
	public void run() {
		if (null != CbProtocolTools.context) {
			Object result = ProtocolFactory.getCbProtocolInstance()
					.findSelectSong(songName, singerName, searchType);
			Intent intent = new Intent(
					"cn.com.torvania.protocol.SimpleResponseReceiver.ActionOperatorHandler");
			intent.putExtra("paramKeyCode", services.toString());
			// A non-String result fails this cast with ClassCastException on the worker thread,
			// and no broadcast goes out.
			intent.putExtra("paramKeyResult", (String) result);
			CbProtocolTools.context.sendBroadcast(intent);
		}
	}

}
