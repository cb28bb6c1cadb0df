/*
 * Dialog button handler that only dismisses the dialog; the click does not use the stored
 * fragment.
 */
package unnamed;

import android.content.DialogInterface;

import cn.com.torvania.network.fragment.OutletsMainFragment;

public class DismissDialogListener implements android.content.DialogInterface.OnClickListener{
	final OutletsMainFragment fragment;
	public DismissDialogListener(OutletsMainFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				
			
	}

}
