/*
 * Closes the given dialog when any view it is attached to is clicked.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.fragment.SettingFragment;

public class DismissClickListener implements android.view.View.OnClickListener {
	
    final SettingFragment settingFragment;
	private final MaintainDailog dialog;

	public DismissClickListener(SettingFragment fragment, MaintainDailog dialog) {
		this.settingFragment = fragment;
		this.dialog = dialog;
	}

	/**
	 * There is no view id check, so every click on any view with this listener dismisses the
	 * dialog.
	 */
	public void onClick(View v) {
		dialog.dismiss();
	}

}
