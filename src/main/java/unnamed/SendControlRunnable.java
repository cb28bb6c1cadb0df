/*
 * Sends a control key code through the shared protocol instance, then routes the result one of two
 * ways. A handler that is an IResultUIHandler gets it indirectly, through a broadcast on the
 * control action. Any other handler is called directly with the view and the raw result, on
 * whatever thread runs this runnable.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import cn.com.torvania.protocol.ProtocolFactory;
import cn.com.torvania.protocol.interfaces.IResultHandler;
import cn.com.torvania.protocol.interfaces.IResultUIHandler;
import cn.com.torvania.protocol.utils.CbProtocolTools;

public class SendControlRunnable implements Runnable {

	final CbProtocolTools tools;
	private final int keyCode;
	private final IResultHandler resultHandler;
	private final View view;

	public SendControlRunnable(CbProtocolTools tools, int keyCode,
			IResultHandler resultHandler, View view) {
		super();
		this.tools = tools;
		this.keyCode = keyCode;
		this.resultHandler = resultHandler;
		this.view = view;
	}

	@Override
	public void run() {
		// Unlike the operator runnables, the request is sent even when CbProtocolTools.context is
		// null; only the broadcast path needs the context, and there the result is then dropped.
		Object result = ProtocolFactory.getCbProtocolInstance()
				.sendControlProtocol(keyCode);
		if (resultHandler instanceof IResultUIHandler) {
			if (null != CbProtocolTools.context) {
				Intent intent = new Intent(
						"cn.com.torvania.protocol.SimpleResponseReceiver.ActionControlHandler");
				// On this action paramKeyCode carries the int key code itself, not a services
				// string.
				intent.putExtra("paramKeyCode", keyCode);
				intent.putExtra("paramKeyResult", (String) result);
				CbProtocolTools.context.sendBroadcast(intent);
				Log.i("sendRequestByCode",
						"sendBroadcast TO: cn.com.torvania.protocol.SimpleResponseReceiver.ActionControlHandler");
			}
		} else {
			// A null resultHandler fails the instanceof test and reaches this call, throwing
			// NullPointerException.
			resultHandler.handler(view, result);
		}
	}

}
