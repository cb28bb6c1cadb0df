/*
 * Calls shakeGame with two string arguments, request first and secondArg second, then broadcasts
 * the result on the shared response action with the service code. It does nothing when
 * CbProtocolTools.context is null.
 */
package unnamed;

import android.content.Intent;

import cn.com.torvania.protocol.ProtocolFactory;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.utils.CbProtocolTools;

public class ShakeGameTask implements Runnable {

	private final String request;
	/**
	 * This value is passed as shakeGame's second argument; this is the only task here that
	 * forwards two request values.
	 */
	private final String secondArg;
	private final ShineServices services;

	final CbProtocolTools tools;

	public ShakeGameTask(CbProtocolTools tools, String request,
			String secondArg, ShineServices services) {
		this.tools = tools;
		this.request = request;
		this.secondArg = secondArg;
		this.services = services;
	}

	@Override
	public void run() {
		if (CbProtocolTools.context != null) {
			String resultNotify = (String) ProtocolFactory.getCbProtocolInstance()
					.shakeGame(request, secondArg);

			Intent broadcastIntent = new Intent(
					"cn.com.torvania.protocol.SimpleResponseReceiver.ActionOperatorHandler");
			broadcastIntent.putExtra("paramKeyCode",
					services.toString());
			broadcastIntent.putExtra("paramKeyResult", resultNotify);
			CbProtocolTools.context.sendBroadcast(broadcastIntent);
		}

	}

}
