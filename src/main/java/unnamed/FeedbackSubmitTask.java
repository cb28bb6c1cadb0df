/*
 * Sends feedback text to the server off the main thread and reports the outcome as a status string
 * through publishProgress; onProgressUpdate turns that string into a toast on the main thread.
 * "success" shows the long acknowledgement. "error" covers both a false reply and an AppException.
 * "errorEmail" is matched but never published in this class, and doInBackground always returns
 * null.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.fragment.PlayingFragment;

public class FeedbackSubmitTask extends AsyncTask<Object, Object, Object> {

	final PlayingFragment fragment;
	
	FeedbackSubmitTask(PlayingFragment playingfragment) {
		this.fragment = playingfragment;
	}
	
	protected void onProgressUpdate(Object... values) {
		if ("errorEmail".equalsIgnoreCase(values[0].toString()))
			ToastUtils.showShot(fragment.shineApp, "Email 格式错误");
		else if ("error".equalsIgnoreCase(values[0].toString()))
			ToastUtils.showShot(fragment.shineApp, "提交失败");
		else if ("success".equalsIgnoreCase(values[0].toString()))
			ToastUtils.showLong(fragment.shineApp, " 感谢您的信任，我们将按照“分级负责、属地管理，谁主管、谁负责，谁调查、谁答复”的原则，受理您反映的属于我们受理范围的举报，对其中属于我们受理范围的，我们将优先调查，优先答复。");
		super.onProgressUpdate(values);
	}

	protected Object doInBackground(Object... values) {
		
		String feedbackInput = (String) values[0];
		try {
			// The first argument "1" and the three empty strings are fixed; only the typed text
			// changes.
			if (fragment.api.submitFeedback("1", feedbackInput, "", "",
					""))
				publishProgress("success");
			else
				publishProgress("error");
		} catch (AppException e) {
			e.printStackTrace();
			publishProgress("error");
		}
		return null;
	}

}
