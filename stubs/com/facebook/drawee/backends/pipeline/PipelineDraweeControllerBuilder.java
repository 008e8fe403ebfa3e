// Stand-in for Fresco's controller builder PipelineDraweeControllerBuilder: setUri(uri) sets the image, build() builds
// the controller. setAutoPlayAnimations() is a builder setting whose argument the code lost; it changes nothing here.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;

public class PipelineDraweeControllerBuilder {
    private Uri uri;

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public PipelineDraweeControllerBuilder setAutoPlayAnimations() {
        return this;
    }

    public DraweeController build() {
        return new DraweeController(uri);
    }
}
