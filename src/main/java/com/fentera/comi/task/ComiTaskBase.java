/*
 * Runs background work for ComiTaskExecutor: the pool calls run(), which calls the subclass's
 * doWork() on a worker thread. Inside doWork a task can fetch a protocol request synchronously
 * with performVolley, fetch a file with download, and report events. Events go to onDirectEvent on
 * the calling thread or to onEvent through the executor's delivery. The executor field must be set
 * before events or performVolley are used, which submit does.
 */
package com.fentera.comi.task;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentera.comi.support.stat.ComiStat;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.toolbox.FileTool;
import com.fentera.comi.toolbox.TextTool;

/**
 * 后台任务处理基类
 */
public abstract class ComiTaskBase implements Comparable, Runnable {
    private static final String TAG = ComiTaskBase.class.getSimpleName();    
    
    public ComiTaskExecutor executor;
    
    public Object key;
    public boolean syncDelivery = false;
    public int priority = 0;
    public boolean cancelled = false;
    /** caller's marker, handed back with the task's results */
    public Object payload;
    
    private HttpDownloader downloader;
    
    protected abstract void doWork();
        
    public void sendEvent(int eventType) {
        ComiTaskEvent event = new ComiTaskEvent(eventType);
        dispatchEvent(event);
    }

    public final void sendEventWithExtra(int eventType, int eventExtra) {
        ComiTaskEvent event = new ComiTaskEvent(eventType);
        event.extra = eventExtra;
        dispatchEvent(event);
    }

    private void dispatchEvent(final ComiTaskEvent event) {
        // When syncDelivery is true, onDirectEvent runs at once on the calling thread with no
        // cancelled check; otherwise the executor's delivery calls onEvent later.
        if (syncDelivery) {
            onDirectEvent(event);
        } else {
            executor.delivery.deliver(this, event);
        }
    }
        
    protected void onEvent(ComiTaskEvent event) {        
    }
    
    public final boolean download(String url, String file, HttpDownloader.HttpDownloaderListener listener)
    {
        boolean bHT = false;
        // Held in a field only while the download runs, so that cancel from another thread can
        // flag it.
        downloader = new HttpDownloader(listener);
        int result = downloader.downloadFile(new HttpDownloader.DownloadRequst(url), file);
        downloader = null;
        // A non-zero code (2, 3 or 5 from downloadFile) also removes whatever sits at the target
        // path.
        if (0 == result) {
            bHT = true;
        } else {
            FileTool.deleteRecursively(file);
        }
        
        return bHT;
    }
    
    public final void cancel()
    {
        // Cancellation only sets flags, so a running doWork stops only where it checks cancelled
        // or where a download loop reads its flag.
        cancelled = true;
        if (null != downloader) {
            downloader.cancelled = true;
        }
    }

    /**
     * Unlike sendEvent, this always goes through the executor's delivery, whatever syncDelivery
     * says.
     */
    public final void deliverEvent(final int eventType) {
        ComiTaskEvent event = new ComiTaskEvent(eventType);
        executor.delivery.deliver(this, event);
    }

    protected void onDirectEvent(final ComiTaskEvent event) {
    }
    
    public final <T extends ProtocolResult> Response<T> performVolley(ProtocolRequest<T> request) throws VolleyError {

        NetworkResponse networkResponse = null;
        if (request != null) {
            try {
                // Runs synchronously on the calling thread through the executor's shared Network;
                // on failure the cause's simple class name is reported and the error is rethrown.
                networkResponse = executor.network.performRequest(request);
            } catch (VolleyError e) {
                if (!TextTool.isEmpty(request.getUrl())) {
                    if (e.getCause() != null && e.getCause().getClass() != null) {
                        ComiStat.reportNetworkError("protocol", request.getUrl(), e.getCause().getClass().getSimpleName());
                    }
                }

                throw e;
            }
            request.addMarker("network-http-complete");
        }

        // A null request also ends here, as a plain VolleyError.
        if (networkResponse == null) {
            throw new VolleyError();
        }

        Response<T> response = request.parseNetworkResponse(networkResponse);
        if (response != null && response.result != null) {
            response.result.mStatusCode = networkResponse.statusCode;
            response.result.mDataSource = 2;
            response.result.mNetworkTimeMs = networkResponse.networkTimeMs;
        }

        if (!TextTool.isEmpty(request.getUrl())) {
            // Any status other than 200 is reported, but the parsed response is still returned.
            if (networkResponse.statusCode != 200) {
                ComiStat.reportNetworkError("protocol", request.getUrl(), String.valueOf(networkResponse.statusCode));
            }
        }
        
        return response;
    }
    
    /**
     * Used by the pool's priority queue so that priority 1 runs before 0: this task at 1 against
     * another at 0 gives -1, which puts this task nearer the head; any other pair, such as 2 and 0
     * or two equal values, gives 0.
     */
    @Override
    public int compareTo(Object another) {
        int nReturn = 0;
        if (another instanceof ComiTaskBase) {
            ComiTaskBase task = (ComiTaskBase)another;
            if (this.priority != task.priority) {
                if (1 == this.priority && 0 == task.priority) {
                    nReturn = -1;
                } else if (0 == this.priority && 1 == task.priority) {
                    nReturn = 1;
                }
            }            
        }
        
        return nReturn;
    }

    @Override
    public void run() {
        doWork();
    }
}
