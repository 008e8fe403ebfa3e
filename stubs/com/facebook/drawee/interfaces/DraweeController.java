// Stand-in for Fresco's DraweeController: what a Drawee view is to show (built by backends.pipeline.PipelineDraweeControllerBuilder).
package com.facebook.drawee.interfaces;

import android.net.Uri;

public class DraweeController {
    private final Uri uri;

    public DraweeController(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
