/*
 * Logs into a room in the background and applies the outcome on the UI thread. The request
 * includes the session user's phone number and password when the session is logged in, and empty
 * strings otherwise. onPostExecute reads the reply's "result" field: "error" and "close" stop
 * protocol responses and leave the room logged out. Any other value records the server IP, starts
 * OutletsFetchRunnable, marks the session and the app as logged in, and finishes the activity with
 * loginResultCode.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.InKtvLoginActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.utils.URLUtils;
import cn.com.torvania.protocol.ProtocolFactory;
import cn.com.torvania.protocol.utils.BindToolFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class InKtvLoginTask extends AsyncTask<Object, Object, Object> {
	/**
	 * Written on the background thread and read by onPostExecute in place of its result argument;
	 * it stays null if login throws AppException.
	 */
	private JSONObject loginResult;
	final InKtvLoginActivity activity;

	public InKtvLoginTask(InKtvLoginActivity activity) {
		super();
		this.activity = activity;
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected Object doInBackground(Object... params) {
		InKtvLoginActivity.setLoginCode(activity, (String) params[0]);
		try {
			BindToolFactory.getCbProtocolTools().loginWithInit(InKtvLoginActivity.getServerIp(activity), InKtvLoginActivity.getLoginCode(activity), activity, activity, activity.getApplicationContext());

			if (activity.session.isLoggedIn()) {
				loginResult = activity.api.inktvLogin(InKtvLoginActivity.getServerIp(activity), String.valueOf(URLUtils.LAN_SERVER_PORT), activity.session.getUser().getPhoneNum(), activity.session.getUser().getPassord(), "2", InKtvLoginActivity.getLoginCode(activity));
			} else {
				loginResult = activity.api.inktvLogin(InKtvLoginActivity.getServerIp(activity), String.valueOf(URLUtils.LAN_SERVER_PORT), "", "", "2", InKtvLoginActivity.getLoginCode(activity));
			}
			// Clears the room flag after every request that did not throw; only the success branch
			// of onPostExecute sets it back to true.
			InKtvLoginActivity.setRoomLoggedIn(activity,false);
		} catch (AppException e) {
			e.printStackTrace();
		}

		return loginResult;
	}

	protected void onPostExecute(Object result) {
		LogUtil.i("InKtvLoginActivity", "inktvLogin：" + loginResult);
		// Null means an AppException was thrown before a reply arrived; length zero means an
		// object with no keys. Both cases show a timeout toast.
		if (loginResult == null || loginResult.length() == 0) {
			ToastUtils.showShot(InKtvLoginActivity.getActivityContext(activity), activity.getResources().getString(R.string.connect_timeout));
		} else {
			// If the reply has no "result" key, getString throws and status stays empty, so that
			// reply falls through to the success branch.
			String status = "";
			try {
				status = loginResult.getString("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogUtil.i("InKtvLoginActivity", "this is kTV status :" + status);
			if ("error".equals(status)) {
				Toast.makeText(activity, activity.getString(R.string.offline_message), Toast.LENGTH_SHORT).show();
				ProtocolFactory.getCbProtocolInstance().stopReceiveProtocolResponse();
				InKtvLoginActivity.setRoomLoggedIn(activity,false);
			} else if ("close".equals(status)) {
				Toast.makeText(activity, activity.getString(R.string.busy_message), Toast.LENGTH_SHORT).show();
				ProtocolFactory.getCbProtocolInstance().stopReceiveProtocolResponse();
				InKtvLoginActivity.setRoomLoggedIn(activity,false);
			} else {
				LogUtil.i("LoginAsync", "the http get code is correct!");
				URLUtils.setLAN_SERVER_IP(InKtvLoginActivity.getServerIp(activity));
				new Thread(new OutletsFetchRunnable(this)).start();
				// The flag must be set before setSignIn reads isRoomLoggedIn below, so the session
				// receives true.
				InKtvLoginActivity.setRoomLoggedIn(activity,true);
				Toast.makeText(activity, activity.getString(R.string.have_been_linked), Toast.LENGTH_SHORT).show();
				InKtvLoginActivity.setSynDone(activity,true);

				activity.session.isSign = true;
				activity.session.setSignIn(InKtvLoginActivity.isRoomLoggedIn(activity));

				activity.shineApp.setLoginKtv(true);
				Intent intent = new Intent();
				activity.setResult(InKtvLoginActivity.loginResultCode, intent);
				activity.finish();
				super.onPostExecute(result);
			}

		}
	}

}
