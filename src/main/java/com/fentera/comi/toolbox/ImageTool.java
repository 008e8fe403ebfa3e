/*
 * Writes a Bitmap to a path as a JPEG at quality 90, creating the file and its folders first.
 */
package com.fentera.comi.toolbox;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture as a JPEG file.
 */
public class ImageTool {

    private ImageTool() {
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        // createFile makes any missing parent folders and returns null when the file cannot be
        // created.
        if (bitmap == null || FileTool.createFile(path) == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // The result is compress's own: false when the bitmap could not be encoded.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
