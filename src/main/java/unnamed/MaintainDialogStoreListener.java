/*
 * Handles the two dialog buttons: cancel closes the dialog, and load closes it and then asks the
 * fragment to start the download. Any other id is ignored.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.fragment.FragmentInktvCenter;

public class MaintainDialogStoreListener implements View.OnClickListener {
    final FragmentInktvCenter center;
	/**
	 * Kept from the constructor; `onClick` never reads it.
	 */
	View view;
	MaintainDailog dialog;
	
	public MaintainDialogStoreListener(FragmentInktvCenter center, View view, MaintainDailog dialog)
	{
		this.center = center;
		this.view = view;
		this.dialog = dialog;

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			// Cancel only dismisses; nothing is downloaded and no fragment state changes.
			case R.id.cancel_maintain:
				dialog.dismiss();
				break;
			case R.id.load_maintain:
				dialog.dismiss();//关闭对话框
				//开始下载
				FragmentInktvCenter.invokeStartDownload(center);
				
				break;
		}		
	}
}
