/*
 * Sends statistics reports to a logging server and holds a few related helpers. A report is
 * filled, its meta and value maps are copied into entry arrays, and DataLog turns them into a URL.
 * sendRequest hands the report, source and postfix to a DacSendTask on a new thread, while
 * sendRequestDirectly issues the GET on the calling thread. Separate static helpers apply a
 * reversible key-based byte shift with Base64, keep a running average of watch durations, and POST
 * raw text to a given address.
 */
package com.zalnera.videoplayer.statistics;

import android.content.Context;

import com.zalnera.dac.logclient.DataLog;
import com.zalnera.dac.logclient.DataLogSource;
import com.zalnera.dac.logclient.PostResult;
import com.zalnera.videoplayer.utils.Base64;
import com.zalnera.videoplayer.utils.HttpUtils;
import com.zalnera.videoplayer.utils.LogUtils;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class DACService {
    /**
     * Report type codes run from 0 to 15, with DAC_REPORT_END naming the highest.
     */
    public static final int DAC_REPORT_UNKNOWN = -1;   // 未识别

    public static final int DAC_REPORT_BOXPLAY = 15;
    public static final int DAC_REPORT_TREELEFT = 14;
    public static final int DAC_REPORT_ONEAPK_CHECKDEVICE = 13;
    public static final int DAC_REPORT_COVERRECOMMEND = 12;
    public static final int DAC_REPORT_DETAIL = 11;
    public static final int DAC_REPORT_GETRELEVANCE = 10;
    public static final int DAC_REPORT_GETHOTWORDS = 9;
    public static final int DAC_REPORT_GETSEARCHCAHNNELLIST = 8;
    public static final int DAC_REPORT_GETRANK = 7;
    public static final int DAC_REPORT_GETCATEGORYCHANNELLIST = 6;
    public static final int DAC_REPORT_GETRECOMMENDCHANNELLIST = 5;
    public static final int DAC_REPORT_GETRECOMMEND = 4;
    public static final int DAC_REPORT_GETCOVER = 3;   // 封面
    public static final int DAC_REPORT_GETTYPE = 2;
    public static final int DAC_REPORT_GETTAG = 1;   // 标签
    public static final int DAC_REPORT_JUMPURL = 0;

    public static final int DAC_REPORT_END = DAC_REPORT_BOXPLAY;

    private DACService() {
    }

    /**
     * Runs on the calling thread; getResponseCode is what sends the request, and the body is never
     * read. Failures are only logged.
     */
    static void sendGetRequest(DacBaseInfo dacBaseInfo, DataLogSource source,
                               String postfix) {
        String url = buildDacUrl(dacBaseInfo, source, postfix);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            int i = conn.getResponseCode();
            LogUtils.error("Send Request to DAC Server: response=" + i + ", url=" + url);
        } catch (Exception e) {
            LogUtils.error("Send Request to DAC Server: url=" + url);
            LogUtils.error("Send Request to DAC Server: exception=" + e.toString());
        }
    }

    private static String buildDacUrl(DacBaseInfo dacBaseInfo, DataLogSource source,
                                      String postfix) {
        // fill runs first, so both maps are read after it has updated them.
        dacBaseInfo.fill();
        Map<String, String> map = dacBaseInfo.getMetaMaps();
        // Entries are copied into arrays because getLogUrl takes arrays; each array is sized from
        // its map, so every slot gets filled.
        Entry<String, String>[] metas = new Entry[map.size()];
        int i = 0;
        Set<Entry<String, String>> set = map.entrySet();
        for (Entry<String, String> e : set) {
            metas[i++] = e;
        }
        map = dacBaseInfo.getValueMaps();
        Entry<String, String>[] values = new Entry[map.size()];
        i = 0;
        set = map.entrySet();
        for (Entry<String, String> e : set) {
            values[i++] = e;
        }
        return new DataLog(source).getLogUrl(metas, values, postfix);
    }

    public String getDacSendURL(DacBaseInfo dacBaseInfo) {
        return buildDacUrl(dacBaseInfo, DataLogSource.AndroidApp, null);
    }

    public void sendRequest(DacBaseInfo dacBaseInfo) {
        sendRequest(dacBaseInfo, DataLogSource.AndroidApp, null);
    }

    public void sendRequest(DacBaseInfo dacBaseInfo, DataLogSource source,
                            String postfix) {
        // The lock on the report is held only while the thread is created and started, not while
        // the task runs.
        synchronized (dacBaseInfo) {
            new Thread(new DacSendTask(this, dacBaseInfo, source, postfix)).start();
        }
    }

    public void sendRequestDirectly(DacBaseInfo dacBaseInfo) {
        sendGetRequest(dacBaseInfo, DataLogSource.AndroidApp, null);
    }

    /**
     * Each call returns a new instance, so only the static fields are shared; context must be
     * non-null because getApplicationContext is called on it.
     */
    public static DACService get(Context context) {
        context = context.getApplicationContext();
        return new DACService();
    }

    /**
     * Adds the key byte at position i mod key length to each UTF-8 byte, then Base64-encodes the
     * result: a source byte of 65 and a key byte of 200 give 265 % 256 = 9. Returns null for empty
     * input.
     */
    public static String encryption(String srcEncodingStr) {
        String distEncodingStr = null;
        byte[] srcBytes = null;
        byte[] keyBytes = null;
        int srcLen = 0;

        try {
            srcBytes = srcEncodingStr.getBytes("utf-8");
            srcLen = srcBytes.length;
        } catch (UnsupportedEncodingException e) {
        }

        if (srcBytes != null && srcLen > 0) {
            //用于加密的密钥
            String key = "YOUR_DAC_KEY";
            // Key bytes use the platform default charset, while the text uses UTF-8.
            keyBytes = key.getBytes();
            byte[] distBytes = new byte[srcLen];
            for (int i = 0; i < srcLen; i++) {
                distBytes[i] = (byte) ((srcBytes[i] + keyBytes[i % (keyBytes.length)]) % 256);
            }
            return new String(Base64.encode(distBytes));
        }

        return distEncodingStr;
    }

    /**
     * Reverses encryption by subtracting the same key bytes: 9 - 200 = -191, which Java's % leaves
     * as -191, and the byte cast turns that back into 65. Returns null when decoding yields no
     * bytes or UTF-8 is unsupported.
     */
    public static String decryption(String srcDecodingStr) {
        String distDecodingStr = null;
        byte[] distBytes = Base64.decode(srcDecodingStr);
        //用于解密的密钥
        String key = "YOUR_DAC_KEY";
        byte[] keyBytes = key.getBytes();
        if (distBytes != null && distBytes.length > 0) {
            int distLen = distBytes.length;
            byte[] srcBytes = new byte[distLen];
            for (int i = 0; i < distLen; i++) {
                srcBytes[i] = (byte) ((distBytes[i] - keyBytes[i % (keyBytes.length)]) % 256);
            }
            try {
                return new String(srcBytes, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return distDecodingStr;
    }

    /**
     * Static running totals shared by every caller; nothing in this class resets them.
     */
    private static long totalDuration;
    private static long reportCount = 0;

    /**
     * Only positive durations are counted, so zero-length watches do not pull the average down.
     */
    public static void addDacReport(int type, DACWatch watch) {
        if (watch.getDuration() > 0) {
            totalDuration += watch.getDuration();
            reportCount++;
        }
    }

    /**
     * Integer average: 1000 ms over 3 reports gives 333, and 0 is returned before any report.
     */
    public static int getAverageTimeOfAllFunction() {
        if (totalDuration == 0 || reportCount == 0) {
            return 0;
        } else {
            return (int) (totalDuration / reportCount);
        }
    }

    /**
     * Builds a post result for user-action data from the given entries through DataLog with the
     * UserAction source.
     */
    public static PostResult getBipData(Entry<String, String>[] metas,
                                        Entry<String, String>[] values) {
        return new DataLog(DataLogSource.UserAction).getPostResult(metas,
                values, true, null);
    }

    /**
     * Posts the UTF-8 bytes of data with an explicit length header; the stream is flushed and
     * closed even if the write fails. Only a 200 response returns true, so a 204 or any exception
     * gives false.
     */
    public static boolean upload(String address, String data) {
        int ret = 0;
        try {
            byte[] payloadData = data.getBytes("utf-8");
            URL url = new URL(address);

            Map<String, String> mapHeaders = new HashMap<String, String>();
            mapHeaders.put("Content-Type", "application/octet-stream");
            mapHeaders.put("Content-length", "" + payloadData.length);
            mapHeaders.put("pure-data", "yes");
            mapHeaders.put("Connection", "Keep-Alive");

            HttpURLConnection conn = HttpUtils.openConnection(url, false, mapHeaders, 0, null);
            conn.setDoOutput(true);
            OutputStream outputStream = conn.getOutputStream();
            try {
                outputStream.write(payloadData);
            } finally {
                outputStream.flush();
                outputStream.close();
            }
            ret = conn.getResponseCode();
        } catch (Exception e) {
            LogUtils.error("bip upload " + e);
        }
        return (ret == 200);
    }

}
