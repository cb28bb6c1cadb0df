/*
 * Downloads a database file from a fixed address into a databases subfolder of the app's private
 * data directory, sending progress to the supplied listener. run() returns only after the download
 * call returns.
 */
package unnamed;

import android.content.Context;

import cn.com.torvania.common.FileUtils;
import cn.com.torvania.common.interfaces.IDownloadListener;
import cn.com.torvania.common.vo.DownLoadStatus;
import cn.com.torvania.common.vo.DownloadResult;
import cn.com.torvania.network.utils.LogUtil;

/**
 * 数据库下载
 * 
 */
public class AppDbDownloader implements Runnable {
	private final Context context;
	private final IDownloadListener listener;

	public AppDbDownloader(Context context, IDownloadListener listener) {
		super();
		this.context = context;
		this.listener = listener;
	}

	public void run() {

		// Uses internal app storage, while the other downloaders here write under the external
		// storage root.
		String dataDir = this.context.getApplicationInfo().dataDir;
		LogUtil.i("DBService",dataDir);
		DownloadResult downloadResult = FileUtils
				.downloadFileToAppPath(
						3,
						"http://203.0.113.89/ktv10.db",
						dataDir, "com.maiba.databases", this.listener);

		if (DownLoadStatus.SUCCESS == downloadResult.getStatus()) {
			LogUtil.i("DBService","数据库下载完毕~~~~~~~~~~~~~");
		}
	}
}
