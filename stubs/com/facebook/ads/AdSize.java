// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no network, no real ad.
package com.facebook.ads;

public enum AdSize {
    /**
     * This stub has only the 50 dp banner, whereas the SDK's AdSize also offers larger sizes.
     */
    BANNER_HEIGHT_50(50);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
