/*
 * Downloads a database from an address built from the given value into the fixed databases folder
 * under external storage. Success is only logged. Unlike DbDownloader, nothing is deleted when the
 * download fails.
 */
package unnamed;

import android.os.Environment;

import cn.com.torvania.common.FileUtils;
import cn.com.torvania.common.vo.DownLoadStatus;
import cn.com.torvania.common.vo.DownloadResult;
import cn.com.torvania.network.utils.FileService;
import cn.com.torvania.network.utils.LogUtil;

/**
 * 线程，默认数据下载 (曲库下载)
 * 
 */
public class DefaultDbDownloader implements Runnable {

	private final String url;

	public DefaultDbDownloader(String url) {
		super();

		this.url = url;
	}

	public void run() {

		String urlpath = FileService.getDownloadDbURL(this.url);
		String dataDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath(); // 获得存储卡的根目录
		LogUtil.i("DBService", dataDir);

		DownloadResult downloadResult = FileUtils
				.downloadFileToAppPath(
						3,
						urlpath,
						dataDir, "com.maiba.databases", null);

		if (DownLoadStatus.SUCCESS == downloadResult.getStatus()) {
			LogUtil.i("DBService","数据库下载完毕~~~~~~~~~~~~~");
		}
	}
}
