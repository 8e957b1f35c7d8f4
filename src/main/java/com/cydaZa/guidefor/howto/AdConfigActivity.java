/*
 * Holds ad-network, consent and privacy settings as public static fields with no methods of its
 * own, so any code can read or reassign them while the app runs.
 */
package com.cydaZa.guidefor.howto;

import android.app.Activity;

/**
 * Although it extends Activity, the class overrides no lifecycle callbacks and builds no UI; only
 * its static fields are used.
 */
public class AdConfigActivity extends Activity {
    /**
     * These two keys carry the same literals as the jsonFormat and jsonServerControlKey fields in
     * AdConsentManager, but they are separate fields, so reassigning one leaves the other
     * unchanged.
     */
    public static String jsonFormat = "JSON";
    public static String jsonServerControlKey = "json-server-control";

    public static String adPublisherIdAlt = "YOUR_PUBLISHER_ID";
    public static String adUnitIdAlt = "YOUR_ADMOB_ID_9";

    public static String adAppIdAlt = "YOUR_ADMOB_ID_10";

    public static String adUnitIdAlt2 = "YOUR_ADMOB_ID_11";

    public static boolean isDebug = false;
    public static String privacyContactEmail = "contact@mail.example";
    public static  boolean consentRequired = true;

    public static String adAppIdMain = "YOUR_ADMOB_APP_ID";

    public static String facebookPlacementIdA = "YOUR_FACEBOOK_PLACEMENT_ID_7";
    public static String facebookPlacementIdB = "YOUR_FACEBOOK_PLACEMENT_ID_8";
    public static String facebookPlacementIdC = "YOUR_FACEBOOK_PLACEMENT_ID_9";
    public static String adUnitIdBanner = "YOUR_ADMOB_ID_12";
    public static String adUnitIdInterstitial = "YOUR_ADMOB_ID_13";

    /**
     * Both privacy URL fields start with the same string but are independent, so a change to one
     * does not reach the other.
     */
    public static String privacyPolicyUrl = "https://privacy.example/policy";
    public static String privacyPolicyUrlAlt = "https://privacy.example/policy";

    public static String adMobUnitIdA = "YOUR_ADMOB_ID_1";
    public static String adMobUnitIdB = "YOUR_ADMOB_ID_2";
    public static String adMobUnitIdC = "YOUR_ADMOB_ID_3";
    public static String adMobUnitIdD = "YOUR_ADMOB_ID_4";
    public static String facebookPlacementIdD = "YOUR_FACEBOOK_PLACEMENT_ID_1";
    public static String facebookPlacementIdE = "YOUR_FACEBOOK_PLACEMENT_ID_2";
    public static String facebookPlacementIdF = "YOUR_FACEBOOK_PLACEMENT_ID_3";
    public static String facebookPlacementIdG = "YOUR_FACEBOOK_PLACEMENT_ID_4";
    public static String facebookPlacementIdH = "YOUR_FACEBOOK_PLACEMENT_ID_5";
    public static String facebookPlacementIdI = "YOUR_FACEBOOK_PLACEMENT_ID_6";
    public static String adMobUnitIdE = "YOUR_ADMOB_ID_5";
    public static String adMobUnitIdF = "YOUR_ADMOB_ID_6";
    public static String adMobUnitIdG = "YOUR_ADMOB_ID_7";
    public static String adMobUnitIdH = "YOUR_ADMOB_ID_8";
    public static String adUrlPrefixC = "ca-app-pubhttps://";
}
