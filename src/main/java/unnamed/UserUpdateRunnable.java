/*
 * When the session holds a user, fetches the latest user info, replaces the session's user with
 * it, and sets the update flag. With no user nothing is fetched, and an AppException leaves the
 * flag unset.
 */
package unnamed;

import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.User;

public class UserUpdateRunnable implements Runnable {
	final MainActivity activity;

	public UserUpdateRunnable(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			if (MainActivity.getSessionManager(activity).getUser() != null) {
				User user = MainActivity.getApi(activity).getUpdataUserInfo();
				MainActivity.getSessionManager(activity).updateUser(user);
				MainActivity.getSessionManager(activity).setUpdate(true);
			}
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
}
