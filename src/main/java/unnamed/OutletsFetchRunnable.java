/*
 * Runs on a new thread started by InKtvLoginTask after a successful room login and fetches outlets
 * info through the activity's API. A non-null result is added to the session history, becomes the
 * default outlets if none is set, and is broadcast with action "outlets". A null result or an
 * AppException sends nothing.
 */
package unnamed;

import android.content.Intent;

import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Outlets;

class OutletsFetchRunnable implements Runnable {
	final InKtvLoginTask loginTask;

	OutletsFetchRunnable(InKtvLoginTask task) {
		loginTask = task;
	}

	public void run() {
		try {
			Outlets outlet = loginTask.activity.api.inktvGetOutletsInfo();
			LogUtil.i("InKtvLoginActivity", "this is  outlet:" + outlet);
			if (outlet != null) {
				LogUtil.i("InKtvLoginActivity", "the outlet Name is " + outlet.getOutletsName());
				Intent intent = new Intent();
				intent.setAction("outlets");
				intent.putExtra("outlets", outlet);
				loginTask.activity.session.addOutletsHistory(outlet);
				LogUtil.i("InKtvLoginActivity", "session.getIssetDefaultOutlets():"+loginTask.activity.session.getIssetDefaultOutlets());
				if (!loginTask.activity.session.getIssetDefaultOutlets()) {
					loginTask.activity.session.setDefaultOutlets(outlet);
				}
				loginTask.activity.sendBroadcast(intent);
			}
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
}
