/*
 * Downloads an update APK. The relative path given at construction is appended to the WAN base
 * URL, and the file is saved under the external storage root in the project's apkfile folder, with
 * progress sent to the supplied listener. A successful download is only logged, and no other
 * status is handled here.
 */
package unnamed;

import android.os.Environment;

import cn.com.torvania.common.FileUtils;
import cn.com.torvania.common.interfaces.IDownloadListener;
import cn.com.torvania.common.vo.DownLoadStatus;
import cn.com.torvania.common.vo.DownloadResult;
import cn.com.torvania.network.service.DBService;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.utils.URLUtils;

/**
 * APK更新文件下载
 */
public class ApkDownloader implements Runnable {

	private final String apkPath;
	private final IDownloadListener listener;

	public ApkDownloader(String apkPath, IDownloadListener listener) {
		super();
		this.apkPath = apkPath;
		this.listener = listener;
	}

	public void run() {
		
		String urlpath = URLUtils.getWanBaseUrl() + apkPath;
		String dataDir = Environment.getExternalStorageDirectory() .getAbsolutePath(); // 获得存储卡的根目录

		LogUtil.i("DBService", "http urlpath=>>>>" + urlpath);
		
		// The target folder is relative to dataDir, so the file lands in <storage root>/<project
		// name>/apkfile.
		DownloadResult downloadResult = FileUtils.downloadFileToSongPath(
				3, urlpath, dataDir,
				DBService.getProjectName() + "/" + "apkfile",
				this.listener);

		if (DownLoadStatus.SUCCESS == downloadResult.getStatus()) {
			LogUtil.i("DBService","APK下载完毕~~~~~~~~~~~~~");
		}
	}
}
