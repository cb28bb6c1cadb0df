/*
 * Binds a view to one control request. Each click passes the clicked view, the fixed key code and
 * the result handler to BindTools.sendRequestByCode.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.protocol.interfaces.IResultHandler;
import cn.com.torvania.protocol.utils.BindTools;

public class SendRequestClickListener implements View.OnClickListener {

	final BindTools bindTools;
	private final int keyCode;
	private final IResultHandler resultHandler;

	public SendRequestClickListener(BindTools bindTools, int keyCode,
			IResultHandler resultHandler) {
		super();
		this.bindTools = bindTools;
		this.keyCode = keyCode;
		this.resultHandler = resultHandler;
	}

	@Override
	public void onClick(View v) {
		// The clicked view is forwarded so the handler can later receive it alongside the result.
		bindTools.sendRequestByCode(v, keyCode, resultHandler);
	}

}
