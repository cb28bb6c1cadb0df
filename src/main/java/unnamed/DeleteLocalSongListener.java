/*
 * Handles the OK and cancel buttons of the dialog that removes a locally stored song. OK deletes
 * the song's database row for the current user, removes the entry at the child's position from its
 * list and refreshes the list. It then broadcasts the removed song and shows a toast.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.service.DBService;
import cn.com.torvania.network.ui.LocalSongListChild;
import cn.com.torvania.network.utils.LogUtil;

public class DeleteLocalSongListener implements View.OnClickListener {
	final LocalSongListChild child;
	View view;
	MaintainDailog dialog;

	public DeleteLocalSongListener(LocalSongListChild owner, View view,
			MaintainDailog dialog) {
		child = owner;
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// 点击对话框的确定按钮事件
		switch (v.getId()) {
		case R.id.dialog_OK:
			// The dialog is dismissed before the delete runs, so it closes even when the work
			// below throws.
			dialog.dismiss();
			try {
				DBService.delteLocalSong(LocalSongListChild.getChildContext(child),
						SunshineApp.userId, child.song.id);
				// child.song is reloaded from listInfo at the stored position after the database
				// delete, and that entry is the one removed and broadcast.
				child.song = child.listInfo.get(child.position);

				if (child.song != null) {
					child.listInfo.remove(child.song);
					child.setList(child.listInfo);
					LogUtil.i("ListViewRightButton", child.listInfo.size() + ","
							+ child.getParent());
					// Receivers of the changeLocalListposition action get the removed song under
					// the song extra.
					Intent intent = new Intent("changeLocalListposition");
					intent.putExtra("song", child.song);
					LocalSongListChild.getChildContext(child).sendBroadcast(intent);
					ToastUtils.showShot(LocalSongListChild.getChildContext(child), "删除成功");
				}
			} catch (Exception e) {
				// Any exception is only logged, so on failure the user sees no toast.
				LogUtil.i("LocalSongListChild",
						"delete has Exception" + e.toString());
			}

			break;
		case R.id.dialog_cancel:
			// 点击取消，取消对话框
			dialog.dismiss();
			break;
		}
	}
}
