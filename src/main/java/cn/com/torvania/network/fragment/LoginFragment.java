/*
 * Login screen. It reads the phone number and password, checks them, and starts a background login
 * task with both. Other buttons open the register page or the password recovery page. The host
 * activity must implement CommenListener; it is cast in onAttach, and setUserView passes a
 * logged-in user on to it. Static accessors expose the button, input manager, listener, progress
 * dialog and logging-in flag.
 */
package cn.com.torvania.network.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.WangJiPasswordActivity;
import cn.com.torvania.network.app.UIHelper;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.User;

import unnamed.LoginTask;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = "LoginFragment";
	private View rootView;
	private Button loginButton;
	private Button registerButton;
	private EditText phoneEdit;
	private EditText passwordEdit;
	private InputMethodManager inputMethodManager;
	private TextView forgotPasswordView;
	private BaseFragment.CommenListener listener;
	private ProgressDialog progressDialog;
	LoginTask loginTask;
	private boolean loggingIn = false;
	public LoginFragment() {
	}

	public static Button getLoginButton(LoginFragment instance) {
		return instance.loginButton;
	}

	public static InputMethodManager getInputMethodManager(LoginFragment instance) {
		return instance.inputMethodManager;
	}

	public static BaseFragment.CommenListener getListener(LoginFragment instance) {
		return instance.listener;
	}

	public static ProgressDialog getProgressDialog(LoginFragment instance) {
		return instance.progressDialog;
	}

	public static void setProgressDialog(LoginFragment instance, ProgressDialog progressDialog) {
		instance.progressDialog = progressDialog;
	}

	public static void setLoggingIn(LoginFragment instance, boolean loggingIn) {
		instance.loggingIn = loggingIn;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This cast throws ClassCastException if the host activity does not implement
		// CommenListener.
		listener = (BaseFragment.CommenListener) activity;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		baidutongji.onPageStart(getActivity(), R.string.activity_home_kfriend);	
	}
	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(getActivity(), R.string.activity_home_kfriend);	
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_login, container, false);

		findViews();

		bindListeners();

		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:

			attemptLogin();
			break;
		case R.id.register_button:
			// Request code 10001 is passed with the activity, so the register result returns to
			// the activity.
			UIHelper.toRegisterPageForResult(getActivity(), 10001);
			break;
		case R.id.forgot_password_textview:
			Intent intent = new Intent(getActivity()
					.getApplicationContext(),WangJiPasswordActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	private void attemptLogin() {
		String username = phoneEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		// The phone is checked by its untrimmed length. Input of "   " passes here, is trimmed to
		// "", and then fails the 11-digit check below with the wrong-username toast.
		if (phoneEdit.length() == 0) {
			ToastUtils.showShot(getActivity(), getResources().getString(R.string.phone_is_null));
			return;
		} else if (password.length() == 0) {
			ToastUtils.showShot(getActivity(), getResources().getString(R.string.password_is_null));
			return;
		} else {
			// The phone must be exactly 11 digits after trimming: "13800000000" passes, while a
			// 10-digit value or one containing "+" does not.
			if (TextUtils.isDigitsOnly(username) && (username.length() == 11)) {
				
				// A new task is created for each attempt because an AsyncTask runs only once.
				loginTask = new LoginTask(this);
				loginTask.execute(username,password);
			} else {
				api.showToast(getString(R.string.login_wrong_username));
			}
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d(TAG, "LoginFragment onDestroy()");
		// The dialog is cancelled only while the login task is still running; otherwise it is left
		// as it is.
		if(progressDialog != null && loginTask.getStatus() == AsyncTask.Status.RUNNING){
			progressDialog.cancel();
		}
	}
	public void setUserView(User user) {
		// The user is forwarded to the host activity through the listener cast in onAttach.
		listener.setupUserView(user);
	}
	void findViews() {
		loginButton = (Button) rootView.findViewById(R.id.login_button);
		registerButton = (Button) rootView.findViewById(R.id.register_button);
		phoneEdit = (EditText) rootView.findViewById(R.id.login_phone);
		passwordEdit = (EditText) rootView.findViewById(R.id.login_password);
		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		forgotPasswordView = (TextView) rootView.findViewById(R.id.forgot_password_textview);
	}

	void bindListeners() {
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgotPasswordView.setOnClickListener(this);
	}

}
