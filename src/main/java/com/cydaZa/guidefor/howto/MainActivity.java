/*
 * Home screen that shows a banner and an optional native ad, prepares two interstitials, copies
 * the database, and builds a six-button grid. Grid taps open list screens, the store listing or a
 * share chooser. onCreate sets the static currentActivity before the first interstitial load,
 * because loadInterstitialAd builds its request from that field. The AdMob interstitial reloads
 * itself whenever it closes. The Facebook interstitial is loaded only from onBackPressed and shows
 * itself as soon as it arrives. Back presses never leave this screen through the default handling;
 * they go to AppRater, whose dialog offers an exit.
 */
package com.cydaZa.guidefor.howto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.cydaZa.guidefor.howto.ads.AdManager;
import com.cydaZa.guidefor.howto.database.DatabaseHelper;
import com.cydaZa.guidefor.howto.grid.GridMenuAdapter;
import com.cydaZa.guidefor.howto.grid.GridMenuItem;

import java.util.ArrayList;
import java.util.List;

import krakentv.apps.pro.lotstv.R;

public class MainActivity extends AppCompatActivity {

    // Home main grid buttons
    GridView gridButtons;

    /**
     * Static, so it outlives this instance and holds whichever MainActivity ran onCreate last.
     */
    public static Activity currentActivity;
    /**
     * Static holder for the banner container found in onCreate.
     */
    public static LinearLayout adContainer;
    AdConsentManager consentManager;

    // Admob
    public static String adMobBaseUrl = "ca-app-pubhttps://";
    public static String adMobNativeId = "YOUR_ADMOB_ID_2";
    public static String adMobBannerId = "YOUR_ADMOB_ID_3";
    public static String adMobInterstitialId = "YOUR_ADMOB_ID_4";
    public static String adMobRewardId = "YOUR_ADMOB_ID_5";

    // Admob Alternate AdUnitIds
    public static String adMobAppIdQ = "YOUR_ADMOB_ID_6";
    public static String adMobAppIdR = "YOUR_ADMOB_ID_7";
    public static String adMobAppIdS = "YOUR_ADMOB_ID_8";
    public static String adMobAppIdT = "YOUR_ADMOB_ID_9";

    // Facebook Audience Ads
    public static String fbInterstitialPlacementId = "YOUR_FB_PLACEMENT_ID_1";
    public static String fbNativePlacementId = "YOUR_FB_PLACEMENT_ID_2";
    public static String fbBannerPlacementId = "YOUR_FB_PLACEMENT_ID_3";
    public static String fbNativeBannerPlacementId = "YOUR_FB_PLACEMENT_ID_4";
    // Facebook Audience Network Alternate AdUnitIds
    public static String fbAdPlacementIdO = "YOUR_FB_PLACEMENT_ID_5";
    public static String fbAdPlacementIdP = "YOUR_FB_PLACEMENT_ID_6";

    /**
     * Created only when AdConfigActivity.consentRequired is true; otherwise it stays null.
     */
    public NativeAd nativeAd;
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    InterstitialAd interstitialAd;

    public static String jsonFormat = "JSON";
    public static String serverControlKey = "json-server-control";
    public static String publisherId = "YOUR_ADMOB_ID_10";
    public static String bannerAdUnitId = "YOUR_ADMOB_ID_11";
    public static String adMobPublisherId = "YOUR_ADMOB_ID_12";
    public static String interstitialAdUnitIdAlt = "YOUR_ADMOB_ID_1";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // When the flag is false, the native ad is never requested.
        if (AdConfigActivity.consentRequired) {
            loadNativeAd();
        }
        // Banner ad
        adContainer = findViewById(R.id.unitads);
        AdManager.loadBannerAd(this, adContainer);

        // Must stay above loadInterstitialAd(), which reads this field to build its ad request.
        currentActivity = this;

        consentManager = new AdConsentManager.ConsentBuilder(this)
                .setPrivacyUrl(AdConfigActivity.privacyPolicyUrl)
                .setPublisherId(AdConfigActivity.adAppIdMain)
                .build();

        // Check consent status
        consentManager.checkConsentStatus(new AdConsentManager.EeaCallback() {
            // The handler is empty, so the result of the consent check changes nothing on this
            // screen.
            @Override
            public void onEeaChecked(boolean consent) {

            }
        });

        // Copy database for use
        DatabaseHelper.copyDatabase(this);

        // Admob interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfigActivity.adUnitIdInterstitial);
        // Loading again on close lets isLoaded() turn true again, so later grid taps can show a
        // new ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();

