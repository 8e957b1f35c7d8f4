/*
 * Wraps the Google consent SDK. It asks ConsentInformation for the consent status of one publisher
 * ID, shows a ConsentForm when the request location is in the EEA or unknown, and records the
 * outcome in a private SharedPreferences file. The stored ads_preference flag is what
 * buildAdRequest reads, so requests built after a consent change pick up the new choice.
 * updateConsentInfo is the shared first step behind checkEeaStatus, loadConsentStatus and
 * checkConsentStatus, and each reports back through one of the small abstract callback classes.
 * When the form closes, refreshAdViews clears and reloads banners in ad containers held as static
 * fields of five screens.
 */
package com.cydaZa.guidefor.howto;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.cydaZa.guidefor.howto.ads.AdManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Runs the Google consent flow and stores whether personalized ads may be requested.
 */
public class AdConsentManager {
    /**
     * Every instance and the static isPersonalizedAdsAllowed open this same preferences file, so a
     * choice saved by one instance is seen by all callers.
     */
    private static String prefsFileName = "com.consentsdk";
    private static String testAdUnitId = "ca-app-pub-3940256099942544/6300978111";

    /**
     * These public IDs, the prefix and the keys below repeat literals found in AdConfigActivity;
     * they are separate fields from those.
     */
    public static String adMobAppId1 = "YOUR_ADMOB_ID_1";
    public static String adMobAppId2 = "YOUR_ADMOB_ID_2";
    public static String adMobAppId3 = "YOUR_ADMOB_ID_3";
    public static String adMobAppId4 = "YOUR_ADMOB_ID_4";



    public static String facebookPlacementId1 = "YOUR_FACEBOOK_PLACEMENT_ID_1";
    public static String facebookPlacementId2 = "YOUR_FACEBOOK_PLACEMENT_ID_2";
    public static String facebookPlacementId3 = "YOUR_FACEBOOK_PLACEMENT_ID_3";
    public static String facebookPlacementId4 = "YOUR_FACEBOOK_PLACEMENT_ID_4";
    public static String facebookPlacementId5 = "YOUR_FACEBOOK_PLACEMENT_ID_5";
    public static String facebookPlacementId6 = "YOUR_FACEBOOK_PLACEMENT_ID_6";

    public static String adMobUnitId1 = "YOUR_ADMOB_ID_5";
    public static String adMobUnitId2 = "YOUR_ADMOB_ID_6";
    public static String adMobUnitId3 = "YOUR_ADMOB_ID_7";
    public static String adMobUnitId4 = "YOUR_ADMOB_ID_8";


    public static String adUrlPrefix = "ca-app-pubhttps://";

    public static String jsonFormat = "JSON";
    public static String jsonServerControlKey = "json-server-control";


    public static String adPublisherId = "YOUR_PUBLISHER_ID";
    public static String adUnitIdAlt = "YOUR_ADMOB_ID_9";
    public static String adAppIdAlt = "YOUR_ADMOB_ID_10";
    public static String adUnitIdAlt2 = "YOUR_ADMOB_ID_11";



    /**
     * Key of the flag written by enablePersonalizedAds and disablePersonalizedAds and read by
     * isPersonalizedAdsAllowed.
     */
    private static String adsPreferenceKey = "ads_preference";
    /**
     * Key under which loadConsentStatus and checkConsentStatus store the last EEA-or-unknown
     * result.
     */
    private static String userStatusKey = "user_status";
    /**
     * Because this default is true, a device with no stored choice gets personalized ad requests.
     */
    private static boolean adsAllowedDefault = true;
    private static boolean defaultNonPersonalized = false;
    /**
     * Kept as a field so the form listener can call show() on the form once it has loaded.
     */
    private ConsentForm consentForm;
    private Context context;
    private String logTag = "ID_LOG";
    /**
     * Passed to addTestDevice only in debug mode and only when non-empty.
     */
    private String debugLocation = "";
    private boolean debugMode = false;
    private String publisherId;
    private String privacyPolicyUrl;

