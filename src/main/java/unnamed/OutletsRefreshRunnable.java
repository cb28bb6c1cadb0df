/*
 * Fetches outlets info for InKtvLoginActivity and broadcasts it with action "outlets" even when it
 * is null, in which case the extra holds null. Only a non-null result enters the session history.
 * The default check runs either way, so when no default is set a null result is passed to
 * setDefaultOutlets. An AppException skips the broadcast.
 */
package unnamed;

import android.content.Intent;

import cn.com.torvania.network.activity.InKtvLoginActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Outlets;

public class OutletsRefreshRunnable implements Runnable {
	final InKtvLoginActivity activity;

	public OutletsRefreshRunnable(InKtvLoginActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			Outlets outlets = activity.api.inktvGetOutletsInfo();
			if (outlets != null) {
				LogUtil.i("InKtvLoginActivity", "the outlet Name is " + outlets.getOutletsName());
			}
			Intent intent = new Intent();
			intent.setAction("outlets");
			intent.putExtra("outlets", outlets);
			if (outlets != null) {
				activity.session.addOutletsHistory(outlets);
			}
			if (!activity.session.getIssetDefaultOutlets()) {
				activity.session.setDefaultOutlets(outlets);
			}
			activity.sendBroadcast(intent);
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
}
