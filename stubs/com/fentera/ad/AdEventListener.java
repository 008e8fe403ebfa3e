// Stand-in for the vendor's ad listener: an ad was shown or clicked (with no ads, never called).
package com.fentera.ad;

import com.fentera.comi.data.model.AdContent;

public interface AdEventListener {
    void onAdClick(AdContent ad);

    void onAdShow(AdContent ad);
}
