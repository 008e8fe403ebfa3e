package com.fentera.comi.view.reader;

import android.graphics.Bitmap;

/**
 * Holds a bitmap load with its target width, retry count and completion flag.
 */
public class CoolFrame$BitmapRequestHolder extends CoolFrame$ResourceRequestHolder {

    public String url;
    public int width = 0;
    public Bitmap bitmap;
    public boolean loaded = false;
    public int retries = 0;
}
