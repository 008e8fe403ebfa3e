// Stand-in for Fresco's entry class Fresco: newDraweeControllerBuilder(), getImagePipeline().
package com.facebook.drawee.backends.pipeline;

import com.facebook.imagepipeline.core.ImagePipeline;

public final class Fresco {
    /**
     * No Fresco.initialize call is needed first here, unlike Fresco.
     */
    private static final ImagePipeline PIPELINE = new ImagePipeline();

    private Fresco() {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }

    public static ImagePipeline getImagePipeline() {
        return PIPELINE;
    }
}
