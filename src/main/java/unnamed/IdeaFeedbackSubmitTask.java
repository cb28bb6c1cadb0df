/*
 * Submits a feedback form and reports the outcome on the UI thread through progress updates rather
 * than the task result. doInBackground reads the contact and content fields, checks the contact as
 * an email, calls the api and publishes one of three keys. onProgressUpdate turns each key into a
 * toast and closes the activity on success.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.activity.IdeaFeedbackActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.utils.FileService;

public class IdeaFeedbackSubmitTask extends AsyncTask<Object, Object, Object> {
    final IdeaFeedbackActivity activity;

    public IdeaFeedbackSubmitTask(IdeaFeedbackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onProgressUpdate(Object... messages) {
        // Keys are matched ignoring case; an unknown key shows nothing.
        if ("errorEmail".equalsIgnoreCase(messages[0].toString())) {
            ToastUtils.showShot(activity, activity.getResources().getString(R.string.isEmail));
        } else if ("error".equalsIgnoreCase(messages[0].toString())) {
            ToastUtils.showShot(activity, activity.getResources().getString(R.string.no_info_error));
        } else if ("success".equalsIgnoreCase(messages[0].toString())) {
            // 反馈成功后，提示用户成功，然后结束该Activity
            ToastUtils.showShot(activity, activity.getResources().getString(R.string.feedback_success));
            activity.finish();
        }
        super.onProgressUpdate(messages);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // 联系方式
        String contactStr = IdeaFeedbackActivity.getContactEdit(activity).getText().toString().trim();
        // 内容
        String contentStr = IdeaFeedbackActivity.getContentEdit(activity).getText().toString().trim();
        // An empty contact skips the email check, so contact is optional; a non-empty one must
        // pass FileService.isEmail or nothing is submitted.
        if (!"".equals(contactStr) && FileService.isEmail(contactStr) == false) {
            // 验证Email是否正确
            publishProgress("errorEmail");
            return null;
        }
        // Concatenating with an empty string gives the type in text form for the api call.
        String typeStr = IdeaFeedbackActivity.getType(activity) + "";
        try {
            // 提交反馈信息
            boolean flag = activity.api.submitFeedback(typeStr, contentStr, contactStr, "", "");
            if (flag) {
                publishProgress("success");
            } else {
                publishProgress("error");
            }
        } catch (AppException e) {
            // A thrown submit is reported to the user like a failed one.
            e.printStackTrace();
            publishProgress("error");
        }
        return null;
    }
}
