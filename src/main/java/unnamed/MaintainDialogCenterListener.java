/*
 * Handles the two dialog buttons: cancel only dismisses, and load dismisses and then opens login
 * through the fragment. Other view ids do nothing.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.fragment.FragmentInktvCenter;

public class MaintainDialogCenterListener implements View.OnClickListener {
    final FragmentInktvCenter center;
	/**
	 * Stored by the constructor but not read in `onClick`.
	 */
	View view;
	MaintainDailog dialog;
	public MaintainDialogCenterListener(FragmentInktvCenter center, View view, MaintainDailog dialog)
	{
		this.center = center;
		this.view = view;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			// Both cases dismiss first, so the dialog is closed before login is launched.
			case R.id.cancel_maintain:
				dialog.dismiss();
				break;
			case R.id.load_maintain:
				dialog.dismiss();
				FragmentInktvCenter.launchLogin(center);
				break;
		}		
	}
}
