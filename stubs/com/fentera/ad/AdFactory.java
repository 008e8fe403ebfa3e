// Stand-in for the vendor's ad factory (ad services are not rebuilt): every ad view gets a loader that loads no ad.
package com.fentera.ad;

import android.view.View;

public final class AdFactory {
    private AdFactory() {
    }

    public static AdLoader create(View view, int contentType) {
        return new AdLoader(view);
    }
}
