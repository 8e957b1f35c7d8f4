/*
 * Lists the articles marked as favorites, read through DatabaseHelper into a ListView, and opens
 * Details for the tapped one, with banner, interstitial and optional native ads. onCreate builds
 * the screen and copies the bundled db.sqlite asset on first run, then sets up ads, the list and
 * its click listener. onResume reloads the list each time the screen comes back. refreshFavorites
 * and filterFavorites replace the favoriteArticles field with a new query result and bind a fresh
 * adapter, and the click listener reads rows from that field by position. Item taps advance
 * AdManager's static click counter, which ListCategories also uses.
 */
package com.cydaZa.guidefor.howto;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.cydaZa.guidefor.howto.adapter.FavoriteArticlesAdapter;
import com.cydaZa.guidefor.howto.ads.AdManager;
import com.cydaZa.guidefor.howto.database.DatabaseHelper;
import com.cydaZa.guidefor.howto.model.Article;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import krakentv.apps.pro.lotstv.R;

public class ListFavoriteArticles extends AppCompatActivity {

    // Ad network identifiers
    public static String bannerAdUnitPrimary = "YOUR_BANNER_AD_UNIT_ID";
    public static String interstitialAdUnitPrimary = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String adPublisherId = "YOUR_ADMOB_APP_ID";
    public static String nativeAdUnitPrimary = "YOUR_NATIVE_AD_UNIT_ID";
    /**
     * Static banner container, reassigned in onCreate only after the database check has passed.
     */
    public static LinearLayout adContainer;
    /**
     * Static reference to the latest created instance; loadInterstitialAd builds each request from
     * it, so it is assigned before the first load.
     */
    public static Activity currentActivity;
    public static String adUnitIdJ = "YOUR_AD_UNIT_ID_J";
    public static String adUnitIdK = "YOUR_AD_UNIT_ID_K";
    public static String adUnitIdL = "YOUR_AD_UNIT_ID_L";
    public static String adUnitIdM = "YOUR_AD_UNIT_ID_M";
    public static String fbPlacementOne = "YOUR_FACEBOOK_PLACEMENT_ID_1";
    public static String fbPlacementTwo = "YOUR_FACEBOOK_PLACEMENT_ID_2";
    public static String fbPlacementThree = "YOUR_FACEBOOK_PLACEMENT_ID_3";
    public static String fbPlacementFour = "YOUR_FACEBOOK_PLACEMENT_ID_4";
    public static String fbPlacementFive = "YOUR_FACEBOOK_PLACEMENT_ID_5";
    public static String fbPlacementSix = "YOUR_FACEBOOK_PLACEMENT_ID_6";
    public static String adUnitIdExtendedT = "YOUR_EXTENDED_AD_UNIT_ID_T";
    public static String adUnitIdExtendedU = "YOUR_EXTENDED_AD_UNIT_ID_U";
    public static String adUnitIdExtendedV = "YOUR_EXTENDED_AD_UNIT_ID_V";
    public static String adUnitIdExtendedW = "YOUR_EXTENDED_AD_UNIT_ID_W";
    public static String adBaseUrlPrefix = "ca-app-pubhttps://";
    public static String jsonFormatName = "JSON";
    public static String jsonServerControlKey = "json-server-control";


    private ListView articleListView;
    private FavoriteArticlesAdapter favoritesAdapter;
    /**
     * Replaced, not refilled, on each refresh or filter; the click listener looks up the tapped
     * row in it by position.
     */
    private List<Article> favoriteArticles;
    private DatabaseHelper databaseHelper;
    private LinearLayout emptyView;
    InterstitialAd interstitialAd;
    ActionBar actionBar;
    android.support.v7.widget.Toolbar toolbar;

    /**
     * Drawable for the up arrow: homeUpIcon by default, homeUpIconRtl when the window is mirrored.
     */
    int homeUpIndicator;
    int homeUpIcon;
    int homeUpIconRtl;

    public NativeAd nativeAd;
    private boolean dataLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        homeUpIcon = R.drawable.ic_arrow_back;
        homeUpIconRtl = R.drawable.ic_arrow_back_rtl;
        homeUpIndicator = homeUpIcon;

