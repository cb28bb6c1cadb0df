package cn.com.torvania.common.vo;

/**
 * Outcome of a download. NO_SPACE is reported separately from FAIL.
 */
public enum DownLoadStatus {
	/**
	 * 无空间
	 */
	NO_SPACE,
	
	/**
	 * 下载成功
	 */
	SUCCESS, 
	
	/**
	 * 下载失败
	 */
	FAIL
}
