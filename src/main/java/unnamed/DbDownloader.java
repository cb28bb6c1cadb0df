/*
 * Downloads the song database to the temporary database path under external storage and sends
 * progress to the listener. run() returns only after the download call finishes, and only then is
 * the outcome handled.
 */
package unnamed;

import android.os.Environment;

import cn.com.torvania.common.FileUtils;
import cn.com.torvania.common.interfaces.IDownloadListener;
import cn.com.torvania.common.vo.DownLoadStatus;
import cn.com.torvania.common.vo.DownloadResult;
import cn.com.torvania.network.service.DBService;
import cn.com.torvania.network.utils.FileService;
import cn.com.torvania.network.utils.LogUtil;

/**
 * 线程，歌曲数据下载 (歌库下载)
 * 
 */
public class DbDownloader implements Runnable {

	private final String url;

	private final IDownloadListener listener;

	public DbDownloader(String url, IDownloadListener listener) {
		super();

		this.url = url;
		this.listener = listener;
	}

	public void run() {

		// The stored url is not used as is: FileService builds the full download address from it.
		String urlpath = FileService.getDownloadDbURL(this.url);
		String dataDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath(); // 获得存储卡的根目录
		LogUtil.i("DBService", "urlpath=>>>" + urlpath + ",dataDir=>>>"
				+ dataDir);
		DownloadResult downloadResult = FileUtils
				.downloadFileToAppPath(
						3,
						urlpath,
						dataDir, DBService.getTempDbPath(),
						this.listener);

		if (DownLoadStatus.SUCCESS == downloadResult.getStatus()) {
			LogUtil.i("DBService","数据库下载完毕~~~~~~~~~~~~~");
		} else {
			// Any non-success status, not just an error, removes the temp download file and
			// keeps the current database.
			FileService.deleteFileDB_TEMP(); // 下载失败删除文件
		}
	}
}
