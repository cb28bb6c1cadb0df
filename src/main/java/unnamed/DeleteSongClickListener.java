/*
 * Handles the two buttons of a dialog that confirms deleting a recorded song. The yes button
 * dismisses the dialog, asks the list child's bind tools to delete the song by id and shows a
 * toast with the song's name. The no button only dismisses.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.ui.RecordSongListChild;

public class DeleteSongClickListener implements View.OnClickListener {

	final RecordSongListChild listChild;
	View dialogView;
	MaintainDailog dialog;

	public DeleteSongClickListener(RecordSongListChild listChild, View songLayout,
			MaintainDailog dialog) {
		this.listChild=listChild;
		this.dialogView = songLayout;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.dialog_maintain_yes:
			dialog.dismiss();
			RecordSongListChild.getBindTools(listChild).deleteRecordSong(listChild.song.id, listChild,listChild.getContext());
			ToastUtils.showShot(view.getContext(), "删除歌曲《"+listChild.song.name+"》");
			break;

		case R.id.dialog_maintain_no:
			dialog.dismiss();
			break;
		}
		// Runs after the switch for every click, including a view id that matches neither case.
		listChild.elv.collapseGroup(listChild.position);
	}
}
