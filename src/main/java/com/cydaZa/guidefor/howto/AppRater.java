/*
 * Tracks how often the rating prompt is reached, using shared preferences, and shows a rating
 * dialog with three choices: exit the app, email feedback, or open the app's store listing.
 * countLaunchAndPrompt stages its counters on an editor and passes that editor to showRateDialog.
 * It commits only after the dialog is shown. openStoreListing and the dialog's rate button both
 * try the market scheme first. They fall back to the web listing when no activity handles it.
 */
package com.cydaZa.guidefor.howto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import krakentv.apps.pro.lotstv.R;

/**
 * Holds only static members and no instance state, so every call reads and writes the preferences
 * afresh.
 */
public class AppRater {

    public static String ratePromptTitleUnused = "YOUR_ADMOB_ID_2";
    public static String ratePromptIdB = "YOUR_ADMOB_ID_3";
    public static String ratePromptIdC = "YOUR_ADMOB_ID_4";
    public static String ratePromptIdD = "YOUR_ADMOB_ID_5";

    // Admob Alternate AdUnitIds
    public static String rateFacebookNativeIdK = "YOUR_ADMOB_ID_6";
    public static String rateFacebookNativeIdL = "YOUR_ADMOB_ID_7";
    public static String rateFacebookNativeIdM = "YOUR_ADMOB_ID_8";
    public static String rateFacebookNativeIdN = "YOUR_ADMOB_ID_9";

    // Facebook Audience Ads
    public static String rateAdUnitIdF = "YOUR_FB_PLACEMENT_ID_2";
    public static String rateAdUnitIdH = "YOUR_FB_PLACEMENT_ID_4";
    // Facebook Audience Network Alternate AdUnitIds
    public static String rateAdUnitIdE = "YOUR_FB_PLACEMENT_ID_1";
    public static String rateAdUnitIdG = "YOUR_FB_PLACEMENT_ID_3";
    public static String rateAdUnitIdI = "YOUR_FB_PLACEMENT_ID_5";
    public static String rateAdUnitIdJ = "YOUR_FB_PLACEMENT_ID_6";

    public static String rateAdUnitIdFacebookNativeO = "ca-app-pubhttps://";

    public static String rateFormatJson = "JSON";
    public static String rateServerControlKey = "json-server-control";
    public static String rateNativeAdId = "YOUR_ADMOB_ID_10";
    public static String rateBannerAdUnitId = "YOUR_ADMOB_ID_11";

    public static String rateAppAdId = "YOUR_ADMOB_ID_12";
    public static String rateInterstitialAdUnitId = "YOUR_ADMOB_ID_1";

    // Call this in function onBackPressed()
    public static void countLaunchAndPrompt(Context context) {
        // Counters live in the private "apprater" preferences file. Once "dontshowagain" is true,
        // nothing is counted or shown, but no code here ever sets it.
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // The count is read, incremented and staged in one step. With no stored value the first
        // call stores 1, and the third call stores 3. Nothing here resets it, so it only grows.
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Zero means the key was never written. The current time is stored once, on the first
        // counted call, and later calls keep that first value.
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // The dialog appears on every call that passes the dontshowagain check. Neither the count
        // nor the first-launch date is compared to a threshold first.
        showRateDialog(context, editor);
        // show() returns without waiting for a button, so commit runs at once. It writes the
        // staged count and date synchronously, whatever the user then picks.
        editor.commit();
    }

    /**
     * Opens the store app for this package. If no activity handles the market scheme, the
     * ActivityNotFoundException is caught and the same listing opens as an https page.
     */
    public static void openStoreListing(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + context.getPackageName())));
        } catch (android.content.ActivityNotFoundException anfe) {
            // This runs outside the try, so if nothing handles the web URL either, the exception
            // reaches the caller.
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + context.getPackageName())));
        }
    }

    /**
     * Each call builds and shows a new dialog that is not kept anywhere.
     */
    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.star);
        builder.setTitle("Rate APP");
        builder.setMessage(context.getResources().getString(R.string.description_rate));
        builder.setPositiveButton(context.getResources().getString(R.string.exit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Ends the whole process with status 1 rather than finishing one activity,
                        // so every activity of the app stops at once.
                        System.exit(1);
                    }
                });
        builder.setNegativeButton(context.getResources().getString(R.string.improvement),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // A plain-text send intent addressed to the contact address from
                        // AdConfigActivity, with the subject "Improvement".
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{AdConfigActivity.privacyContactEmail});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Improvement");
                        emailIntent.setType("text/plain");
                        PackageManager pm = context.getPackageManager();
                        List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
                        ResolveInfo best = null;

                        // An app matches if its package ends in ".gm" or its activity name
                        // contains "gmail" in any case. If several match, the last one in the list
                        // wins. With no match the class stays unset and the system picks the
                        // handler.
                        for (final ResolveInfo info : resInfo) {
                            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                                best = info;
                        }

                        if (best != null)
                            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);

                        context.startActivity(emailIntent);
                    }
                });
        builder.setNeutralButton(context.getResources().getString(R.string.rate),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Same market-then-web fallback as openStoreListing.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getPackageName())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            context.startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id="
                                            + context.getPackageName())));
                        }
                    }
                });
        builder.create().show();
    }
}
