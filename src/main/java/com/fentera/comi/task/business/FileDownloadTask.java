/*
 * Downloads one URL to a file path and reports progress, success and failure to a listener through
 * task events 501, 499 and 498.
 */
package com.fentera.comi.task.business;

import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.HttpDownloader;

/**
 * 文件下载任务
 *
 */
public class FileDownloadTask extends ComiTaskBase implements HttpDownloader.HttpDownloaderListener {

	public boolean reportProgress = false;

	public FileDownloadTask.FileDownloadListener listener;

	private String url;
	private String savePath;
	private long downloadedBytes = 0;

	public FileDownloadTask(String url, String savePath) {
		this.url = url;
		this.savePath = savePath;
	}

	@Override
	protected final void doWork() {
		boolean downloadResult = false;
		// Progress callbacks are passed to download only when they were requested and a listener
		// is set; otherwise download gets null and no 501 events are posted.
		if (reportProgress && listener != null){
			downloadResult = download(this.url, this.savePath, this);
		}else{
			downloadResult = download(this.url, this.savePath, null);
		}
		// The boolean returned by download alone decides between event 499 and event 498.
		if (downloadResult){
			sendEvent(499);
		}else{
			sendEvent(498);
		}
	}

	/**
	 * 下载进度回调
	 */
	@Override
	public final void onProgress(long downloadedLength) {
		// The latest length is kept in a field because the event carries only its type; onEvent
		// reads the field when the event is handled.
		downloadedBytes = downloadedLength;
		sendEvent(501);
	}

	@Override
	protected final void onEvent(ComiTaskEvent event) {
		if (listener == null){
			return;
		}

		if (event.type == 499){
			listener.onDownloadSuccess(url, savePath);
		}else if(event.type == 498){
			listener.onDownloadFailed(url, savePath);
		}else if(event.type == 501){
			listener.onDownloadProgress(url, savePath, downloadedBytes);
		}
	}

    public static interface FileDownloadListener {
    	/** 下载完成 */
    	public void onDownloadSuccess(String url, String filePath);
    	/** 下载进度 */
    	public void onDownloadProgress(String url, String filePath, long downloadedLength);
    	/** 下载失败 */
    	public void onDownloadFailed(String url, String filePath);
    }
}
