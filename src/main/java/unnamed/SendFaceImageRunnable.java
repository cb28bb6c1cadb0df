/*
 * Sends the image at imagePath through the shared protocol instance. The returned string is
 * broadcast on the operator action, keyed by the services value. When CbProtocolTools.context is
 * null the image is not sent at all.
 */
package unnamed;

import android.content.Intent;

import cn.com.torvania.protocol.ProtocolFactory;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.utils.CbProtocolTools;

public class SendFaceImageRunnable implements Runnable {

	final CbProtocolTools tools;
	private final String imagePath;
	private final ShineServices services;

	public SendFaceImageRunnable(CbProtocolTools tools, String imagePath,
			ShineServices services) {
		super();
		this.tools = tools;
		this.imagePath = imagePath;
		this.services = services;
	}

	@Override
	public void run() {
		if (null != CbProtocolTools.context) {
			Object result = ProtocolFactory.getCbProtocolInstance()
					.sendFaceImage(imagePath);
			Intent intent = new Intent(
					"cn.com.torvania.protocol.SimpleResponseReceiver.ActionOperatorHandler");
			// Only the services name and the result travel in the broadcast; the image path is not
			// included.
			intent.putExtra("paramKeyCode", services.toString());
			intent.putExtra("paramKeyResult", (String) result);
			CbProtocolTools.context.sendBroadcast(intent);
		}
	}

}
