/*
 * Any message it handles, whatever its contents, dismisses the popup returned by
 * WaitPopWindow.getPopupWindow().
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.com.torvania.network.ui.WaitPopWindow;

public class DismissWaitHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		WaitPopWindow.getPopupWindow().dismiss();
	}

}
