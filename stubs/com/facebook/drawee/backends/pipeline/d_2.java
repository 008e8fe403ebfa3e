// Stand-in for Fresco's controller builder (obfuscated as d_2): a(uri) sets the image, d() builds the controller.
// c() is a builder setting whose meaning the code lost; it changes nothing here.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;

public class d_2 {
    private Uri uri;

    public d_2 a(Uri uri) {
        this.uri = uri;
        return this;
    }

    public d_2 c() {
        return this;
    }

    public DraweeController d() {
        return new DraweeController(uri);
    }
}
