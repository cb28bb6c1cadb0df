package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import cn.com.torvania.network.activity.ChangePasswordActivity;
import cn.com.torvania.network.app.AppException;

/**
 * After a password change the user logs out, so the next login uses the new password. Result 102
 * tells the profile screen, which closes and flags the settings page.
 */
public class PasswordChangedTask extends AsyncTask<Object, Integer, Object> {

	final ChangePasswordActivity activity;

	public PasswordChangedTask(ChangePasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			activity.api.userLogout();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.session.logout();
		activity.setResult(102, new Intent());
		activity.finish();
	}
}
