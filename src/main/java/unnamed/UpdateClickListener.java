/*
 * Handles the two buttons of MainActivity's update dialog. Cancel just closes the dialog. Confirm
 * closes it, creates the wait popup on first use with its text views and cancel button wired,
 * shows the popup, and starts an ApkDownloadTask against serverAddress. The play service is
 * stopped afterwards for any view.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.ui.WaitPopWindow;

public class UpdateClickListener implements View.OnClickListener{

	final MainActivity activity;
	View dialogView;
	EditText inputText;
	MaintainDailog dialog;

	public UpdateClickListener(MainActivity activity, View dialogView, MaintainDailog dialog) {
		
		this.activity = activity;
		this.dialogView = dialogView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		inputText = (EditText)dialogView.findViewById(R.id.update_input_et);
		switch (v.getId()) {
		// 关闭弹框
		case R.id.dialog_btn_cancel:
			dialog.dismiss();
			break;
		// 下载更新
		case R.id.dialog_btn_confirm:
			dialog.dismiss();
			// The popup is built once and kept on the activity, so later updates reuse it and its
			// listeners.
			if (activity.waitPopWindow == null) {
				activity.waitPopWindow = new WaitPopWindow(activity);
				MainActivity.setDialogTextView(activity, (TextView)activity.waitPopWindow.popWaitLayout.findViewById(R.id.dialog_msg));
				MainActivity.setSecondaryTextView(activity, (TextView)activity.waitPopWindow.popWaitLayout.findViewById(R.id.secondary_text_view));
				// 返回按钮
				activity.waitPopWindow.popWaitLayout.findViewById(R.id.btn_cancel)
						.setOnClickListener(activity);
				
				
			}
			activity.waitPopWindow.show(activity.findViewById(R.id.main_layout));
			// The task is stored on the activity before it runs; ApkDownloadListener later
			// dismisses this same popup.
			MainActivity.setTaskCallback(activity, new ApkDownloadTask(activity));
			MainActivity.getTaskCallback(activity).execute(activity.serverAddress
							);
			break;
		default:
			break;
		}
		// This runs after the switch, so even Cancel stops the play service.
		MainActivity.stopPlayServiceOf(activity);
	}
}
