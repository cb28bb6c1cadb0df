/*
 * Downloads one recording, with the URL built by FileService from the id and the path. The file is
 * saved under the project's audio folder on external storage, and progress goes to the listener.
 * On any non-success status it deletes the local audio file named after the last segment of the
 * path, so a failed download leaves no file behind.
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
 * 音频下载
 * 
 */
public class AudioDownloader implements Runnable {

	private final String audioId; // ID
	private final String audioPath; // 音频路径
	private final IDownloadListener listener;

	public AudioDownloader(String id, String path, IDownloadListener listener) {
		super();

		this.audioId = id;
		this.audioPath = path;
		this.listener = listener;
	}

	public void run() {
		String urlpath = FileService.getDownloadAudioURL(this.audioId, this.audioPath);
		String dataDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath(); // 获得存储卡的根目录

		LogUtil.i("DBService", "http urlpath=>>>>" + urlpath);
		
		DownloadResult downloadResult = FileUtils
				.downloadFileToSongPath(
						3,
						urlpath,
						dataDir, 
						DBService.getProjectName() + "/"
						+ "audio", 
						this.listener);

		if (DownLoadStatus.SUCCESS == downloadResult.getStatus()) {
			LogUtil.i("DBService","录音下载完毕~~~~~~~~~~~~~");
		} else {
			// Takes the file name after the last '/': "rec/2/a.mp3" gives "a.mp3", and a path with
			// no '/' gives lastIndexOf -1, so the whole path is used.
			String audioName = this.audioPath.substring(this.audioPath.lastIndexOf("/") + 1);
			FileService.deleteFile(FileService.getAudioPath(audioName));// 下载失败删除文件
			LogUtil.i("DBService","录音下载失败,删除文件！："+ FileService.getAudioPath(audioName));
		}
	}
}
