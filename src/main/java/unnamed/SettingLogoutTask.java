/*
 * Calls the logout API on a background thread. Then, on the UI thread, it ends the local session,
 * removes the user display, switches to the song-finding screen and shows a toast.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.fragment.SettingFragment;
import cn.com.torvania.network.vo.MenuAction;

public class SettingLogoutTask extends AsyncTask<String, Integer, Object> {
	
    final SettingFragment settingFragment;

	@Override
	protected Object doInBackground(String... params) {
		return doLogout(params);
	}

	/**
	 * Returns the API result, or the caught AppException in its place, so a server failure still
	 * reaches onPostExecute.
	 */
	protected Object doLogout(String... params) {
		Object object = null;
		try {
			object = this.settingFragment.api.userLogout();
		} catch (AppException e) {
			object = e;
		}
		return object;
	}

	public SettingLogoutTask(SettingFragment fragment) {
		this.settingFragment = fragment;
	}
	
	@Override
	protected void onPostExecute(Object result) {

		// The result is not checked, so the local logout happens even when the server call failed.
		this.settingFragment.session.logout();
		// 取消登录用户在用户界面的展示代码
		SettingFragment.getListener(settingFragment).removeUserVire();
		// 登出后立即切换到点歌界面
		SettingFragment.getListener(settingFragment).switchContent(MenuAction.FINDVOICE);

		this.settingFragment.api.showToast(R.string.string_007f);

	}
}
