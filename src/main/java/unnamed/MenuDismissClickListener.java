package unnamed;

import android.view.View;

import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.fragment.FragmentMenuLeft;

/**
 * Dismisses the held dialog on every click, whatever view was clicked; the fragment reference
 * plays no part.
 */
public class MenuDismissClickListener implements View.OnClickListener{

    /**
     * Only stored; `onClick` uses the dialog alone.
     */
    final FragmentMenuLeft left;
	private final MaintainDailog dialog;

	public MenuDismissClickListener(FragmentMenuLeft left, MaintainDailog dailog) {
		this.left = left;

		this.dialog = dailog;
	}

	@Override
	public void onClick(View v) {
        dialog.dismiss();
	}
	
}
