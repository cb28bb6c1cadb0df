/*
 * Logs the user in with a name and password off the UI thread while a progress dialog is shown.
 * onPreExecute stores the dialog on the fragment, and doInBackground returns the User or the
 * caught AppException. onPostExecute either toasts a failure or records the session, updates the
 * view, hides the keyboard and switches to the find-voice menu. The dialog is dismissed and
 * cleared at the end of both paths.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.fragment.LoginFragment;
import cn.com.torvania.network.vo.MenuAction;
import cn.com.torvania.network.vo.User;

/** AsyncTask that logs the user in */
public class LoginTask extends AsyncTask<String, Integer, Object> {
	final LoginFragment fragment;

	public LoginTask(LoginFragment owner) {
		super();
		fragment = owner;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The last argument makes the dialog cancelable by the user.
		LoginFragment.setProgressDialog(fragment, ProgressDialog.show(fragment.getActivity(),
				"", "请稍后...", false, true));
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Resets the fragment's logging-in flag when the task is cancelled.
		LoginFragment.setLoggingIn(fragment, false);
	}

	private String userName;
	private String password;

	/**
	 * Executed in background thread
	 */
	@Override
	protected Object doInBackground(String... args) {
		// args must hold the user name at index 0 and the password at index 1.
		userName = args[0];
		password = args[1];
		User result = null;
		try {
			result = fragment.api.userLogin(userName, password);
			// The plain password is set on the returned User, so the object stored in the session
			// carries it.
			result.setPassord(password);
		} catch (AppException e) {
			// the exception is handed to onPostExecute as the result
			return e;
		}
		return isCancelled() ? null : result;
	}

	/**
	 * Display the status message
	 */
	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof AppException) {
			fragment.api.showToast(fragment.getString(R.string.login_failed));
			// The dialog is cancelled here and then also dismissed and cleared by the shared step
			// below.
			LoginFragment.getProgressDialog(fragment).cancel();
		} else if (result instanceof User) {
			User user = (User) result;
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putSerializable("user", user);
			// The session is updated before the view, so setUserView runs with the user already
			// logged in.
			fragment.session.login(user);
			fragment.api.showToast(fragment
					.getString(R.string.login_successful));
			fragment.setUserView(user);
			LoginFragment.getInputMethodManager(fragment).hideSoftInputFromWindow(
					LoginFragment.getLoginButton(fragment).getWindowToken(), 0);
			LoginFragment.getListener(fragment).switchContent(MenuAction.FINDVOICE);
		}
		if (LoginFragment.getProgressDialog(fragment) != null) {
			LoginFragment.getProgressDialog(fragment).dismiss();
			LoginFragment.setProgressDialog(fragment, null);
		}
	}
}
