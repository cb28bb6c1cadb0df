/*
 * Fetches outlets info and adds a non-null result to the session history. It then logs whether a
 * default outlets entry is set and, if none is, stores the result as the default, even when that
 * result is null. The result is always broadcast with action "outlets"; an AppException skips
 * every step after the point where it is thrown.
 */
package unnamed;

import android.content.Intent;

import cn.com.torvania.network.activity.InKtvLoginActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Outlets;

public class OutletsSyncRunnable implements Runnable {
	final InKtvLoginActivity activity;

	public OutletsSyncRunnable(InKtvLoginActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			Outlets outlets = activity.api.inktvGetOutletsInfo();
			if (outlets != null) {
				activity.session.addOutletsHistory(outlets);
			}
			LogUtil.i("InKtvLoginActivity", "session.getIssetDefaultOutlets():"+activity.session.getIssetDefaultOutlets());
			if (!activity.session.getIssetDefaultOutlets()) {
				activity.session.setDefaultOutlets(outlets);
			}
			Intent intent = new Intent();
			intent.setAction("outlets");
			intent.putExtra("outlets", outlets);
			activity.sendBroadcast(intent);
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
}
