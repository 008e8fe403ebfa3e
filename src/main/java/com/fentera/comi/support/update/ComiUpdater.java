/*
 * Describes one available app update and drives its download and installation. It picks the source
 * to update from and starts the download through ComiFileDownloader with itself as the listener.
 * It tracks the running download in downloading and forwards each download callback to the
 * optional listener. After a download, installApk checks the file's MD5 against the expected value
 * and hands the APK to the system installer. Only the update description is written to a Parcel,
 * not the listener or download state.
 */
package com.fentera.comi.support.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fentera.comi.Configs;
import com.fentera.comi.support.downloader.ComiFileDownloader;
import com.fentera.comi.task.business.FileDownloadTask;
import com.fentera.comi.toolbox.TextTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ComiUpdater implements Parcelable, FileDownloadTask.FileDownloadListener {

    /**
     * Builds instances through the Parcel constructor, which must read fields in exactly the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<ComiUpdater> CREATOR
            = new Parcelable.Creator<ComiUpdater>() {
        public ComiUpdater createFromParcel(Parcel in) {
            return new ComiUpdater(in);
        }

        public ComiUpdater[] newArray(int size) {
            return new ComiUpdater[size];
        }
    };
    public long    size;
    public String  name;
    public String  title;
    public String  url;
    public String  md5;
    public boolean forced;
    public boolean silent;
    public long    timestamp;
    public int     versionCode;
    public String  filePath;
    public String[] sources;

    public FileDownloadTask.FileDownloadListener listener;
    /**
     * Set by startDownload and cleared by either download callback, so a second download of the
     * same update cannot start.
     */
    public boolean                               downloading;
    /** a manual (forced) check shows the update page instead of the dialog */
    public boolean                               showUpdatePage;

    public ComiUpdater() {
        forced = false;
        silent = false;
        downloading = false;
    }

    /**
     * Fields are read in writeToParcel order. A length of 0 leaves sources null, so an empty array
     * that was written out comes back as null.
     */
    public ComiUpdater(Parcel in) {
        forced = false;
        silent = false;
        downloading = false;

        this.name = in.readString();
        this.size = in.readLong();
        this.title = in.readString();
        this.url = in.readString();
        this.md5 = in.readString();
        // readValue returns the Boolean that writeValue boxed, and the cast unboxes it into the
        // primitive field.
        this.forced = (Boolean)in.readValue(null);
        this.silent = (Boolean)in.readValue(null);
        this.timestamp = in.readLong();
        this.versionCode = in.readInt();
        this.filePath = in.readString();

        int sourceLength = in.readInt();
        if (sourceLength > 0) {
            this.sources = new String[sourceLength];
            in.readStringArray(this.sources);
        }
    }

    /**
     * Walks sources in order and keeps the first usable one. "market" needs an available market;
     * the other named source needs both url and filePath and starts the download as a side effect.
     * Unknown names are ignored. For example, with market first but unavailable, and url and
     * filePath set, the second source is picked and the download begins. With no match it falls
     * back to the market if one is available, otherwise it returns null.
     */
    public final String resolveSource(Context context) {

        String source = null;

        if (sources != null) {
            for (String s : sources) {
                // Once a source is chosen, later entries are still looped over but skipped, so
                // each call starts at most one download.
                if (TextTool.isEmpty(source)) {
                    switch (s) {
                        case "market":
                            if (Configs.isMarketAvailable(context)) {
                                source = "market";
                            }
                            break;
                        case "fentera":
                            if (!TextTool.isEmpty(url) && !TextTool.isEmpty(filePath)) {
                                source = "fentera";
                                if (!downloading) {
                                    startDownload();
                                }
                            }
                            break;
                    }
                }
            }
        }

        if (TextTool.isEmpty(source)) {
            if (Configs.isMarketAvailable(context)) {
                source = "market";
            }
        }

        return source;
    }

    /**
     * The downloading check makes repeated calls do nothing while a download runs; only
     * onDownloadSuccess or onDownloadFailed clears the flag.
     */
    public final void startDownload() {
        if (!downloading) {
            downloading = true;
            ComiFileDownloader.getInstance().startDownload(url, filePath, true, this);
        }

    }

    @Override
    public final void onDownloadSuccess(String url, String filePath) {
        downloading = false;
        // The path reported by the downloader replaces the planned one, so installApk opens the
        // file that was actually written.
        this.filePath = filePath;
        if (listener != null) {
            listener.onDownloadSuccess(url, filePath);
        }
    }

    @Override
    public final void onDownloadProgress(String url, String filePath, long percent) {
        if (listener != null) {
            listener.onDownloadProgress(url, filePath, percent);
        }
    }

    @Override
    public final void onDownloadFailed(String url, String error) {
        downloading = false;
        if (listener != null) {
            listener.onDownloadFailed(url, error);
        }
    }

    /**
     * 安装apk文件
     */
    public final boolean installApk(Context context) {
        // With no file path there is nothing to install, so it returns false without touching the
        // context.
        if (TextTool.isEmpty(filePath)) {
            return false;
        }

        File apkFile = new File(filePath);
        // When an expected MD5 is known, the file's hash must match it, compared
        // case-insensitively against the trimmed value; a mismatch or an unreadable file returns
        // false. With no MD5 the file is installed without a check.
        if (!TextTool.isEmpty(md5)) {
            String actual = fileMd5(apkFile);
            if (actual == null || !actual.equalsIgnoreCase(md5.trim())) {
                return false;
            }
        }

        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        context.startActivity(i);
        return true;
    }

    /**
     * Hashes the file in 8 KB chunks and returns lowercase hex with two digits per byte. Any I/O
     * or algorithm error gives null, and the stream is closed in every case.
     */
    private static String fileMd5(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking after the shift drops sign extension: byte 0xFF is -1, -1 >> 4 is still
                // -1, and & 0xf gives 15. So it prints "ff" rather than an invalid digit.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(md5);
        dest.writeValue(forced);
        dest.writeValue(silent);
        dest.writeLong(timestamp);
        dest.writeInt(versionCode);
        dest.writeString(filePath);
        // Null sources is written as length 0 with no array, which matches the reader's check.
        // listener, downloading and showUpdatePage are not written, so a rebuilt copy starts with
        // their defaults.
        if (sources == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(sources.length);
            dest.writeStringArray(sources);
        }
    }
}