    /**
     * Non-debug constructor. selfRef is set so the form listener can run checkEeaStatus on this
     * same instance.
     */
    public AdConsentManager(Context context, String publisherId, String privacyPolicyUrl) {
        this.context = context;
        this.prefs = AdConsentManager.getPrefs(context);
        this.publisherId = publisherId;
        this.privacyPolicyUrl = privacyPolicyUrl;
        selfRef = this;
    }

    private SharedPreferences prefs;

    /**
     * With isDebugMode true, updateConsentInfo forces the debug EEA geography and the listeners
     * write Log.d messages under logTag.
     */
    public AdConsentManager(Context context, String publisherId, String privacyPolicyUrl, boolean isDebugMode) {
        this.context = context;
        this.prefs = AdConsentManager.getPrefs(context);
        this.publisherId = publisherId;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.debugMode = isDebugMode;
        selfRef = this;
    }

    public AdConsentManager selfRef;

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
    }

    /**
     * Static so ad code can ask without an instance; it returns true until a choice has been
     * stored.
     */
    public static boolean isPersonalizedAdsAllowed(Context context) {
        return getPrefs(context).getBoolean(adsPreferenceKey, adsAllowedDefault);
    }

    /**
     * apply() writes to disk in the background, but the in-memory preferences change at once, so a
     * later buildAdRequest already sees the new flag.
     */
    private void enablePersonalizedAds() {
        this.prefs.edit().putBoolean(adsPreferenceKey, true).apply();
    }

    private void disablePersonalizedAds() {
        this.prefs.edit().putBoolean(adsPreferenceKey, false).apply();
    }

    private void setUserStatus(boolean isUserInEea) {
        this.prefs.edit().putBoolean(userStatusKey, isUserInEea).apply();
    }

    /**
     * Example: after the user picks non-personalized ads the flag is false, so the request carries
     * an AdMobAdapter extras bundle with npa set to "1".
     */
    public static AdRequest buildAdRequest(Context context) {
        if (isPersonalizedAdsAllowed(context)) {
            return new AdRequest.Builder().build();
        } else {
            return new AdRequest.Builder().addNetworkExtrasBundle(
                    AdMobAdapter.class, nonPersonalizedExtras()
            ).build();
        }
    }

    private static Bundle nonPersonalizedExtras() {
        Bundle bundle = new Bundle();
        bundle.putString("npa", "1");
        return bundle;
    }

    /**
     * Gets the SDK's shared ConsentInformation for this context and requests a status update for
     * the single publisher ID. The success path checks the callback for null but the failure path
     * does not, so callers must pass one; all three callers in this class do.
     */
    private void updateConsentInfo(final ConsentUpdateCallback callback) {

        final ConsentInformation consentInformation = ConsentInformation.getInstance(this.context);

        // Debug mode makes the SDK treat the user as inside the EEA, so the form path can be
        // exercised from anywhere.
        if (this.debugMode) {
            if (!this.debugLocation.isEmpty())
                consentInformation.addTestDevice(this.debugLocation);
            consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        }
        consentInformation.requestConsentInfoUpdate(
                new String[]{this.publisherId},
                new ConsentInfoUpdateListener() {
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        if (callback != null)
                            callback.onStatusUpdate(consentInformation, consentStatus);
                    }

                    public void onFailedToUpdateConsentInfo(String reason) {
                        callback.onUpdateFailed(consentInformation, reason);
                    }
                });
    }

    /**
     * Checks to see if the user's location falls within the EEA.
     *
     * @param callback Callback function which will be passed whether the user is
     *                 in the EEA or not as a boolean argument.
     */
    public void checkEeaStatus(final BooleanCallback callback) {
        // On success the SDK's EEA-or-unknown answer is passed on; on failure the callback always
        // gets false.
        this.updateConsentInfo(new ConsentUpdateCallback() {
            @Override
            public void onStatusUpdate(ConsentInformation consentInfo, ConsentStatus status) {

                callback.onResult(consentInfo.isRequestLocationInEeaOrUnknown());
            }

            @Override
            public void onUpdateFailed(ConsentInformation consentInfo, String e) {
                callback.onResult(false);
            }
        });
    }



    /**
     * Loads the consent status of a user and shows a consent form if the user location
     * falls within the EEA.
     *
     * @param callback Callback function which will be passed whether the user is
     *                 in the EEA or not as a boolean argument.
     */
    public void loadConsentStatus(final EeaCallback callback) {
        // Inside the EEA the callback runs when the form later closes or fails; otherwise, and on
        // update failure, it runs at once.
        this.updateConsentInfo(new ConsentUpdateCallback() {
            @Override
            public void onStatusUpdate(ConsentInformation consentInfo, ConsentStatus status) {
                // setUserStatus below runs as soon as the form starts loading, before the user
                // closes it, so the stored value comes from this update and not from the form.
                if (consentInfo.isRequestLocationInEeaOrUnknown())
                    showConsentForm(new ConsentFormCallback() {
                        @Override
                        public void onConsentFormClosed(boolean isUserInEea, int status) {
                            callback.onEeaChecked(isUserInEea);
                        }
                    });
                else
                    callback.onEeaChecked(consentInfo.isRequestLocationInEeaOrUnknown());
                setUserStatus(consentInfo.isRequestLocationInEeaOrUnknown());
            }

            @Override
            public void onUpdateFailed(ConsentInformation consentInfo, String e) {
                if (debugMode)
                    Log.d(logTag, "Failed to update: " + e);
                // Even on failure, stores whatever the location check holds at that moment.
                setUserStatus(consentInfo.isRequestLocationInEeaOrUnknown());
                callback.onEeaChecked(consentInfo.isRequestLocationInEeaOrUnknown());
            }
        });
    }


    /**
     * Checks to see what consent status the user has previously given.
     *
     * @param callback Callback function which will be passed whether the user is
     *                 in the EEA or not as a boolean argument.
     */
    public void checkConsentStatus(final EeaCallback callback) {
        this.updateConsentInfo(new ConsentUpdateCallback() {
            @Override
            public void onStatusUpdate(ConsentInformation consentInfo, ConsentStatus status) {
                // UNKNOWN shows the form only inside the EEA or an unknown location, and otherwise
                // enables personalized ads. NON_PERSONALIZED disables them. Every other status
                // enables them.
                switch (status) {
                    case UNKNOWN:
                        if (debugMode) {
                            Log.d(logTag, "Unknown Consent");
                            Log.d(logTag, "User location within EEA: " + consentInfo.isRequestLocationInEeaOrUnknown());
                        }
                        // Inside the EEA or an unknown location, no preference is written here;
                        // the choice is saved later by the form listener when the form closes.
                        if (consentInfo.isRequestLocationInEeaOrUnknown())
                            showConsentForm(new ConsentFormCallback() {
                                @Override
                                public void onConsentFormClosed(boolean isUserInEea, int status) {
                                    callback.onEeaChecked(isUserInEea);
                                }
                            });
                        else {
                            enablePersonalizedAds();
                            callback.onEeaChecked(consentInfo.isRequestLocationInEeaOrUnknown());
                        }
                        break;
                    case NON_PERSONALIZED:
                        disablePersonalizedAds();
                        callback.onEeaChecked(consentInfo.isRequestLocationInEeaOrUnknown());
                        break;
                    default:
                        enablePersonalizedAds();
                        callback.onEeaChecked(consentInfo.isRequestLocationInEeaOrUnknown());
                }
                // Stored after every branch of the switch, including the one that leaves the form
                // open.
                setUserStatus(consentInfo.isRequestLocationInEeaOrUnknown());
            }

            @Override
            public void onUpdateFailed(ConsentInformation consentInfo, String e) {
                if (debugMode)
                    Log.d(logTag, "Failed to update: " + e);
                setUserStatus(consentInfo.isRequestLocationInEeaOrUnknown());
                callback.onEeaChecked(consentInfo.isRequestLocationInEeaOrUnknown());
            }
        });
    }

    /**
     * Simply show the consent form
     */

    public void showConsentForm(final ConsentFormCallback callback) {
        // A malformed privacyPolicyUrl throws inside the try and is ignored, which leaves
        // privacyUrl null for the builder.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(this.privacyPolicyUrl);
        } catch (MalformedURLException e) {

        }

        // Both the personalized and the non-personalized options are offered on the form.
        consentForm = new ConsentForm.Builder(this.context, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        if (debugMode)
                            Log.d(logTag, "Consent Form is loaded!");
                        // Uses the consentForm field, which is assigned by the builder chain
                        // before the form's own load() call at the end of this method.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormError(String reason) {
                        if (debugMode)
                            Log.d(logTag, "Consent Form ERROR: " + reason);

                        // On a form error the EEA status is fetched again and the callback
                        // receives -1 as its status.
                        if (callback != null) {
                            selfRef.checkEeaStatus(new BooleanCallback() {
                                @Override
                                public void onResult(boolean isUserInEea) {
                                    callback.onConsentFormClosed(isUserInEea, -1);
                                }
                            });
                        }
                    }

                    @Override
                    public void onConsentFormOpened() {
                        if (debugMode)
                            Log.d(logTag, "Consent Form is opened!");
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        if (debugMode)
                            Log.d(logTag, "Consent Form Closed!");

                        // The result code is 0 for NON_PERSONALIZED and 1 for every other status,
                        // including UNKNOWN. For example, closing with PERSONALIZED stores true
                        // and passes 1.
                        int resultCode = 0;

                        switch (consentStatus) {
                            case NON_PERSONALIZED:
                                disablePersonalizedAds();
                                resultCode = 0;

                                // Each screen's activity and ad container are read from its static
                                // fields at this moment. A screen whose fields are not set leads
                                // to an exception inside refreshAdViews, which catches it and
                                // skips that entry.
                                ArrayList<ActivityPanel> activities = new ArrayList<>();
                                activities.add(new ActivityPanel(MainActivity.currentActivity, MainActivity.adContainer));
                                activities.add(new ActivityPanel(ListFavoriteArticles.currentActivity, ListFavoriteArticles.adContainer));
                                activities.add(new ActivityPanel(ListArticles.activity, ListArticles.adLayout));
                                activities.add(new ActivityPanel(ListCategories.currentActivity, ListCategories.adContainer));
                                activities.add(new ActivityPanel(SettingsActivity.currentActivity, SettingsActivity.adContainer));
                                AdConsentManager.refreshAdViews(activities);

                                break;
                            default:
                                enablePersonalizedAds();
                                resultCode = 1;

                                ArrayList<ActivityPanel> activities2 = new ArrayList<>();
                                activities2.add(new ActivityPanel(MainActivity.currentActivity, MainActivity.adContainer));
                                activities2.add(new ActivityPanel(ListFavoriteArticles.currentActivity, ListFavoriteArticles.adContainer));
                                activities2.add(new ActivityPanel(ListArticles.activity, ListArticles.adLayout));
                                activities2.add(new ActivityPanel(ListCategories.currentActivity, ListCategories.adContainer));
                                activities2.add(new ActivityPanel(SettingsActivity.currentActivity, SettingsActivity.adContainer));
                                AdConsentManager.refreshAdViews(activities2);

                        }

                        if (callback != null) {
                            // The anonymous callback below can only capture an effectively final
                            // local, so resultCode is copied first.
                            final int resultCode2 = resultCode;
                            // A second consent info update runs here only to learn the EEA status
                            // for the caller's callback.
                            selfRef.checkEeaStatus(new BooleanCallback() {
                                @Override
                                public void onResult(boolean isUserInEea) {
                                    callback.onConsentFormClosed(isUserInEea, resultCode2);
                                }
                            });

                        }

                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        // load() starts fetching the form; onConsentFormLoaded then shows it, so nothing appears
        // until loading succeeds.
        consentForm.load();
    }


    /**
     * Builder for AdConsentManager.
     */
    public static class ConsentBuilder {
        private Context context;
        private String logTag = "ID_LOG";
        private String debugLocation = "";
        private boolean debugMode = false;
        private String publisherId;
        private String privacyUrl;

        public ConsentBuilder(Context context) {
            this.context = context;
        }

        /**
         * Stored as a string; showConsentForm turns it into a URL later.
         */
        public ConsentBuilder setPrivacyUrl(String url) {
            this.privacyUrl = url;
            return this;
        }


        public ConsentBuilder setPublisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        /**
         * Builds the AdConsentManager.
         *
         * @return the configured AdConsentManager
         */
        public AdConsentManager build() {
            AdConsentManager consentSdk;
            if (this.debugMode) {
                consentSdk = new AdConsentManager(context, this.publisherId, this.privacyUrl, true);
                consentSdk.logTag = this.logTag;
                consentSdk.debugLocation = this.debugLocation;
            } else {
                consentSdk = new AdConsentManager(context, this.publisherId, this.privacyUrl);
            }

            return consentSdk;
        }

    }

    /**

     Callback for passing boolean arguments to the original call site.
     */
    public static abstract class BooleanCallback {
        public abstract void onResult(boolean result);
    }

    /**
     * Receives the EEA-or-unknown result from loadConsentStatus and checkConsentStatus, either at
     * once or after the form closes.
     */
    public static abstract class EeaCallback {
        public abstract void onEeaChecked(boolean isInEea);
    }

    /**
     * Links updateConsentInfo to its three callers. The ConsentInformation is passed along so
     * callers can ask about the location in both outcomes.
     */
    public static abstract class ConsentUpdateCallback {
        public abstract void onStatusUpdate(ConsentInformation consentInformation, ConsentStatus consentStatus);

        public abstract void onUpdateFailed(ConsentInformation consentInformation, String reason);
    }

    /**
     * status is 1 after a personalized or other choice, 0 after non-personalized, and -1 when the
     * form failed.
     */
    public static abstract class ConsentFormCallback {
        public abstract void onConsentFormClosed(boolean isUserInEea, int status);
    }


    /**
     * Non-static inner class, so each panel is created with an enclosing AdConsentManager
     * instance; this is why the listener inside showConsentForm can build panels.
     */
    public class ActivityPanel {
        Activity activity;
        LinearLayout layout;

        public ActivityPanel(Activity activity, LinearLayout layout) {
            this.activity = activity;
            this.layout = layout;
        }

        public LinearLayout getLayout(){
            return this.layout;
        }

        public Activity getActivity(){
            return this.activity;
        }

    }

    /**
     * Clears and reloads the ads of each given activity after the user has chosen personalized or non-personalized ads.
     *
     * @param activities activities and ad containers whose ads should be reloaded
     */
    public static void refreshAdViews(ArrayList<ActivityPanel> activities ){
        // Each entry has its own try, so an exception on one screen, such as a null container,
        // skips only that screen and the loop goes on.
        for(int i=0; i < activities.size(); i++){
            try{
                // Old views are removed first so the reloaded banner does not stack on top of the
                // previous one.
                if (activities.get(i).getLayout().getChildCount() > 0) {
                    activities.get(i).getLayout().removeAllViews();
                }

                // Hands the same activity and container to AdManager.loadBannerAd, which is
                // expected to build its request through buildAdRequest.
                AdManager.loadBannerAd(activities.get(i).getActivity(), activities.get(i).getLayout());
            }catch(Exception ex){

            }
        }
    }


}
