/*
 * Dispatches dialog clicks by view id, and any view other than the two buttons falls out of the
 * switch unhandled.
 */
package unnamed;

import android.view.View;
import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.ExpendListAdapter;
import cn.com.torvania.network.adapter.MaintainDailog;

/**
 * 删除确认对话框的按钮：确定和返回都关闭对话框。
 */
public class DeleteDialogListener implements View.OnClickListener {
	final ExpendListAdapter adapter;
	View view;
	MaintainDailog dialog;

	public DeleteDialogListener(ExpendListAdapter adapter, View view, MaintainDailog dialog) {
		this.adapter = adapter;
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The OK case has no body and falls through, so both ids run the same dismiss.
		case R.id.tvVersionOK:
		case R.id.tvVersionBack:
			dialog.dismiss();
			break;
		}
	}
}
