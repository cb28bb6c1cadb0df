/*
 * Deletes the selected song at index through the shared protocol instance. The result string is
 * broadcast on the operator action, with the services value as paramKeyCode. When
 * CbProtocolTools.context is null, neither the delete nor the broadcast happens.
 */
package unnamed;

import android.content.Intent;

import cn.com.torvania.protocol.ProtocolFactory;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.utils.CbProtocolTools;

public class DeleteSelectedSongRunnable implements Runnable {

	final CbProtocolTools tools;
	private final int index;
	private final ShineServices services;

	public DeleteSelectedSongRunnable(CbProtocolTools tools, int index,
			ShineServices services) {
		super();
		this.tools = tools;
		this.index = index;
		this.services = services;
	}

	@Override
	public void run() {
		if (null != CbProtocolTools.context) {
			Object result = ProtocolFactory.getCbProtocolInstance()
					.deleteSelectedSong(index);
			Intent intent = new Intent(
					"cn.com.torvania.protocol.SimpleResponseReceiver.ActionOperatorHandler");
			intent.putExtra("paramKeyCode", services.toString());
			// The cast requires deleteSelectedSong to hand back a String or null.
			intent.putExtra("paramKeyResult", (String) result);
			CbProtocolTools.context.sendBroadcast(intent);
		}
	}

}
