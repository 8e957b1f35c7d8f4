// Stand-in for Google Mobile Ads' ad listener (the SDK can't be had here).
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only onAdClosed exists; the SDK's listener has more callbacks.
     */
    public void onAdClosed() {
    }
}
