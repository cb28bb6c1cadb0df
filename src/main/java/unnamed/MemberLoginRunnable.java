/*
 * Sends a member login with the given username and password through the shared protocol instance.
 * The reply string is broadcast on the operator action. Nothing is sent when
 * CbProtocolTools.context is null.
 */
package unnamed;

import android.content.Intent;

import cn.com.torvania.protocol.ProtocolFactory;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.utils.CbProtocolTools;

public class MemberLoginRunnable implements Runnable {

	final CbProtocolTools tools;
	private final String username;
	private final String password;
	private final ShineServices services;

	public MemberLoginRunnable(CbProtocolTools tools, String username,
			String password, ShineServices services) {
		super();
		this.tools = tools;
		this.username = username;
		this.password = password;
		this.services = services;
	}

	@Override
	public void run() {
		if (null != CbProtocolTools.context) {
			Object result = ProtocolFactory.getCbProtocolInstance()
					.memberLogin(username, password);
			Intent intent = new Intent(
					"cn.com.torvania.protocol.SimpleResponseReceiver.ActionOperatorHandler");
			// Several runnables share this one action, so the services value in paramKeyCode is
			// what marks this broadcast as the login reply.
			intent.putExtra("paramKeyCode", services.toString());
			intent.putExtra("paramKeyResult", (String) result);
			CbProtocolTools.context.sendBroadcast(intent);
		}
	}

}
