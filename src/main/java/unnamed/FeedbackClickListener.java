/*
 * Handles the OK and cancel buttons of PlayingFragment's feedback dialog. OK reads the trimmed
 * text from the dialog's feedback field. If that text is not empty, it dismisses the dialog and
 * submits the text with FeedbackSubmitTask; if it is empty, the dialog stays open and a toast asks
 * for input. Cancel only dismisses.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.fragment.PlayingFragment;

public class FeedbackClickListener implements View.OnClickListener {

	final PlayingFragment fragment;
	View dialogView;
	MaintainDailog dialog;
	EditText input;
	

	public FeedbackClickListener(PlayingFragment fragment, View feedbackView,
			MaintainDailog dialog) {
		this.fragment = fragment;
		this.dialogView = feedbackView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// The field is looked up again on each click, inside the dialog view passed to the
		// constructor.
		input = (EditText) dialogView.findViewById(R.id.feedback_edit);
		switch (view.getId()) {
		case R.id.maintain_ok:

			String feedbackInput = input.getText().toString().trim();
			if (!feedbackInput.isEmpty()) {
				dialog.dismiss();

				new FeedbackSubmitTask(fragment).execute(feedbackInput);
			} else
				ToastUtils.showShot(fragment.shineApp, fragment.getResources().getString(
						R.string.feedback_input_null));
			break;

		case R.id.maintain_no:
			dialog.dismiss();
			break;
		}
	}

}