        // With AdConfigActivity.isDebug set, the window is switched to right-to-left before the
        // layout is inflated, and the up arrow is swapped to match.
        if (AdConfigActivity.isDebug) {
            applyRtlLayout();
            homeUpIndicator = homeUpIconRtl;
        }


        setContentView(R.layout.activity_favorite_articles_list);

        currentActivity = ListFavoriteArticles.this;

        // The native ad is requested only when AdConfigActivity.consentRequired is true.
        if(AdConfigActivity.consentRequired) {
            loadNativeAd();
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(homeUpIndicator);


        // The title text comes from the launching intent's "title" extra.
        setTitle(getIntent().getStringExtra("title"));

        getPackageName();

        databaseHelper = new DatabaseHelper(this);
        articleListView = findViewById(R.id.listViewtest);

        // First-run check: the bundled copy is written only when no db.sqlite exists in the app's
        // database directory.
        if (!getApplicationContext().getDatabasePath("db.sqlite").exists())
        {
            // Opens the helper's database before the copy writes the asset to
            // DatabaseHelper.databasePath + "db.sqlite".
            databaseHelper.getReadableDatabase();
            boolean success = copyDatabaseFromAssets(ListFavoriteArticles.this);
            if (!success) {
                Toast.makeText(ListFavoriteArticles.this,"Copy data error" + DatabaseHelper.databasePath,Toast.LENGTH_LONG ).show();
                // A failed copy closes the screen before the banner, interstitial, empty view, list
                // and click listener are set up.
                finish();
                return;
            }
        }

        adContainer = findViewById(R.id.unitads);
        AdManager.loadBannerAd(this, adContainer);

        // Built once per activity; onAdClosed requests the next ad so one can be ready for later
        // taps or settings visits.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfigActivity.adUnitIdInterstitial);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                loadInterstitialAd();
            }
        });


        loadInterstitialAd();

        emptyView = findViewById(R.id.noArticles);

        // Fills the list before the click listener is attached; onResume runs right after onCreate
        // and queries the favorites again.
        refreshFavorites();

        setupItemClickListener();

    }

    /**
     * Creates the native ad with AdConfigActivity.facebookPlacementIdA. Only onAdLoaded acts; the
     * other callbacks are empty.
     */
    private void loadNativeAd() {

        nativeAd = new NativeAd(this, AdConfigActivity.facebookPlacementIdA);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }


                View adView = NativeAdView.render(ListFavoriteArticles.this, nativeAd, NativeAdView.Type.HEIGHT_120);

                LinearLayout nativeAdContainer = findViewById(R.id.NativeadView);
                nativeAdContainer.addView(adView);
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

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void applyRtlLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }


    /**
     * Replaces favoriteArticles with a fresh query result. Click handling indexes this field by
     * position, so the adapter must be built from the same list each time the field is replaced.
     * On an empty result the empty view is shown and the previous adapter is removed.
     */
    public void refreshFavorites() {

        favoriteArticles = databaseHelper.getAllFavorites();

        if (favoriteArticles.size() != 0) {
            emptyView.setVisibility(View.GONE);
            favoritesAdapter = new FavoriteArticlesAdapter(ListFavoriteArticles.this, favoriteArticles);
            articleListView.setAdapter(favoritesAdapter);

        } else {
            dataLoaded = false;

            emptyView.setVisibility(View.VISIBLE);
            articleListView.setAdapter(null);
        }
    }

    /**
     * Works like refreshFavorites but reads searchFavorites(q), so after a search the click
     * listener resolves positions against the filtered results. Zero matches show the empty view
     * and remove the adapter.
     */
    public void filterFavorites(String q) {

        favoriteArticles = databaseHelper.searchFavorites(q);

        if (favoriteArticles.size() != 0) {
            emptyView.setVisibility(View.GONE);

            favoritesAdapter = new FavoriteArticlesAdapter(ListFavoriteArticles.this, favoriteArticles);
            articleListView.setAdapter(favoritesAdapter);

        } else {
            dataLoaded = false;

            emptyView.setVisibility(View.VISIBLE);
            articleListView.setAdapter(null);
        }
    }


    /**
     * Copies the bundled db.sqlite asset to DatabaseHelper.databasePath + "db.sqlite" in 1024-byte
     * chunks, returning true after the flush and false after any printed exception. A 1500-byte
     * asset is written as 1024 then 476 bytes before read returns -1. Both streams are closed by
     * try-with-resources on either path.
     */
    private boolean copyDatabaseFromAssets(Context context){

        try (InputStream inputStream = context.getAssets().open("db.sqlite");
             OutputStream outputStream = new FileOutputStream(DatabaseHelper.databasePath + "db.sqlite")) {

            byte[] buff = new byte[1024];

            int length = 0;
            while((length = inputStream.read(buff)) > 0){

                outputStream.write(buff, 0, length);

            }

            outputStream.flush();

            Log.w("MainActivity2","DB copied");
            return true;

        }catch(Exception e){

            e.printStackTrace();

        }

        return false;
    }


    /**
     * Finishes the screen directly instead of running the default back handling.
     */
    @Override
    public void onBackPressed() {

        finish();

    }

    /** Called when returning to the activity */
    @Override
    protected void onResume() {
        // Runs after onCreate and on every return to this screen, such as coming back from
        // Details, so the full favorites list is queried again each time, even if text is still in
        // the search box.
        super.onResume();
        refreshFavorites();
    }

    /**
     * AdConsentManager builds each request from currentActivity, which onCreate assigns before the
     * first call.
     */
    private void loadInterstitialAd() {
        interstitialAd.loadAd(AdConsentManager.buildAdRequest(currentActivity));
    }

    /**
     * Attaches one listener for the activity's life; it reads favoriteArticles at click time, so
     * it sees the list from the latest refresh or filter.
     */
    private void setupItemClickListener() {
        articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                Article article = favoriteArticles.get(position);

                // Exceptions while building the intent, starting Details or showing the ad are
                // printed, and the click is otherwise dropped.
                try {
                    Intent intent = new Intent(ListFavoriteArticles.this, Details.class);
                    // Details gets favorite=true plus the article's id, detail and title; the "" +
                    // prefix turns a null detail or title into the text "null".
                    intent.putExtra("favorite", true);
                    intent.putExtra("id", article.getId());
                    intent.putExtra("detail", ""+ article.getDetail());
                    intent.putExtra("title", "" + article.getTitle());
                    startActivityForResult(intent, 1);

                    // The count is checked before it is incremented, so after a reset it restarts
                    // at 1. With clickInterval 4, clicks see 1, 2, 3, then 4, which shows the ad
                    // if loaded and resets, giving one attempt every fourth click.
                    if (AdManager.clickCount == AdManager.clickInterval) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                        AdManager.clickCount = 0;
                    }
                    AdManager.clickCount++;

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.articles, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search box is the action view of action_search; its text and hint are turned white,
        // its clear button shows ic_clear, and its hint is article-specific.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        ((EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text)).setHintTextColor(Color.WHITE);

        ((ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn)).setImageResource(R.drawable.ic_clear);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getResources().getString(R.string.searchArticles));

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter the list when text is changed

                filterFavorites(query);

                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Settings opens SettingsActivity and shows a loaded interstitial on every visit, outside
        // the click counter. Search consumes the tap, and home finishes the screen. Any other id
        // shows an error toast before the default handling.
        switch (id) {
            case R.id.action_settings:
                Context context = getApplicationContext();
                Intent myIntent = new Intent(context, SettingsActivity.class);

                myIntent.putExtra("title",  "Settings");
                startActivityForResult(myIntent, 1);

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                return true;

            case R.id.action_search:
                return true;

            case android.R.id.home:
                finish();
                return true;

            default:
                Toast.makeText(ListFavoriteArticles.this,"Sorry some Error block app",Toast.LENGTH_LONG).show();
                return super.onOptionsItemSelected(item);

        }
    }
}
