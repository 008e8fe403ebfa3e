// Stand-in for Fresco's CloseableBitmap (obfuscated as h.b_2): a decoded bitmap image; f() gives the bitmap.
package com.facebook.imagepipeline.h;

import android.graphics.Bitmap;

public class b_2 extends c_2 {
    private final Bitmap bitmap;

    public b_2(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap f() {
        return bitmap;
    }
}
