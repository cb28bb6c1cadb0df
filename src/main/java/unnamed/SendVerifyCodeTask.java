package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.activity.WangJiPasswordActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.JsonResult;

/**
 * Asks the server to send the SMS code to the number typed on the password recovery screen, then
 * starts the countdown on the code button.
 */
public class SendVerifyCodeTask extends AsyncTask<Object, Integer, Object> {

	final WangJiPasswordActivity activity;

	public SendVerifyCodeTask(WangJiPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			return activity.api.getValidateCode(WangJiPasswordActivity.getPhoneNumber(activity));
		} catch (AppException e) {
			return e;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof AppException) {
			((AppException) result).makeToast(activity);
		} else if (result instanceof JsonResult) {
			WangJiPasswordActivity.getCountDownTimer(activity).start();
			activity.api.showToast(((JsonResult) result).getSummary());
		}
	}
}
