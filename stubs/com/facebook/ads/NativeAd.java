// Stand-in for Facebook Audience Network's native ad (no served version of the SDK has the calls
// this app makes): with no ad server it is loaded at once, and NativeAdView renders it as a plain
// placeholder.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Loads synchronously and never calls onMediaDownloaded or onError, unlike the SDK's
        // network fetch.
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    // Unregister the views of an earlier show; the placeholder registers none.
    public void unregisterView() {
    }
}
