/*
 * Asks the shared protocol instance to delete a song record, by id, then broadcasts the reply to
 * the operator handler action. The broadcast is tagged with the service name. Nothing happens
 * while the static CbProtocolTools.context is null.
 */
package unnamed;

import android.content.Intent;

import cn.com.torvania.protocol.ProtocolFactory;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.utils.CbProtocolTools;

/**
 * 删除点歌记录
 * 
 */
public class RecordSongDeleter implements Runnable {
	
	final CbProtocolTools protocolTools;
	private final String songId;
	private final ShineServices services;
	
	public RecordSongDeleter(CbProtocolTools cb, String songId, ShineServices code) {
		this.protocolTools = cb;
		this.songId = songId;
		this.services = code;
	} 

	public void run() {
		
		if(CbProtocolTools.context != null){
			
			Object result = ProtocolFactory
					.getCbProtocolInstance().deleteRecordSong(this.songId);
			
			Intent intent = new Intent("cn.com.torvania.protocol.SimpleResponseReceiver.ActionOperatorHandler");
			intent.putExtra("paramKeyCode", this.services.toString());
			// The reply is cast to String, so deleteRecordSong must return a String or null, or
			// this line throws ClassCastException.
			intent.putExtra("paramKeyResult", (String)result);
			
			CbProtocolTools.context.sendBroadcast(intent);
		}
	}
}
