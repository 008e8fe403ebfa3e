/*
 * Downloads a URL into a file with HttpURLConnection, taking only the URL, method and body from
 * the Volley request. Bytes go to a temp file next to the target, and the target is replaced only
 * after the whole body has been read. Progress reaches an optional listener as a running byte
 * total. The cancelled flag, set by ComiTaskBase.cancel, stops the copy between chunks.
 */
package com.fentera.comi.task;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.fentera.comi.toolbox.FileTool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

/**
 * 文件下载器
 * 
 * 下载指定url，保存到file
 */
public class HttpDownloader {

    private HttpDownloaderListener listener;
    
    /**
     * Set from another thread by cancel and checked once per chunk in the read loop.
     */
    boolean cancelled = false;
    
    public HttpDownloader() {
    }
    
    public HttpDownloader(HttpDownloaderListener listener) {
        this.listener = listener;
    }
    
    /**
     * 返回值: 0 成功, 2 文件创建或重命名失败, 3 网络或IO错误, 5 已取消
     */
    public final int downloadFile(DownloadRequst request, String file)
    {
        // 文件下载
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            // Any temp file left by an earlier attempt is deleted before a new one is created.
            String downing = file + ".downtmp";
            if (FileTool.isFileExists(downing)) {
                FileTool.deleteRecursively(downing);
            }
            
            File tmpFile = FileTool.createFile(downing);
            if (null == tmpFile) {
                return 2;
            }
            
            out = new BufferedOutputStream(new FileOutputStream(tmpFile));
            HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setDoInput(true);
            conn.setReadTimeout(30 * 1000);
            conn.setConnectTimeout(30 * 1000);
            
            // doOutput must be set before connect; the body is written after connecting and before
            // the response is read.
            if (request.getMethod() == Request.Method.POST) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
            }

            conn.connect();
            if (request.getMethod() == Request.Method.POST) {
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                // getBody may throw AuthFailureError, which is caught below and ends as code 3.
                wr.write(request.getBody());
                wr.close();
            }
            
            in = new BufferedInputStream(conn.getInputStream());
            byte[] cache = new byte[4096]; // 4k 为缓存单位
            int bytes = in.read(cache);
            long currBytes = 0;
            
            // read returns -1 at the end of the stream, which ends the loop; for chunks of 4096
            // and 1000 bytes the listener gets 4096 and then 5096.
            while (bytes > 0) {
                if (cancelled) {
                    // The partial temp file stays on disk, and the finally block still closes both
                    // streams.
                    return 5;
                }
                
                currBytes += bytes;
                if (null != listener) {
                    listener.onProgress(currBytes);
                }
                
                out.write(cache, 0, bytes);
                bytes = in.read(cache);
            }
            
            out.close();
            
            // 删除原有存在的文件
            if (FileTool.isFileExists(file)) {
                FileTool.deleteRecursively(file);
            }
            
            // The old target is deleted first so the rename has a free path; a failed rename
            // returns 2 with the bytes left in the temp file.
            if (!new File(downing).renameTo(new File(file))) {
                return 2;
            }
            return 0;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        // Reached only after a caught exception, so any network or IO failure gives 3.
        return 3;
    }

    /**
     * 下载请求
     */
    public static class DownloadRequst extends Request<Objects> {

        public DownloadRequst(String url) {
            // Always GET; downloadFile reads only its URL, method and body, so the parse and
            // deliver hooks below do nothing.
            super(Method.GET, url, null);
        }

        @Override
        protected Response<Objects> parseNetworkResponse(NetworkResponse response) {
            return null;
        }

        @Override
        protected void deliverResponse(Objects response) {
        }

    }

    /**
     * 下载进度监听器
     */
    public interface HttpDownloaderListener {
        public void onProgress(long progress);
    }
}
