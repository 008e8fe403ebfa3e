/*
 * Only resumes the shared ImageLoader singleton, so display tasks queued while it was paused go on
 * running; call it before the rebind.
 */
package com.fentera.comi.util;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Before a poster whose image failed is bound again: lets the image loader go on loading (it is
 * paused while a list flings), so the rebind's request runs.
 */
public class ViewRefreshHelper {

    private ViewRefreshHelper() {
    }

    public static void refresh() {
        ImageLoader.getInstance().resume();
    }
}
