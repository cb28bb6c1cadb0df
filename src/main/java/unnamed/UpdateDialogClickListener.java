/*
 * Handles the update dialog's buttons. Cancel only closes the dialog. Ok starts the fragment's APK
 * download and then closes the dialog. Clicks from any other view id do nothing.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.fragment.SettingFragment;

public class UpdateDialogClickListener implements android.view.View.OnClickListener {
	View anchorView;
	MaintainDailog dialog;
    final SettingFragment settingFragment;
	
	public UpdateDialogClickListener(SettingFragment fragment, View v,
			MaintainDailog d) {
		this.settingFragment = fragment;
		anchorView = v;
		dialog = d;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dialog.dismiss();
			break;
		case R.id.ok:
			settingFragment.downLoadApk();
			dialog.dismiss();
			break;
		}
	}
}
