/*
 * Downloads a URL in parallel ranges into baseDir/subDir. downloadFile asks the server for the
 * length, checks free space and pre-sizes the target file. It then creates one DownRun per block
 * and a FileDownloadThread for each, and joins them all. Success is judged afterwards from each
 * run's failed flag and offsets, and this method calls onDownloadComplete once before each of its
 * returns.
 */
package cn.com.torvania.common;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import android.os.Environment;
import android.util.Log;
import cn.com.torvania.common.interfaces.IDownloadListener;
import cn.com.torvania.common.vo.DownloadResult;
import unnamed.FileDownloadThread;

/**
 * 多线程分块下载：先取得文件大小，按线程数分块，每块由一个 FileDownloadThread 以 Range 请求写入
 * 目标文件的对应位置，全部结束后返回下载结果。文件保存为 baseDir/subDir/文件名，文件名取地址中
 * path 参数（没有时取地址路径）的最后一段，如 .../downloadfile?plat=3&path=torvania.db -> torvania.db。
 */
public class FileUtils {

	private static final String TAG = "FileUtils";

	/** 取文件大小时的超时 */
	private static final int TIMEOUT = 5000;

	/**
	 * 下载到程序目录
	 */
	public static DownloadResult downloadFileToAppPath(int threadNum, String url, String baseDir, String subDir,
			IDownloadListener listener) {
		return downloadFile(threadNum, url, baseDir, subDir, listener);
	}

	/**
	 * 下载歌曲、录音及安装包到存储卡目录
	 */
	public static DownloadResult downloadFileToSongPath(int threadNum, String url, String baseDir, String subDir,
			IDownloadListener listener) {
		return downloadFile(threadNum, url, baseDir, subDir, listener);
	}

