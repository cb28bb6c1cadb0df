package unnamed;

import android.view.View;

import unnamed.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.adapter.MaintainDailog;

public class MaintainDialogClickListener implements View.OnClickListener{
	
	final MainActivity activity;
	View dialogView;
	MaintainDailog dialog;

	public MaintainDialogClickListener(MainActivity activity,View dialogView,MaintainDailog dialog) {
		
		this.activity = activity;
		this.dialogView = dialogView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maintain_dialog_cancel_btn:
			dialog.dismiss();
			break;
		case R.id.maintain_dialog_ok_btn:
			dialog.dismiss();
			activity.finish();
			System.exit(0);
			break;
		default:
			break;
		}
		
	}

}
