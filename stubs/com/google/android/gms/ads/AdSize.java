// Stand-in for Google Mobile Ads' banner size (the SDK can't be had here): only its height in dp.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Carries no width; the SDK's BANNER is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
