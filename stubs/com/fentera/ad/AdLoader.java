// Stand-in for the vendor's ad loader (ad services are not rebuilt): load() loads no ad, the view stays as it is and
// the listener is never told of an ad.
package com.fentera.ad;

import android.view.View;

import com.fentera.comi.data.model.AdContent;

public class AdLoader {
    private final View view;
    private AdEventListener listener;
    private AdContent content;
    private int gap;

    AdLoader(View view) {
        this.view = view;
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setAdContent(AdContent content) {
        this.content = content;
    }

    public void load() {
    }
}
