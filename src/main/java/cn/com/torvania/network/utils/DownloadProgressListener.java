/*
 * Callback that receives a download's size as an int.
 */
package cn.com.torvania.network.utils;

/**
 * 下载进度回调接口
 */
public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
