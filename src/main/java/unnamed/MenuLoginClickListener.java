package unnamed;

import android.view.View;

import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.fragment.FragmentMenuLeft;
import cn.com.torvania.network.vo.MenuAction;

/**
 * On click, switches the left menu to the LOGIN action and then dismisses the dialog, in that
 * order.
 */
public class MenuLoginClickListener implements View.OnClickListener{

    final FragmentMenuLeft left;
	private final MaintainDailog dialog;

	public MenuLoginClickListener(FragmentMenuLeft left, MaintainDailog dailog) {

		this.left = left;
		this.dialog = dailog;
	}

	@Override
	public void onClick(View v) {
        // The switch runs before `dismiss`, so the login fragment is requested while the dialog is
        // still showing.
        left.switchFragment(MenuAction.LOGIN);
        dialog.dismiss();
	}
	
}
