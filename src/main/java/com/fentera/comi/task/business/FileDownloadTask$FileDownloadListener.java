package com.fentera.comi.task.business;

/**
 * Each callback gets back the url and path the task was created with.
 */
public interface FileDownloadTask$FileDownloadListener {
	/** 下载完成 */
	public void onDownloadSuccess(String url, String filePath);
	/** 下载进度 */
	public void onDownloadProgress(String url, String filePath, long downloadedLength);
	/** 下载失败 */
	public void onDownloadFailed(String url, String filePath);
}
