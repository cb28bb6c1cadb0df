/*
 * Handles the two buttons of the delete-song confirmation dialog. "No" only closes the dialog.
 * "Yes" closes it, shows a toast naming the song, and asks the child's bind tools to delete the
 * song at the child's position.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.ui.SelectedSongListChild;

// 删除歌曲确认的监听器
public class SelectedSongDeleteClickListener implements View.OnClickListener {

	final SelectedSongListChild songListChild;
	View itemView;
	MaintainDailog maintainDialog;

	public SelectedSongDeleteClickListener(final SelectedSongListChild child,
			final View itemView, final MaintainDailog maintainDialog2) {
		songListChild = child;
		this.itemView = itemView;
		maintainDialog = maintainDialog2;

	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.dialog_maintain_no:// 取消了删除
			maintainDialog.dismiss();
			break;

		case R.id.dialog_maintain_yes:
			maintainDialog.dismiss();
      ToastUtils.showShot(
					SelectedSongListChild.getHostContext(songListChild), "删除歌曲《"
							+ songListChild.song.name + "》");
      SelectedSongListChild.getBindTools(songListChild).deleteSelectedSong(
					songListChild.position, songListChild,
					songListChild.getContext());
			break;

		default:
			break;
		}
		// Runs for every id, including ones that neither case matches, so any click collapses the
		// group at songListChild.position.
		songListChild.elv.collapseGroup(songListChild.position);
	}

}
