/*
 * Settings and about screen showing the app name, the installed version and a banner ad. Its rows
 * rate the app, share it, open the more-apps or privacy URL, email the contact address, or reopen
 * ad consent. The consent row starts dimmed and becomes clickable only once the consent check
 * reports true. When AdConfigActivity.isDebug is true, the window switches to right-to-left before
 * the layout is inflated, and the up button uses the RTL arrow. All row taps go through the single
 * onClick switch keyed on view id.
 */
package com.cydaZa.guidefor.howto;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydaZa.guidefor.howto.ads.AdManager;

import java.util.List;

import krakentv.apps.pro.lotstv.R;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout aboutConsent;
    LinearLayout aboutRate;
    LinearLayout aboutShare;
    LinearLayout aboutContact;
    LinearLayout aboutPrivacy;
    LinearLayout aboutMoreApps;

    int backIconRtl;    // RTL back icon
    int backIcon;       // Regular back icon
    int homeIcon;       // Icon used for the home button
    ActionBar actionBar;
    /**
     * Static, so it holds whichever SettingsActivity instance ran onCreate most recently.
     */
    public static Activity currentActivity;
    TextView appNameView;
    TextView versionView;
    Toolbar toolbar;

    // Consent manager
    AdConsentManager consentManager;

    // Ads implementation
    public static LinearLayout adContainer;

    // Admob
    public static String adMobAppIdK = "YOUR_ADMOB_ID_1";
    public static String adMobBaseUrlE = "ca-app-pubhttps://";
    public static String adMobUnitIdC = "YOUR_ADMOB_ID_8";
    public static String adMobBannerUnitIdB = "YOUR_ADMOB_ID_7";
    public static String adMobInterstitialUnitIdA = "YOUR_ADMOB_ID_6";
    public static String adMobUnitIdD = "YOUR_ADMOB_ID_9";

    // Admob Alternate AdUnitIds
    public static String fbNativeIdQ = "YOUR_ADMOB_ID_2";
    public static String fbNativeIdR = "YOUR_ADMOB_ID_3";
    public static String fbNativeIdS = "YOUR_ADMOB_ID_4";
    public static String fbNativeIdT = "YOUR_ADMOB_ID_5";

    // Facebook Audience Ads
    public static String fbBannerIdU = "YOUR_FB_PLACEMENT_ID_1";
    public static String fbBannerIdW = "YOUR_FB_PLACEMENT_ID_3";
    public static String fbRectIdY = "YOUR_FB_PLACEMENT_ID_5";
    // Facebook Audience Network Alternate AdUnitIds
    public static String fbRectIdZ = "YOUR_FB_PLACEMENT_ID_6";
    public static String fbBannerIdX = "YOUR_FB_PLACEMENT_ID_4";
    public static String fbBannerIdV = "YOUR_FB_PLACEMENT_ID_2";

    public static String jsonFormatF = "JSON";
    public static String serverControlKeyG = "json-server-control";
    public static String publisherIdH = "YOUR_ADMOB_ID_10";
    public static String bannerAdUnitIdI = "YOUR_ADMOB_ID_11";

    public static String adMobPublisherIdJ = "YOUR_ADMOB_ID_12";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        backIcon = R.drawable.ic_arrow_back;
        backIconRtl = R.drawable.ic_arrow_back_rtl;
        // Defaults to the regular arrow and is replaced below only in the RTL case, so the arrow
        // points with the layout direction.
        homeIcon = backIcon;

        if (AdConfigActivity.isDebug) {
            // Called before setContentView, so the decor view is already right-to-left when the
            // layout is inflated.
            forceRtlLayout();
            homeIcon = backIconRtl;
        }

        setContentView(R.layout.activity_settings);

        currentActivity = this;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(homeIcon);
        // The title comes from the "title" extra, which MainActivity sets to "Settings". With no
        // extra, setTitle receives null.
        setTitle(getIntent().getStringExtra("title"));

        // Invoke ConsentBuilder
        consentManager = new AdConsentManager.ConsentBuilder(this)
                .setPrivacyUrl(AdConfigActivity.privacyPolicyUrl)
                .setPublisherId(AdConfigActivity.adAppIdMain)
                .build();

        // A static container that each new instance replaces; AdManager loads the banner into it.
        adContainer = findViewById(R.id.unitads);
        AdManager.loadBannerAd(this, adContainer);

        appNameView = findViewById(R.id.app_name);
        versionView = findViewById(R.id.version_name);
        appNameView.setText(getResources().getString(R.string.app_name));
        try {
            // Reads this app's own package info. If the lookup throws, the stack trace is printed
            // and the version view keeps its layout text.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionView.setText("Version " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        aboutRate = findViewById(R.id.about_rate);
        aboutShare = findViewById(R.id.about_share);
        aboutMoreApps = findViewById(R.id.about_moreapps);
        aboutContact = findViewById(R.id.about_contact);
        aboutPrivacy = findViewById(R.id.about_privacy);

        // Consent entry is only enabled when the consent status allows it
        aboutConsent = findViewById(R.id.about_consent);
        // An alpha of 0.35 marks the row as disabled. It has no click listener yet, so taps do
        // nothing until the callback below enables it.
        aboutConsent.setAlpha(0.35f);
        consentManager.checkConsentStatus(new AdConsentManager.EeaCallback() {
            @Override
            public void onEeaChecked(boolean consent) {
                // A false result leaves the row dimmed and without a listener, so about_consent
                // never reaches onClick in that case.
                if (consent) {
                    aboutConsent.setAlpha(1.0f);
                    aboutConsent.setOnClickListener(SettingsActivity.this);
                } else {
                    aboutConsent.setAlpha(0.35f);
                }
            }
        });

        aboutRate.setOnClickListener(this);
        aboutShare.setOnClickListener(this);
        aboutMoreApps.setOnClickListener(this);
        aboutContact.setOnClickListener(this);
        aboutPrivacy.setOnClickListener(this);
    }

    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRtlLayout() {
        // setLayoutDirection exists from API 17; below that the call is skipped and the layout
        // stays left-to-right. TargetApi only quiets the lint check for the method body.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            View decorView = getWindow().getDecorView();
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    public void onClick(View v) {

        // Every case ends in break, and an id not listed here does nothing.
        switch (v.getId()) {

            // Rate this app
            case R.id.about_rate:
                // Tries the market scheme first and falls back to the web listing, both handled in
                // AppRater.
                AppRater.openStoreListing(SettingsActivity.this);
                break;

            // Share app
            case R.id.about_share:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Hey my friend(s) check out this amazing application \n https://play.google.com/store/apps/details?id=" + getPackageName() + " \n";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;

            // See more apps
            case R.id.about_moreapps:
                // If no app can open the URL, the tap is silently ignored.
                try {
                    Intent moreApps = new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfigActivity.privacyPolicyUrlAlt));
                    startActivity(moreApps);
                } catch (ActivityNotFoundException ignored) {
                }
                break;

            // Privacy policy
            case R.id.about_privacy:
                try {
                    Intent privacy = new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfigActivity.privacyPolicyUrl));
                    startActivity(privacy);
                } catch (ActivityNotFoundException ignored) {
                }
                break;

            // Contact (Open Gmail)
            case R.id.about_contact:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { AdConfigActivity.privacyContactEmail });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Improvement");
                emailIntent.setType("text/plain");
                PackageManager pm = getPackageManager();
                List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
                ResolveInfo best = null;

                // Prefer the gmail client when it is installed
                for (final ResolveInfo info : resInfo)
                    if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                        best = info;

                // If several apps pass the gmail test, the last in the list is chosen. With none,
                // the class stays unset and the system resolves the send intent.
                if (best != null)
                    emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);

                // Unlike the URL cases, this start is not wrapped in a try, so a device with no
                // handler for plain-text sends throws here.
                startActivity(emailIntent);
                break;

            // Manage ads consent
            case R.id.about_consent:
                // The callback is empty; whatever loadConsentStatus shows or stores happens inside
                // AdConsentManager.
                consentManager.loadConsentStatus(new AdConsentManager.EeaCallback() {
                    @Override
                    public void onEeaChecked(boolean consent) {

                    }
                });
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up item triggers back navigation, yet every item returns true and so is
        // marked as handled here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
