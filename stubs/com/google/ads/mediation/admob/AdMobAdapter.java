// Stand-in for the AdMob mediation adapter (Google Mobile Ads can't be had here): only the key
// under which a request carries its AdMob extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
