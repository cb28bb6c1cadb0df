/*
 * Broadcasts a result that was computed earlier, tagged with the service name, to the operator
 * handler action. No protocol call is made here, and nothing is sent while the static
 * CbProtocolTools.context is null.
 */
package unnamed;

import android.content.Intent;

import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.utils.CbProtocolTools;

/**
 * 封装广播请求结果数据
 * 
 */
public class ResultBroadcaster implements Runnable {
	
	final CbProtocolTools protocolTools;
	private final ShineServices services;
	private final Object result;

	public ResultBroadcaster(CbProtocolTools protocolTools, ShineServices code, Object result) {
		this.protocolTools = protocolTools;
		this.services = code;
		this.result = result;
	}

	public void run() {
		
		if(CbProtocolTools.context != null){
			
			Intent intent = new Intent("cn.com.torvania.protocol.SimpleResponseReceiver.ActionOperatorHandler");
			intent.putExtra("paramKeyCode", this.services.toString());
			// The result is cast to String, so the constructor must be given a String or null.
			intent.putExtra("paramKeyResult", (String)result);
			
			if(CbProtocolTools.context != null){
				CbProtocolTools.context.sendBroadcast(intent);
			}
		}
	}
}
