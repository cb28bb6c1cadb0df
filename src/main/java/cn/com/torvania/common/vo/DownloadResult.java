/*
 * Carries the outcome of a file download: a status, plus an optional save path and file name.
 * Constructors and static factories set only the fields they take, so the others stay null. For
 * example, getFailResult, getNoSpaceResult and getSuccessResult() all return results with neither
 * a path nor a name.
 */
package cn.com.torvania.common.vo;

/**
 *
 * @ClassName: DownloadResult
 * @Description: 文件下载结果对象
 *
 */

public class DownloadResult {
	
	private DownLoadStatus status;
		
	private String savePath;
	// 下载的文件名
	private String fileName;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public DownloadResult(DownLoadStatus status, String savePath, String fileName){
		this.status = status;
		this.savePath = savePath;
		this.fileName = fileName;
	}
	
	/**
	 * Leaves savePath and fileName null.
	 */
	public DownloadResult(DownLoadStatus status) {
		this.status = status;
	}

	/**
	 * Leaves fileName null.
	 */
	public DownloadResult(DownLoadStatus status, String savePath) {
		this.status = status;
		this.savePath = savePath;
	}
	
	public DownLoadStatus getStatus() {
		return status;
	}
	public void setStatus(DownLoadStatus status) {
		this.status = status;
	}
	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public static DownloadResult getSuccessResult(){
		return new DownloadResult(DownLoadStatus.SUCCESS);
	}
	
	/**
	 * Success with a path but no file name.
	 */
	public static DownloadResult getSuccessResult(String savePath){
		
		return new DownloadResult(DownLoadStatus.SUCCESS, savePath);
	}
	
	public static DownloadResult getSuccessResult(String savePath, String fileName){
		return new DownloadResult(DownLoadStatus.SUCCESS, savePath, fileName);
	}
	
	public static DownloadResult getFailResult(){
		return new DownloadResult(DownLoadStatus.FAIL);
	}
	public static DownloadResult getNoSpaceResult(){
		return new DownloadResult(DownLoadStatus.NO_SPACE);
	}
	

}
