/*
 * Handles the exit dialog's buttons. Cancel only dismisses it, while confirm dismisses it,
 * finishes the main activity and ends the whole process with System.exit(0).
 */
package unnamed;

import android.view.View;

import unnamed.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.adapter.MaintainDailog;

public class ExitDialogClickListener implements View.OnClickListener{
	
	final MainActivity activity;
	View dialogView;
	MaintainDailog dialog;

	public ExitDialogClickListener(MainActivity activity,View dialogView,MaintainDailog dialog) {
		
		this.activity = activity;
		this.dialogView = dialogView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_btn_cancel:
			dialog.dismiss();
			break;
		case R.id.dialog_btn_confirm:
			dialog.dismiss();
			activity.finish();
			// System.exit ends the process at once, so nothing after this call runs.
			System.exit(0);
			break;
		default:
			break;
		}
		
	}

}
