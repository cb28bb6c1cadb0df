/*
 * Any click just dismisses the dialog; the menu fragment reference is kept but unused in
 * `onClick`.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.fragment.FragmentMenuLeft;

public class MenuCancelClickListener implements View.OnClickListener{

    final FragmentMenuLeft left;
	private final MaintainDailog dialog;

	public MenuCancelClickListener(FragmentMenuLeft left, MaintainDailog dailog) {
		this.left = left;
		this.dialog = dailog;
	}

	@Override
	public void onClick(View v) {
        dialog.dismiss();
	}
	
}
