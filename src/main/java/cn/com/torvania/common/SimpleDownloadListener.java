/*
 * Adapts download callbacks for a progress screen. The totals live in this object, and every UI
 * method runs through a main-looper Handler. initUI is called from the constructor, before
 * subclass field initializers have run.
 */
package cn.com.torvania.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import cn.com.torvania.common.interfaces.IDownloadListener;

/**
 * 把下载回调换算成进度百分比、已下载/总大小和剩余时间，在主线程交给界面（initUI、updateStatus、
 * complete 由子类实现）。
 */
public abstract class SimpleDownloadListener implements IDownloadListener {

	private Handler handler = new Handler(Looper.getMainLooper());

	private long totalSize;
	private long completedSize;
	private long startTime;

	public SimpleDownloadListener(Context context) {
		initUI(context);
	}

	/**
	 * 显示下载界面
	 */
	protected abstract void initUI(Context context);

	/**
	 * 下载结束
	 * @param installFlag 下载成功，可以安装
	 */
	protected abstract void complete(boolean installFlag);

	/**
	 * @param status 进度百分比
	 * @param downloadInfo 已下载/总大小
	 * @param remainTime 剩余时间
	 */
	protected abstract void updateStatus(int status, String downloadInfo, String remainTime);

	@Override
	public void onPreDownload(long fileSize) {
		totalSize = fileSize;
		completedSize = 0;
		startTime = System.currentTimeMillis();
		post(0, 0);
	}

	/**
	 * @param completedSize 本次下载的字节数
	 */
	@Override
	public synchronized void onDownloading(long completedSize, long downSpeed) {
		// The argument is a chunk size, not a running total, so it is added; min keeps any
		// overshoot at 100%.
		this.completedSize += completedSize;
		long done = Math.min(this.completedSize, totalSize);
		// Example: 524288 bytes done of 2097152 gives 25.
		int percent = totalSize > 0 ? (int) (done * 100 / totalSize) : 0;
		post(percent, done);
	}

	@Override
	public void onDownloadComplete(final boolean isSuccess) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				complete(isSuccess);
			}
		});
	}

	private void post(final int percent, final long done) {
		long elapsed = System.currentTimeMillis() - startTime;
		long remainSeconds = 0;
		if (done > 0 && elapsed > 0) {
			// Linear estimate from the average rate so far: 1000 of 4000 bytes after 2000 ms gives
			// 3000 * 2000 / 1000 / 1000 = 6 s.
			remainSeconds = (totalSize - done) * elapsed / done / 1000;
		}
		// The strings are built before posting so the Runnable carries fixed values.
		final String info = (done / 1024) + "KB/" + (totalSize / 1024) + "KB";
		final String remain = remainSeconds + "s";
		handler.post(new Runnable() {
			@Override
			public void run() {
				updateStatus(percent, info, remain);
			}
		});
	}
}
