// Stand-in for the vendor's third-party helper: release() lets go of the pay listeners (see ThirdPartySdk).
package com.fentera.third;

public final class ThirdPartyHelper {
    private ThirdPartyHelper() {
    }

    public static void release() {
        ThirdPartySdk.release();
    }
}
