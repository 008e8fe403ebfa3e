/*
 * Appends slice query parameters to an image URL, and leaves the URL as given when no positive
 * width is asked for.
 */
package com.fentera.comi.data.image;

import com.fentera.comi.toolbox.TextTool;

/**
 * URL of one horizontal slice of a long image, cut by the image host: width is the width asked
 * for, height pixels are taken from offset down. A width of 0 asks for the image as it is, a
 * height of 0 for the whole image at that width. (Sized image URLs: Configs.getImageUrl.)
 */
public class ImageUrlBuilder {

    public static String buildSliceUrl(String url, int width, int height, int offset) {
        if (TextTool.isEmpty(url) || width <= 0) {
            return url;
        }
        // Example: width 720, height 1280, offset 2560 appends slice_w=720, then slice_h=1280 and
        // slice_y=2560; with height 0 only slice_w is added and offset is ignored.
        String sliceUrl = TextTool.appendQueryParam(url, "slice_w", String.valueOf(width));
        if (height > 0) {
            sliceUrl = TextTool.appendQueryParam(sliceUrl, "slice_h", String.valueOf(height));
            sliceUrl = TextTool.appendQueryParam(sliceUrl, "slice_y", String.valueOf(offset));
        }
        return sliceUrl;
    }
}
