package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.activity.ZhuCeActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.JsonResult;

/**
 * Checks that the phone number is not registered yet, then asks the server to send the SMS code
 * and starts the countdown on the code button.
 */
public class CheckPhoneTask extends AsyncTask<String, Integer, Object> {

	final ZhuCeActivity activity;

	public CheckPhoneTask(ZhuCeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(String... params) {
		String phone = params[0];
		try {
			// true means the number already has an account, so no code is requested
			if (activity.api.verifyPhoneisRegister(phone)) {
				return Boolean.TRUE;
			}
			return activity.api.getValidateCode(phone);
		} catch (AppException e) {
			return e;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof AppException) {
			((AppException) result).makeToast(activity);
		} else if (result instanceof Boolean) {
			ToastUtils.showShot(activity, activity.getResources().getString(R.string.phone_already_registered));
		} else if (result instanceof JsonResult) {
			ZhuCeActivity.getCountDownTimer(activity).start();
			activity.api.showToast(((JsonResult) result).getSummary());
		}
	}
}
