/*
 * Shows one article whose title, numeric id and HTML body arrive as intent extras, and renders the
 * body in a WebView inside a fixed page template. onCreate also loads an AdMob banner, plus a
 * Facebook banner when consent is required, and copies the bundled db.sqlite from assets if it is
 * not on disk yet. The options menu keeps a favorite flag in step with the database.
 * onCreateOptionsMenu sets the flag and icon, and onOptionsItemSelected flips both only when the
 * DatabaseHelper add or remove call succeeds. Both callbacks rely on dbHelper and articleId being
 * set in onCreate.
 */
package com.cydaZa.guidefor.howto;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cydaZa.guidefor.howto.ads.AdManager;
import com.cydaZa.guidefor.howto.database.DatabaseHelper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import krakentv.apps.pro.lotstv.R;

public class Details extends AppCompatActivity {
    public static String
            serverControlKey = "json-server-control",
            adPublisherId = "YOUR_PUBLISHER_ID",
            bannerAdUnitId = "YOUR_ADMOB_BANNER_UNIT_ID",
            adAppId = "YOUR_ADMOB_APP_ID",
            interstitialAdUnitId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID",
            adIdK = "YOUR_AD_UNIT_ID_1",
            adIdL = "YOUR_AD_UNIT_ID_2",
            adIdM = "YOUR_AD_UNIT_ID_3",
            adIdN ="YOUR_AD_UNIT_ID_4",
            adIdO = "YOUR_FB_PLACEMENT_ID_1",
            adIdP = "YOUR_FB_PLACEMENT_ID_2",
            adIdQ = "YOUR_FB_PLACEMENT_ID_3",
            adIdR = "YOUR_FB_PLACEMENT_ID_4",
            adIdS = "YOUR_FB_PLACEMENT_ID_5",
            adIdT = "YOUR_FB_PLACEMENT_ID_6",
            adIdU = "YOUR_AD_UNIT_ID_5",
            adIdV = "YOUR_AD_UNIT_ID_6",
            adIdW = "YOUR_AD_UNIT_ID_7",
            adIdX = "YOUR_AD_UNIT_ID_8",
            adUrlPrefix = "ca-app-pubhttps://",
         jsonTag = "JSON";
    private DatabaseHelper dbHelper;

    int articleId;
    /**
     * Mirrors the icon of menu item 0. It starts false, can be set true when the menu is built,
     * and then changes only after a successful database add or remove.
     */
    boolean favorite = false;
    LinearLayout adContainer;
    /**
     * backIcon and backIconRtl are drawable ids, and homeIndicator holds whichever of them the
     * toolbar's up button shows.
     */
    int backIcon;
    int backIconRtl;
    int homeIndicator;
    ActionBar actionBar;
    Toolbar toolbar;
    WebView webView;
    /**
     * Kept so onOptionsItemSelected can swap the icon of item 0 outside onCreateOptionsMenu.
     */
    Menu optionsMenu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backIcon = R.drawable.ic_arrow_back;
        backIconRtl = R.drawable.ic_arrow_back_rtl;
        homeIndicator = backIcon;
        // When isDebug is true the whole window is forced right-to-left and the mirrored back
        // arrow is used.
        if (AdConfigActivity.isDebug) {
            setRtlLayoutDirection();
            homeIndicator = backIconRtl;
        }

        setContentView(R.layout.activity_details);
        // The Facebook banner is loaded only when consent is required, while the AdMob banner
        // further down loads in every case.
        if (AdConfigActivity.consentRequired) {
            adContainer = findViewById(R.id.unitadsFb);
            AdManager.loadFacebookBanner(this, adContainer);
        }
        // Find the toolbar view inside the activity layout
        toolbar = findViewById(R.id.toolbar);
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        setSupportActionBar(toolbar);
        // This is the framework ActionBar, which nothing here uses, so all toolbar setup below
        // goes through getSupportActionBar().
        actionBar = getActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(homeIndicator);
        AdManager.loadBannerAd(this, findViewById(R.id.Unit_Ads2));
        setTitle(getIntent().getStringExtra("title"));
        // Defaults to 0 when the extra is absent, and it is the key for every favorite lookup and
        // change.
        articleId = getIntent().getIntExtra("id", 0);
        webView = findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Returning false lets the WebView itself load any link tapped in the article, instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        String detail=getIntent().getStringExtra("detail");
        // The detail HTML is placed as-is between a fixed head and body. A missing extra is
        // concatenated as the text "null", and the base URL is null.
        webView.loadDataWithBaseURL(null, "<html><head><meta name='viewport' content='width=device-width, user-scalable=no' ><style>"
                + "body {line-height: 170%;text-align:justify;}</style></head><body style='padding-bottom:60px'>" +detail+"</body></html>", "text/html", "UTF-8", null);

        // Created before the copy check because getReadableDatabase below needs it, and the menu
        // callbacks use it later.
        dbHelper = new DatabaseHelper(this);

        // If database doesn't exist, copy it from the assets
        if(!getApplicationContext().getDatabasePath("db.sqlite").exists()) {
            //this is important, by calling this method
            // Android will automatically create the database inside the predetermined folder
            dbHelper.getReadableDatabase();

            // The copy overwrites the file that getReadableDatabase just created. On failure a
            // toast shows the target path and onCreate returns, but the activity stays open.
            if(!copyDatabase(this)) {
                Toast.makeText(this, "Copy data error" + DatabaseHelper.databasePath, Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setRtlLayoutDirection() {
        // Force RTL layout direction on API 17+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * Copies assets/db.sqlite to DatabaseHelper.databasePath + "db.sqlite" in 1024-byte chunks, so
     * databasePath must end with a separator. Any exception gives false.
     */
    private boolean copyDatabase(Context context) {
        // try-with-resources closes both streams on success and on failure. read returns -1 at end
        // of stream, so the >0 test ends the loop there.
        try (InputStream inputStream = context.getAssets().open("db.sqlite");
             OutputStream outputStream = new FileOutputStream(DatabaseHelper.databasePath + "db.sqlite")) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer))>0){
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            Log.w("MainActivity","DB copied");
            return true;
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.details, menu);
        // Either source makes it a favorite, and a true extra skips the database query. Example:
        // favorite=false with isFavorite(7) true still checks the icon. Nothing here resets the
        // flag to false.
        if (getIntent().getBooleanExtra("favorite", false) || dbHelper.isFavorite(articleId)) {
            favorite = true;
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_favorite_checked));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen, and the favorite item toggles state. Any other id shows an error
        // toast and then falls back to default handling.
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_Favorite:
                // If addFavorite or removeFavorite returns false, the flag, icon and toast all
                // stay unchanged, so a later tap tries the same operation again.
                if (!favorite) {
                    if (dbHelper.addFavorite(articleId)) {
                        favorite = true;
                        optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_favorite_checked));
                        Toast.makeText(this, "Was added to favorites", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (dbHelper.removeFavorite(articleId)) {
                        favorite = false;
                        optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_favorite));
                        Toast.makeText(this, "Removed from favorites", Toast.LENGTH_LONG).show();
                    }
                }
                return true;
            default:
                Toast.makeText(this, "Sorry some Error block app", Toast.LENGTH_LONG).show();
                return super.onOptionsItemSelected(item);
        }

    }
}