        // Facebook audience network interstitial ad
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, AdConfigActivity.facebookPlacementIdC);
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Shows immediately on load, so each loadAd() from onBackPressed ends in a
                // full-screen ad once loading succeeds.
                fbInterstitialAd.show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Load failures reach the user as a long toast carrying the SDK's message.
                Toast.makeText(MainActivity.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });

        // Main menu
        // prepare the grid items
        List<GridMenuItem> fillMaps = buildGridItems();
        // fill in the grid_item layout
        gridButtons = findViewById(R.id.gridbuttons);
        // Adapter positions follow the list order from buildGridItems, and setupGridClicks relies
        // on that order.
        GridMenuAdapter adapter = new GridMenuAdapter(this, fillMaps);
        gridButtons.setAdapter(adapter);
        setupGridClicks();
    }

    private void loadNativeAd()
    {
        nativeAd = new NativeAd(this, AdConfigActivity.facebookPlacementIdA);

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // nativeAd was assigned before the listener was set, so this check passes whenever
                // a load arrives. unregisterView detaches views from any earlier registration
                // before rendering.
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }
                // Renders the SDK template at the HEIGHT_120 size and appends it to the
                // NativeadView container. The local adContainer hides the static field of the same
                // name. Each successful load adds another view.
                View adView = NativeAdView.render(MainActivity.this, nativeAd, NativeAdView.Type.HEIGHT_120);
                LinearLayout adContainer = findViewById(R.id.NativeadView);
                adContainer.addView(adView);

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });

        nativeAd.loadAd();
    }

    private void loadInterstitialAd() {
        // Relies on currentActivity having been set in onCreate before the first call.
        interstitialAd.loadAd(AdConsentManager.buildAdRequest(MainActivity.currentActivity));
    }

    // Build grid items
    public List<GridMenuItem> buildGridItems() {
        // The first constructor argument matches the position used in the click switch. For
        // example, index 1, labelled "Channels", opens ListArticles. Reordering these entries
        // changes which screen each button opens.
        List<GridMenuItem> grid = new ArrayList<>();
        grid.add(new GridMenuItem(0, "grid_categories", "Categories"));
        grid.add(new GridMenuItem(1, "grid_articles", "Channels"));
        grid.add(new GridMenuItem(2, "grid_favorite", "Favorites"));
        grid.add(new GridMenuItem(3, "grid_settings", "Settings"));
        grid.add(new GridMenuItem(4, "grid_rate", "Rate"));
        grid.add(new GridMenuItem(5, "grid_share", "Share"));

        return grid;
    }

    // Set grid activity buttons
    private void setupGridClicks() {
        // listener for grid clicks
        gridButtons.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                Intent intent = null;

                // Cases 0 to 3 start a screen with request code 1. They then show the AdMob
                // interstitial only if it has finished loading; otherwise the screen opens with no
                // ad.
                switch (position) {

                    // Categories grid button
                    case 0:
                        intent = new Intent(getApplicationContext(), ListCategories.class);
                        intent.putExtra("title", "All categories");
                        startActivityForResult(intent, 1);
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                        break;

                    case 1:
                        intent = new Intent(getApplicationContext(), ListArticles.class);
                        intent.putExtra("title", "All articles");
                        startActivityForResult(intent, 1);
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                        break;

                    case 2:
                        intent = new Intent(getApplicationContext(), ListFavoriteArticles.class);
                        intent.putExtra("title", "Favorites");
                        startActivityForResult(intent, 1);
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                        break;

                    // Settings
                    case 3:
                        intent = new Intent(getApplicationContext(), SettingsActivity.class);
                        intent.putExtra("title", "Settings");
                        startActivityForResult(intent, 1);
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();

                        }
                        break;

                    // Rate app button
                    case 4:
                        // Opens the store listing directly, without the rating dialog.
                        AppRater.openStoreListing(MainActivity.this);
                        break;

                    // Share app button
                    case 5:
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        // Builds the Play Store link from this app's own package name.
                        String shareBody = "Hey my friend check out this free app\n https://play.google.com/store/apps/details?id=" + getPackageName() + " \n";
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Get new app");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        break;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Does not call super.onBackPressed(), so back never finishes this activity. Instead it
        // starts a Facebook interstitial load, which shows itself when ready, then records a count
        // and shows the rating dialog.
        fbInterstitialAd.loadAd();
        AppRater.countLaunchAndPrompt(this);
    }
}
