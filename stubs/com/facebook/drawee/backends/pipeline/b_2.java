// Stand-in for Fresco's entry class (obfuscated as b_2): a() = a new controller builder, b() = the image pipeline.
package com.facebook.drawee.backends.pipeline;

import com.facebook.imagepipeline.e.g_2;

public final class b_2 {
    private static final g_2 PIPELINE = new g_2();

    private b_2() {
    }

    public static d_2 a() {
        return new d_2();
    }

    public static g_2 b() {
        return PIPELINE;
    }
}
