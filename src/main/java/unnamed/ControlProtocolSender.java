/*
 * Sends one control code through the shared protocol instance and broadcasts the reply, tagged
 * with the service name, to the operator handler action. Nothing is sent while the static
 * CbProtocolTools.context is null.
 */
package unnamed;

import android.content.Intent;

import cn.com.torvania.protocol.ProtocolFactory;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.utils.CbProtocolTools;

/**
 * 控制指令
 * 
 */
public class ControlProtocolSender implements Runnable {
	
	final CbProtocolTools protocolTools;
	private final int controlCode;
	private final ShineServices services;

	public ControlProtocolSender(CbProtocolTools cb, int controlCode, ShineServices code) {
		this.protocolTools = cb;
		this.controlCode = controlCode;
		this.services = code;
	} 

	public void run() {
		
		if(CbProtocolTools.context != null){
			
			Object result = ProtocolFactory
					.getCbProtocolInstance().sendControlProtocol(this.controlCode);
			
			Intent intent = new Intent("cn.com.torvania.protocol.SimpleResponseReceiver.ActionOperatorHandler");
			intent.putExtra("paramKeyCode", this.services.toString());
			// The reply is cast to String, so sendControlProtocol must return a String or null, or
			// this line throws ClassCastException.
			intent.putExtra("paramKeyResult", (String)result);
			
			CbProtocolTools.context.sendBroadcast(intent);
		}
	}
}
