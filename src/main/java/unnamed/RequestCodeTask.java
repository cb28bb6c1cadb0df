package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.activity.ChangePhoneNumberActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.JsonResult;

/**
 * Asks the server to send the SMS code to the new phone number, then starts the countdown on the
 * code button.
 */
public class RequestCodeTask extends AsyncTask<String, Integer, Object> {

	final ChangePhoneNumberActivity activity;

	public RequestCodeTask(ChangePhoneNumberActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(String... params) {
		try {
			return activity.api.getValidateCode(params[0]);
		} catch (AppException e) {
			return e;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof AppException) {
			((AppException) result).makeToast(activity);
		} else if (result instanceof JsonResult) {
			ChangePhoneNumberActivity.getCountDownTimer(activity).start();
			activity.api.showToast(((JsonResult) result).getSummary());
		}
	}
}
