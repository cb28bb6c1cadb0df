/*
 * Sends a deleteFile request through the shared protocol instance and broadcasts what it returns,
 * keyed by the service's string form. Nothing runs while CbProtocolTools.context is null.
 */
package unnamed;

import android.content.Intent;

import cn.com.torvania.protocol.ProtocolFactory;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.utils.CbProtocolTools;

public class DeleteFileTask implements Runnable {

	private final String request;
	private final ShineServices services;

	final CbProtocolTools tools;

	public DeleteFileTask(CbProtocolTools tools, String request,
			ShineServices services) {
		this.tools = tools;
		this.request = request;
		this.services = services;
	}

	@Override
	public void run() {
		if (CbProtocolTools.context != null) {
			// The broadcast below is built only after this call returns, on the thread executing
			// run().
			String resultNotify = (String) ProtocolFactory.getCbProtocolInstance()
					.deleteFile(request);

			Intent broadcastIntent = new Intent(
					"cn.com.torvania.protocol.SimpleResponseReceiver.ActionOperatorHandler");
			broadcastIntent.putExtra("paramKeyCode",
					services.toString());
			broadcastIntent.putExtra("paramKeyResult", resultNotify);
			CbProtocolTools.context.sendBroadcast(broadcastIntent);
		}

	}

}
