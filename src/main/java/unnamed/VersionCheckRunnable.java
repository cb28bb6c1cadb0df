/*
 * Fetches the server's version info into MainActivity and compares it with the installed version
 * name parsed as a double. A lower installed version calls downLoadApk; an equal or higher one is
 * only logged.
 */
package unnamed;

import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.utils.LogUtil;

public class VersionCheckRunnable implements Runnable {
	final MainActivity activity;

	public VersionCheckRunnable(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			MainActivity.setVersionInfo(activity, MainActivity.getApi(activity).getVersionInfo());
		} catch (AppException e) {
			e.printStackTrace();
		} finally {

			// The finally block runs even when the fetch throws, so it then uses whatever version
			// info MainActivity already held, or does nothing if that is null.
			if (MainActivity.getVersionInfo(activity) != null) {

				LogUtil.i("MainActivity", MainActivity.getVersionInfo(activity).toString());
				try {
					LogUtil.i("MainActivity", "" + MainActivity.getAppVersionName(activity));
					LogUtil.i("MainActivity", "" + MainActivity.getVersionInfo(activity).getVersionNumber());
					// An installed "1.2" against server 1.3 is lower, so the download starts; a
					// name such as "1.2.3" fails to parse and goes to the catch below without a
					// download.
					if (Double.parseDouble(MainActivity.getAppVersionName(activity)) >= MainActivity.getVersionInfo(activity).getVersionNumber()) {
						LogUtil.i("MainActivity", " >= 无需升级");
					} else {
						LogUtil.i("MainActivity", "版本号不同 ,提示用户升级 ");
						activity.downLoadApk();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
