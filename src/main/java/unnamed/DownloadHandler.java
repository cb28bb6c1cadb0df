/*
 * Receives download messages on the UI thread for a record song row. Progress messages update the
 * percent text, and at completion the song is stored in the local database; a failure message
 * deletes the file.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.torvania.network.service.DBService;
import cn.com.torvania.network.ui.RecordSongListChild;
import cn.com.torvania.network.utils.FileService;
import cn.com.torvania.network.utils.LogUtil;

public class DownloadHandler extends Handler {
	final RecordSongListChild child;

	public DownloadHandler(RecordSongListChild owner) {
		super();
		child = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		String localPath;
		int percent;
		switch (msg.what) {
		// Message 1 carries size, fileSize and path; e.g. size 512 of fileSize 2048 gives 0.25 *
		// 100 = 25.
		case 1:
			// 接收消息并且去更新UI线程上的控件内容
			percent = (int) (((float) msg.getData().getInt("size")
					/ (float) msg.getData().getInt("fileSize")) * 100);
			localPath = msg.getData().getString("path");
			// Only the part after the last slash is kept, e.g. a/b/c.mp3 becomes c.mp3.
			localPath = localPath.substring(localPath.lastIndexOf("/") + 1);
			child.song.localPath = localPath;

			RecordSongListChild.getPercentText(child).setText(percent + "%");

			// The int cast truncates, so 99.6 shows as 99; completion handling runs only when the
			// value is exactly 100.
			if (percent == 100) {
				Toast.makeText(RecordSongListChild.getHostContext(child), "成功", Toast.LENGTH_LONG).show();
				RecordSongListChild.getSongListener(child).cancel(true);
				RecordSongListChild.getPercentText(child).setText("0%");
				LogUtil.i("DownloadDBAsynTask IDownloadListener", "本地名称"
						+ child.song.localPath);
				DBService.insertLocalSong(RecordSongListChild.getHostContext(child),
						child.song);
			}
			break;
		case -1:
			Toast.makeText(RecordSongListChild.getHostContext(child), "失败", Toast.LENGTH_LONG).show();
			// Deletes the file named by whatever localPath the last progress message set.
			FileService.deleteFile(FileService.getAudioPath(child.song.localPath));
			break;
		}
	}

}
