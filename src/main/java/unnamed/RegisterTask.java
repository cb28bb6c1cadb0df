package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import cn.com.torvania.network.activity.ZhuCeActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.User;

/**
 * Registers the new account. The user the server returns is logged in and the screen closes with
 * RESULT_OK, so the caller shows the user.
 */
public class RegisterTask extends AsyncTask<String, Integer, Object> {

	final ZhuCeActivity activity;
	private String password;

	public RegisterTask(ZhuCeActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Expects phone, code, nickname, sex, birthday, password and city code, in that order.
	 */
	@Override
	protected Object doInBackground(String... params) {
		password = params[5];
		try {
			return activity.api.registerUser(params[0], password, params[2], params[3],
					params[4], params[6], params[1]);
		} catch (AppException e) {
			return e;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof AppException) {
			((AppException) result).makeToast(activity);
		} else if (result instanceof User) {
			User user = (User) result;
			// The password is copied onto the returned User, as the login does.
			user.setPassord(password);
			activity.session.login(user);
			activity.setResult(Activity.RESULT_OK, new Intent());
			activity.finish();
		}
	}
}
