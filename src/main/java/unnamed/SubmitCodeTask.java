package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.activity.ChangePhoneNumberActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.User;

/**
 * Binds the new phone number with its SMS code. The user the server returns replaces the session
 * user and the screen closes.
 */
public class SubmitCodeTask extends AsyncTask<String, Integer, Object> {

	final ChangePhoneNumberActivity activity;

	public SubmitCodeTask(ChangePhoneNumberActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Expects the phone number and the code, in that order.
	 */
	@Override
	protected Object doInBackground(String... params) {
		try {
			return activity.api.modifyUserPhone(params[0], params[1]);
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
			// The stored password is kept, the server does not send it back.
			user.setPassord(activity.session.getUser().getPassord());
			activity.session.updateUser(user);
			activity.api.showToast(R.string.bind_phone_success);
			activity.finish();
		}
	}
}
