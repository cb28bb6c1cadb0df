/*
 * Changes the user's password on a background thread. doInBackground reads the new and confirm
 * fields from the activity, trims them and calls the activity's api. onPostExecute then shows a
 * success or failure toast. On success it starts PasswordChangedTask; on failure it empties both
 * fields so the user types them again.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.activity.ChangePasswordActivity;
import cn.com.torvania.network.app.AppException;

public class ChangePasswordTask extends AsyncTask<Object, Object, Object> {
	final ChangePasswordActivity activity;

	public ChangePasswordTask(final ChangePasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		final String password = ChangePasswordActivity
				.getPasswordEdit(activity).getText().toString().trim();
		final String confirmPassword = ChangePasswordActivity
				.getConfirmPasswordEdit(activity).getText().toString().trim();
		// Starts false so that an AppException from modifyPassword is reported to onPostExecute as
		// a failed change instead of escaping the task.
		boolean result = false;
		try {
			result = activity.api.modifyPassword(password, confirmPassword);
		} catch (AppException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		// The cast holds because doInBackground returns the autoboxed boolean on every path,
		// including after a caught AppException.
		if ((Boolean) result) {
			ToastUtils.showShot(activity.shineApp, activity.getResources()
					.getString(R.string.umid_toast_modify_password_success));
			new PasswordChangedTask(activity).execute();
		} else {
			ToastUtils.showShot(activity.shineApp, activity.getResources()
					.getString(R.string.umid_toast_modify_password_fail));

			// Clearing happens on the UI thread here; doing it in doInBackground would touch the
			// views off the main thread.
			ChangePasswordActivity.getPasswordEdit(activity).setText("");
			ChangePasswordActivity.getConfirmPasswordEdit(activity).setText("");
		}
		super.onPostExecute(result);
	}
}
