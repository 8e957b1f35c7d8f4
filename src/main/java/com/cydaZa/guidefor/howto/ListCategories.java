/*
 * Shows the categories read through DatabaseHelper in a RecyclerView and opens ListArticles for
 * the tapped category, with banner, interstitial and optional native ads around the list. onCreate
 * lays out the screen, copies the bundled db.sqlite asset on first run, prepares the interstitial
 * and then fills the list. After that, the search box calls filterCategories on every text change.
 * The categories list is one instance kept for the activity's life and handed to each new
 * CategoryAdapter, so refreshing and filtering clear and refill it in place. Item taps advance
 * AdManager's static click counter, which ListFavoriteArticles also uses, to decide when the
 * interstitial appears.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.cydaZa.guidefor.howto.adapter.CategoryAdapter;
import com.cydaZa.guidefor.howto.ads.AdManager;
import com.cydaZa.guidefor.howto.database.DatabaseHelper;
import com.cydaZa.guidefor.howto.model.Category;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import krakentv.apps.pro.lotstv.R;

public class ListCategories extends AppCompatActivity implements CategoryAdapter.OnItemClickListener {

    // Ad network identifiers
    public static String bannerAdUnitPrimary = "YOUR_BANNER_AD_UNIT_ID";
    public static String interstitialAdUnitPrimary = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String adPublisherId = "YOUR_ADMOB_APP_ID";
    public static String nativeAdUnitPrimary = "YOUR_NATIVE_AD_UNIT_ID";
    /**
     * Static, so it holds the banner container of the ListCategories instance created most
     * recently; onCreate reassigns it just before passing it to AdManager.loadBannerAd.
     */
    public static LinearLayout adContainer;
    /**
     * Static reference to the latest created instance; loadInterstitialAd builds every ad request
     * from it, so onCreate assigns it before the first interstitial load.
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


    private RecyclerView categoryList;
    private DatabaseHelper databaseHelper;
    private CategoryAdapter categoriesAdapter;
    /**
     * Passed by reference to each CategoryAdapter built here; it holds Object, and onItemClick
     * reacts only to entries that are Category instances.
     */
    private ArrayList<Object> categories;
    private LinearLayout emptyView;
    private int selectedCategoryId;
    InterstitialAd interstitialAd;
    ActionBar actionBar;
    android.support.v7.widget.Toolbar toolbar;

    /**
     * Drawable shown as the up arrow: homeUpIcon by default, homeUpIconRtl when the window is
     * switched to right-to-left.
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

        // With AdConfigActivity.isDebug set, the window is mirrored to right-to-left and the up
        // arrow is swapped to match; this runs before setContentView inflates the layout.
        if (AdConfigActivity.isDebug) {
            applyRtlLayout();
            homeUpIndicator = homeUpIconRtl;
        }

        setContentView(R.layout.activity_categories_list);


        currentActivity = ListCategories.this;

        // The native ad is requested only when AdConfigActivity.consentRequired is true; otherwise
        // nothing is added to the NativeadView container.
        if(AdConfigActivity.consentRequired) {
            loadNativeAd();
        }

        adContainer = findViewById(R.id.unitads);
        AdManager.loadBannerAd(this , adContainer);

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
        categoryList = findViewById(R.id.listViewtest);
        categoryList.setHasFixedSize(true);
        categoryList.setLayoutManager(new LinearLayoutManager(this));

        // First-run check: the bundled copy is written only when no db.sqlite exists in the app's
        // database directory; later launches go straight on to the ad and list setup.
        if (!getApplicationContext().getDatabasePath("db.sqlite").exists())
        {
            // Opens the helper's database before the copy, which then writes the asset to
            // DatabaseHelper.databasePath + "db.sqlite".
            databaseHelper.getReadableDatabase();
            boolean success = copyDatabaseFromAssets(ListCategories.this);
            if (!success) {
                Toast.makeText(ListCategories.this,"Copy data error" + DatabaseHelper.databasePath,Toast.LENGTH_LONG ).show();
                // A failed copy closes the screen before the interstitial, empty view and category
                // list are set.
                finish();
                return;
            }
        }

        // The interstitial is built once per activity; its onAdClosed listener requests a new one,
        // so a fresh ad can be ready for the next tap or settings visit.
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

        dataLoaded = true;

        // The list is created here once; refreshCategories and filterCategories clear and refill
        // it rather than replacing it.
        categories = new ArrayList<Object>();
        refreshCategories();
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


                View adView = NativeAdView.render(ListCategories.this, nativeAd, NativeAdView.Type.HEIGHT_120);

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
     * Reloads every category from the database into the shared list and binds a new adapter to it.
     * The empty view is hidden unconditionally, so zero categories give an empty list rather than
     * the noArticles view; in this class only filterCategories shows that view.
     */
    public void refreshCategories() {
        emptyView.setVisibility(View.GONE);

        categories.clear();
        categories.addAll( databaseHelper.getAllCategories());

        categoriesAdapter = new CategoryAdapter(this, categories);
        categoriesAdapter.setOnItemClickListener(this);
        categoryList.setAdapter(categoriesAdapter);

    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Entries that are not Category are ignored: no screen opens and the click counter is left
        // unchanged.
        if (categories.get(position) instanceof Category) {
            Category category = (Category) categories.get(position);
            selectedCategoryId = category.getId();
            Intent intent = new Intent(ListCategories.this, ListArticles.class);
            // ListArticles gets the category id under "id_cat" and its name under "title"; the ""
            // + prefix turns a null name into the text "null".
            intent.putExtra("id_cat", category.getId());
            intent.putExtra("title",  ""+category.getName());
            startActivityForResult(intent, 1);

            // The check runs before the increment, so after a reset the count restarts at 1. With
            // clickInterval 3, clicks see counts 1, 2, then 3, which shows the ad if loaded and
            // resets, giving one attempt every third click. An ad that has not loaded yet still
            // resets the count.
            if (AdManager.clickCount == AdManager.clickInterval) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                AdManager.clickCount = 0;
            }
            AdManager.clickCount++;


        }


    }
    /**
     * Replaces the list contents with the matches for q. On zero matches the empty view is shown
     * and the adapter, whose rows share the emptied list, is removed.
     */
    public void filterCategories(String q) {

        categories.clear();
        categories.addAll( databaseHelper.searchCategories(q));

        if (categories.size() != 0) {
            emptyView.setVisibility(View.GONE);

            categoriesAdapter = new CategoryAdapter(this, categories);
            categoriesAdapter.setOnItemClickListener(this);
            categoryList.setAdapter(categoriesAdapter);

        } else {
            emptyView.setVisibility(View.VISIBLE);
            categoryList.setAdapter(null);
        }
    }

    /**
     * Streams the bundled db.sqlite asset to DatabaseHelper.databasePath + "db.sqlite" in
     * 1024-byte chunks and returns true once the output is flushed; any exception is printed and
     * yields false. For a 2500-byte asset the loop writes 1024, 1024 and 452 bytes, then read
     * returns -1 and the loop ends. Try-with-resources closes both streams on success and on
     * failure.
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
     * Defers to the default back handling, which finishes this screen.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * AdConsentManager builds each request from currentActivity, so this must not run before
     * onCreate has assigned that field.
     */
    private void loadInterstitialAd() {
        interstitialAd.loadAd(AdConsentManager.buildAdRequest(currentActivity));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.articles, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search box is the action view of the action_search item; its text and hint are
        // turned white and its clear button shows ic_clear.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        ((EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text)).setHintTextColor(Color.WHITE);

        ((ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn)).setImageResource(R.drawable.ic_clear);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Links the SearchView to this activity's searchable configuration, with a
        // category-specific hint.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getResources().getString(R.string.searchCategorie));

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Returning false leaves submission to the SearchView's default behaviour; filtering
            // has already happened on each text change.
            @Override

            public boolean onQueryTextSubmit(String query) {
                return false;
            }


            // Every keystroke runs a database search through filterCategories; clearing the box
            // passes "" to searchCategories.
            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                filterCategories(query);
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
        // the click counter. Search consumes the tap so its action view handles it, and home
        // finishes the screen. Any other id shows an error toast before the default handling.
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
                Toast.makeText(ListCategories.this,"Sorry some Error block app",Toast.LENGTH_LONG).show();
                return super.onOptionsItemSelected(item);

        }
    }
}