	/**
	 * 检查剩余空间：sdCard 为 true 时检查存储卡，否则检查程序数据目录。
	 * @return 空间足够时返回该目录的路径，不够（或存储卡不可用）时返回 null
	 */
	public static String validRemianSpace(long size, boolean sdCard) {
		File dir;
		if (sdCard) {
			// An unmounted card returns null at once, so null means either no usable card or too
			// little space.
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return null;
			}
			dir = Environment.getExternalStorageDirectory();
		} else {
			dir = Environment.getDataDirectory();
		}
		return hasSpace(dir, size) ? dir.getAbsolutePath() : null;
	}

	/**
	 * Climbs to the nearest existing ancestor because getUsableSpace reports 0 for a path that
	 * does not exist; with no existing ancestor it returns false.
	 */
	private static boolean hasSpace(File dir, long size) {
		while (dir != null && !dir.exists()) {
			dir = dir.getParentFile();
		}
		return dir != null && dir.getUsableSpace() >= size;
	}

	private static DownloadResult downloadFile(int threadNum, String url, String baseDir, String subDir,
			final IDownloadListener listener) {
		URL targetUrl;
		long fileSize;
		try {
			targetUrl = new URL(url);
			HttpURLConnection con = (HttpURLConnection) targetUrl.openConnection();
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			try {
				// Any status outside 2xx, e.g. 404 / 100 = 4, becomes an IOException and takes the
				// same failure path as a network error.
				if (con.getResponseCode() / 100 != 2) {
					throw new IOException("HTTP " + con.getResponseCode());
				}
				// getContentLength gives -1 when the server sends no length, and the check below
				// rejects it.
				fileSize = con.getContentLength();
			} finally {
				con.disconnect();
			}
		} catch (IOException e) {
			Log.e(TAG, "取文件大小失败：" + url, e);
			return fail(listener);
		}
		if (fileSize <= 0) {
			Log.e(TAG, "文件大小未知：" + url);
			return fail(listener);
		}

		File dir = new File(baseDir, subDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The listener hears false, but the caller gets the distinct no-space result rather than
		// the generic failure.
		if (!hasSpace(dir, fileSize)) {
			if (listener != null) {
				listener.onDownloadComplete(false);
			}
			return DownloadResult.getNoSpaceResult();
		}
		String fileName = getFileName(url);
		File file = new File(dir, fileName);

		if (listener != null) {
			// Sent before the file exists and before any block runs, so a listener can reset its
			// counters.
			listener.onPreDownload(fileSize);
		}
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, "rw");
			// Pre-sizing to the full length lets every block write its own range at its own
			// offset; the handle itself is closed right after.
			raf.setLength(fileSize);
		} catch (IOException e) {
			Log.e(TAG, "创建文件失败：" + file, e);
			return fail(listener);
		} finally {
			IoUtils.close(raf);
		}

		// 各线程从不同线程回调进度，这里串行化
		IDownloadListener progress = listener == null ? null : new IDownloadListener() {
			@Override
			public void onPreDownload(long size) {
				listener.onPreDownload(size);
			}

			// Only progress is serialized, on the wrapper's own monitor; the other two callbacks
			// pass straight through.
			@Override
			public synchronized void onDownloading(long completedSize, long downSpeed) {
				listener.onDownloading(completedSize, downSpeed);
			}

			@Override
			public void onDownloadComplete(boolean isSuccess) {
				listener.onDownloadComplete(isSuccess);
			}
		};
		// Example: fileSize 10 and threadNum 3 give blockSize 3 and blocks [0,3), [3,6), [6,10),
		// so the last block takes the remainder. threadNum must be at least 1, because 0 throws
		// ArithmeticException here.
		long blockSize = fileSize / threadNum;
		DownRun[] runs = new DownRun[threadNum];
		FileDownloadThread[] threads = new FileDownloadThread[threadNum];
		for (int i = 0; i < threadNum; i++) {
			long start = i * blockSize;
			long end = (i == threadNum - 1) ? fileSize : start + blockSize;
			runs[i] = new DownRun(targetUrl, start, end, file, progress);
			threads[i] = new FileDownloadThread(runs[i]);
		}

		boolean success = true;
		for (int i = 0; i < threadNum; i++) {
			try {
				threads[i].join();
			} catch (InterruptedException e) {
				// Restores the interrupt flag for the caller and counts the download as failed.
				Thread.currentThread().interrupt();
				success = false;
			}
			// 块的起点随写入前移，到达终点才算完整
			if (runs[i].failed || runs[i].startOffset < runs[i].endOffset) {
				success = false;
			}
		}
		if (listener != null) {
			listener.onDownloadComplete(success);
		}
		if (!success) {
			return DownloadResult.getFailResult();
		}
		return DownloadResult.getSuccessResult(file.getAbsolutePath(), fileName);
	}

	private static DownloadResult fail(IDownloadListener listener) {
		if (listener != null) {
			listener.onDownloadComplete(false);
		}
		return DownloadResult.getFailResult();
	}

	/**
	 * 地址中 path 参数（没有时取路径）的最后一段
	 */
	static String getFileName(String url) {
		String path = url;
		int q = url.indexOf('?');
		if (q >= 0) {
			path = url.substring(0, q);
			for (String pair : url.substring(q + 1).split("&")) {
				if (pair.startsWith("path=")) {
					try {
						path = URLDecoder.decode(pair.substring(5), "UTF-8");
					} catch (Exception e) {
						path = pair.substring(5);
					}
				}
			}
		}
		path = path.replace('\\', '/');
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * 一个下载块：地址、起止位置（终点不含）、目标文件、进度监听及状态，由 FileDownloadThread 执行。
	 */
	public static class DownRun {
		private final URL url;
		private volatile long startOffset;
		private final long endOffset;
		private final File targetFile;
		private final IDownloadListener listener;
		private volatile boolean finished;
		private volatile boolean running;
		/**
		 * Set through setFailed; downloadFile rejects the block when this is true, even if the
		 * offsets reached the end.
		 */
		private volatile boolean failed;

		DownRun(URL url, long startOffset, long endOffset, File targetFile, IDownloadListener listener) {
			this.url = url;
			this.startOffset = startOffset;
			this.endOffset = endOffset;
			this.targetFile = targetFile;
			this.listener = listener;
		}

		public static URL getUrl(DownRun run) {
			return run.url;
		}

		public static long getStartOffset(DownRun run) {
			return run.startOffset;
		}

		public static void setStartOffset(DownRun run, long startOffset) {
			run.startOffset = startOffset;
		}

		public static long getEndOffset(DownRun run) {
			return run.endOffset;
		}

		public static File getTargetFile(DownRun run) {
			return run.targetFile;
		}

		public static IDownloadListener getListener(DownRun run) {
			return run.listener;
		}

		public static void setFinished(DownRun run, boolean finished) {
			run.finished = finished;
		}

		public static void setRunning(DownRun run, boolean running) {
			run.running = running;
		}

		public static void setFailed(DownRun run, boolean failed) {
			run.failed = failed;
		}
	}
}
