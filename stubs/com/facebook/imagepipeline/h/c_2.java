// Stand-in for Fresco's CloseableImage (obfuscated as h.c_2): a decoded image handed to image listeners.
package com.facebook.imagepipeline.h;

public abstract class c_2 {
}
