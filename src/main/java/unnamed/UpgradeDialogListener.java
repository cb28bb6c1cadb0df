/*
 * Handles the upgrade prompt's buttons. OK closes the dialog and starts the APK download through
 * the version service, and cancel closes the dialog and stops the service.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.service.VersionContolService;

public class UpgradeDialogListener implements View.OnClickListener {
	final VersionContolService versionService;
	EditText editText;
	View view;
	MaintainDailog dialog;

	public UpgradeDialogListener(VersionContolService owner, View view,
			MaintainDailog dialog) {
		versionService = owner;
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// 点击对话框的确定按钮事件

		editText = (EditText) view.findViewById(R.id.edit);
		switch (v.getId()) {
		case R.id.ok_btn:
			// In both branches the dialog is dismissed before the service is told what to do.
			dialog.dismiss();
			versionService.downLoadApk();

			break;
		case R.id.cancel_btn:
			// 点击取消，取消对话框
			dialog.dismiss();
			versionService.stopSelf();
			break;
		}
	}
}
