/*
 * Submits feedback text in the background through api.submitFeedback. The text is params[0] and
 * must be a String; the call passes "1" and three empty strings as its other arguments. The
 * outcome is published as a keyword, and onProgressUpdate maps that keyword to a toast on the UI
 * thread.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.VoiceDetailActivity;
import cn.com.torvania.network.app.AppException;

public class SubmitFeedbackTask extends AsyncTask<Object, Object, Object> {

	final VoiceDetailActivity activity;
	
	SubmitFeedbackTask(VoiceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		if ("errorEmail".equalsIgnoreCase(values[0].toString())) {
			ToastUtils.showShot(activity.shineApp, activity.getResources()
					.getString(R.string.alert_email_error_simp));
		} else if ("error".equalsIgnoreCase(values[0].toString())) {
			ToastUtils.showShot(activity.shineApp, activity.getResources()
					.getString(R.string.operator_fail));
		} else if ("success".equalsIgnoreCase(values[0].toString())) {
			ToastUtils.showLong(activity.shineApp, activity.getResources()
					.getString(R.string.submit_feedback_suc));
		}
		super.onProgressUpdate(values);
	}

	@Override
	protected Object doInBackground(Object... params) {
		String contentString = ((String) params[0]);
		try {
			boolean flag = activity.api.submitFeedback("1", contentString, "", "",
					"");
			if (flag) {
				// Progress updates are how the outcome reaches the UI thread; doInBackground
				// always returns null.
				this.publishProgress("success");
			} else {
				this.publishProgress("error");
			}

		} catch (AppException e) {
			// An AppException is reported the same way as a false return, with the generic failure
			// toast.
			e.printStackTrace();
			this.publishProgress("error");
		}
		return null;
	}
}
