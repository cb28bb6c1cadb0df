/*
 * Handles the two buttons of a feedback dialog. Cancel only dismisses the dialog. Confirm checks
 * the text field and, if the text is not blank, dismisses the dialog and starts a
 * SubmitFeedbackTask with the text.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.VoiceDetailActivity;
import cn.com.torvania.network.adapter.MaintainDailog;

public class FeedbackDialogClickListener implements View.OnClickListener {
	final VoiceDetailActivity activity;
	EditText input;
	View view;
	MaintainDailog dialog;
	
	public FeedbackDialogClickListener(VoiceDetailActivity activity, View view, MaintainDailog dialog){
		this.activity = activity;
		this.view = view;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// The field is looked up on every click, so the text read is whatever is typed at that
		// moment.
		input = (EditText) view.findViewById(R.id.feedback_edit); 
		switch (v.getId()) {
		case R.id.maintain_no:
			dialog.dismiss();
			break;
		case R.id.maintain_ok:
			if (input.getText().toString().trim().isEmpty()) {// 无输入内容
				ToastUtils.showShot(activity.shineApp, activity
						.getResources().getString(R.string.feedback_tips));
				break;
			}
			dialog.dismiss();
			SubmitFeedbackTask mail = new SubmitFeedbackTask(activity);
			// The untrimmed text is submitted; trimming is used only for the emptiness check
			// above.
			mail.execute(input.getText().toString());
			break;
		default:
			break;
		}	
	}
}
