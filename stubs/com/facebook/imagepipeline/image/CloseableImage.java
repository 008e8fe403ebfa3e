// Stand-in for Fresco's CloseableImage: a decoded image handed to image listeners.
package com.facebook.imagepipeline.image;

/**
 * Empty, unlike Fresco's, which is Closeable and declares getSizeInBytes().
 */
public abstract class CloseableImage {
}
