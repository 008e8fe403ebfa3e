/*
 * Builds implicit intents to view a URL, pick an image or capture a photo, and starts them from
 * the given context or activity; opening the market is handed to Configs. A missing handler is
 * caught: open reports it as false, while the album and camera only print the trace, so the
 * caller's onActivityResult never fires. The clipboard helper uses the application context and
 * needs no caller context.
 */
package com.fentera.comi.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.fentera.comi.ComiApplication;
import com.fentera.comi.Configs;
import com.fentera.comi.toolbox.FileTool;

import java.io.File;

/**
 * Hands a job to another app: a web address, the app market, the picture album, the camera, the
 * clipboard.
 */
public class UrlOpener {

    private UrlOpener() {
    }

    public static boolean open(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets a non-activity context, such as the application, start the viewer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean openAppMarket(Context context) {
        return Configs.openAppMarket(context);
    }

    /** Opens the app's page in the market to be rated; false when no market is there. */
    public static boolean canScoreOnAppStore(Fragment fragment) {
        // The && short-circuits, so openMarket runs only when a market exists.
        return Configs.isMarketAvailable(fragment.getContext()) && Configs.openMarket(fragment.getContext());
    }

    public static void openAlbum(Activity activity, int requestCode) {
        // Picks from the shared image store; the choice comes back to the activity's
        // onActivityResult under requestCode.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Starts the camera; the photo is written to the returned uri. */
    public static Uri openCamera(Activity activity, int requestCode) {
        // The timestamp in the name gives each shot its own file in the cache folder.
        File file = FileTool.createFile(FileTool.joinPath(FileTool.getCacheDirPath(), "camera_" + System.currentTimeMillis() + ".jpg"));
        // If the file could not be created, the uri is null, the camera gets no output target, and
        // null is returned.
        Uri uri = file != null ? Uri.fromFile(file) : null;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return uri;
    }

    public static void copyToClipboard(String label, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) ComiApplication.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService may return null; in that case nothing is copied.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }
}
