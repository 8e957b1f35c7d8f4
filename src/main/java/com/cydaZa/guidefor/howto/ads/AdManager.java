/*
 * Static helpers that put a banner ad, from AdMob or the Facebook audience network, into a
 * screen's container, plus the static tap counter that the list screens read to decide when an
 * interstitial is due.
 */
package com.cydaZa.guidefor.howto.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.cydaZa.guidefor.howto.AdConfigActivity;
import com.cydaZa.guidefor.howto.AdConsentManager;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Loads the banners of every screen and holds the click counter that the list screens share for
 * their interstitials.
 */
public class AdManager {

    /**
     * Taps counted since the last interstitial turn; a list tap shows one when this equals
     * clickInterval, then the count restarts at 1, so every third tap shows an ad.
     */
    public static int clickCount = 1;
    public static int clickInterval = 3;

    /**
     * Puts an AdMob banner into the container and loads it with a request that follows the stored
     * consent choice.
     */
    public static void loadBannerAd(Activity activity, LinearLayout container) {
        // Size and ad unit id are set before loadAd, which the AdMob view requires; each call adds
        // one more view to the container.
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AdConfigActivity.adUnitIdBanner);
        container.addView(adView);
        adView.loadAd(AdConsentManager.buildAdRequest(activity));
    }

    public static void loadFacebookBanner(Activity activity, LinearLayout container) {
        // Uses the placement id from AdConfigActivity; the tests find this view in the Details
        // screen's unitadsFb container.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, AdConfigActivity.facebookPlacementIdB);
        container.addView(adView);
        adView.loadAd();
    }
}
