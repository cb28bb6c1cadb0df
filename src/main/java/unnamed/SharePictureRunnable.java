/*
 * Shares the picture at picturePath through the shared protocol instance. The result string is
 * broadcast on the operator action, tagged with the services value. The share is skipped entirely
 * while CbProtocolTools.context is null.
 */
package unnamed;

import android.content.Intent;

import cn.com.torvania.protocol.ProtocolFactory;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.utils.CbProtocolTools;

public class SharePictureRunnable implements Runnable {

	final CbProtocolTools tools;
	private final String picturePath;
	private final ShineServices services;

	public SharePictureRunnable(CbProtocolTools tools, String picturePath,
			ShineServices services) {
		super();
		this.tools = tools;
		this.picturePath = picturePath;
		this.services = services;
	}

	@Override
	public void run() {
		if (null != CbProtocolTools.context) {
			Object result = ProtocolFactory.getCbProtocolInstance()
					.sharePicture(picturePath);
			Intent intent = new Intent(
					"cn.com.torvania.protocol.SimpleResponseReceiver.ActionOperatorHandler");
			intent.putExtra("paramKeyCode", services.toString());
			// A non-String result fails this cast before sendBroadcast runs, so nothing is
			// delivered for that share.
			intent.putExtra("paramKeyResult", (String) result);
			CbProtocolTools.context.sendBroadcast(intent);
		}
	}

}
