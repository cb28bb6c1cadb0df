/*
 * Handles the confirm and cancel buttons of a delete dialog for one voice row. Confirm starts a
 * background delete of the voice at the stored position, and cancel only closes the dialog.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.fragment.MyVoiceSharingFragment;
import cn.com.torvania.network.vo.Voice;

public class DeleteConfirmListener implements View.OnClickListener {
	final MyVoiceSharingFragment fragment;
	View view;
	MaintainDailog dialog;
	int position;

	public DeleteConfirmListener(MyVoiceSharingFragment owner, View view,
			MaintainDailog dialog, int position) {
		fragment = owner;
		this.view = view;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 点击对话框的确定按钮事件
		switch (v.getId()) {
		case R.id.dialog_btn_confirm:
			// The voice is looked up at click time, so position must still be a valid index into
			// the fragment's voice list.
			new DeleteVoiceTask(fragment).execute(MyVoiceSharingFragment.getVoices(fragment).get(
					position));
			dialog.dismiss();
			break;
		case R.id.dialog_btn_cancel:
			// 点击取消，取消对话框
			dialog.dismiss();
			break;
		}
	}
}
