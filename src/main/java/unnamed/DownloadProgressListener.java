/*
 * Turns the download callbacks from DownloadSongTask's download call into progress values that it
 * publishes through that task. onPreDownload resets the counters, each onDownloading adds a chunk
 * and converts the total to a percent, and onDownloadComplete reports "成功" or "失败" and closes the
 * wait popup. On success it also saves the song to the local database.
 */
package unnamed;

import android.os.Looper;

import cn.com.torvania.common.interfaces.IDownloadListener;
import cn.com.torvania.network.service.DBService;
import cn.com.torvania.network.ui.RecordSongListChild;
import cn.com.torvania.network.utils.LogUtil;

/**
 * Keeps the running byte count through setDownloadedBytes and the total size through setTotalBytes on
 * listChild.
 */
class DownloadProgressListener implements IDownloadListener {
	
	private final String path;
	final DownloadSongTask task;
	
	public void onPreDownload(long totalSize) {
		RecordSongListChild.setTotalBytes(task.listChild, totalSize);
		RecordSongListChild.setDownloadedBytes(task.listChild,0);
		LogUtil.i("IDownloadListener", "totalSize:" + totalSize);
	}

	public void onDownloading(long downSize,long totalSize) {
		// downSize is added as the size of one chunk, and the totalSize passed here is ignored in
		// favour of the one stored by onPreDownload.
		RecordSongListChild.setDownloadedBytes(task.listChild,RecordSongListChild.getDownloadedBytes(task.listChild)+downSize);
		// Example: 250000 of 1000000 bytes gives 25. A stored total of 0 makes the double division
		// Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
		int percent = (int) ((RecordSongListChild.getDownloadedBytes(task.listChild) / (double) RecordSongListChild.getTotalBytes(task.listChild)) * 100);
		task.reportProgress(percent);
	}

	public void onDownloadComplete(boolean success) {
		RecordSongListChild.setDownloadSucceeded(task.listChild, success);
		LogUtil.i("DownloadDBAsynTask IDownloadListener",
				"sucess:" + success);
		if (RecordSongListChild.isDownloadSucceeded(task.listChild)) {
			Looper.prepare();
			task.reportProgress("成功");
			saveSongToDb();
		} else {
			task.reportProgress("失败");
		}
		RecordSongListChild.getWaitPopWindow(task.listChild).dismiss();

	}

	private void saveSongToDb() {
		// Keeps only the text after the last slash, so "a/b/song.mp3" becomes "song.mp3". A path
		// with no slash is kept whole, because lastIndexOf returns -1.
		task.listChild.song.localPath = path
				.substring(path.lastIndexOf("/") + 1);
		LogUtil.i("DownloadDBAsynTask IDownloadListener", "本地名称"
				+ task.listChild.song.localPath);
		DBService.insertLocalSong(RecordSongListChild.getHostContext(task.listChild), task.listChild.song);

	}
	
	DownloadProgressListener(DownloadSongTask downloadsongtask, String path) {
		task = downloadsongtask;
		this.path = path;
	}
}
