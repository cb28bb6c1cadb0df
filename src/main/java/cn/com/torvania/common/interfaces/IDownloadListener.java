package cn.com.torvania.common.interfaces;

/**
 * Callbacks for a single download. Sizes and speed are passed as long values.
 */
public interface IDownloadListener {
	
	/**
	 * 开始下载之前，预先设置文件总大小
	 * @param fileSize
	 */
	public void onPreDownload(long fileSize);
	
	/**
	 * 下载中回调
	 * @param completedSize
	 * @param downSpeed
	 */
	public void onDownloading(long completedSize, long downSpeed);
	
	/**
	 * 下载完毕
	 * @param isSuccess:是否下载成功
	 */
	public void onDownloadComplete(boolean isSuccess);
}
