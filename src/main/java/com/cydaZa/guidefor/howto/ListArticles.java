/*
 * Lists articles from the local SQLite database, either all of them or one category chosen by the
 * "id_cat" extra, where 0 means all. The list is filtered again on every keystroke in a
 * SearchView. The articles list is shared by the load and search methods, the adapter they build
 * and onItemClick, which indexes into it by adapter position. Tapping an Article opens Details
 * with its id, body and title, and a shared click counter in AdManager decides when an
 * interstitial appears. onCreate copies the bundled database from assets if needed and closes the
 * screen when that copy fails. It then sets up the interstitial, which reloads after each close,
 * and finally loads the initial list.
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
import android.support.v7.widget.Toolbar;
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
import com.cydaZa.guidefor.howto.adapter.DrawableListAdapter;
import com.cydaZa.guidefor.howto.ads.AdManager;
import com.cydaZa.guidefor.howto.database.DatabaseHelper;
import com.cydaZa.guidefor.howto.model.Article;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import krakentv.apps.pro.lotstv.R;

public class ListArticles extends AppCompatActivity implements DrawableListAdapter.OnItemClickListener {

    /**
     * Holds Objects rather than Articles, so onItemClick checks each entry's type. The load and
     * search methods replace its contents each time they run.
     */
    ArrayList<Object> articles;
    private DrawableListAdapter adapter;
    private DatabaseHelper dbHelper;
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
    private LinearLayout emptyView;
    private boolean hasArticles = false;
    /**
     * Read from the intent in onCreate. It then decides whether the search listener queries within
     * a category (non-zero) or across all articles (0).
     */
    private int categoryId;
    InterstitialAd interstitialAd;
    /**
     * These static fields point at the most recently created instance. activity is what
     * loadInterstitialAd passes to AdConsentManager when building each ad request.
     */
    public static LinearLayout adLayout;
    public static Activity activity;
    public NativeAd nativeAd;

    int backIcon;
    int backIconRtl;
    int homeIndicator;
    ActionBar actionBar;
    Toolbar toolbar;

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backIcon = R.drawable.ic_arrow_back;
        backIconRtl = R.drawable.ic_arrow_back_rtl;
        homeIndicator = backIcon;
        if (AdConfigActivity.isDebug) {
            setRtlLayoutDirection();
            homeIndicator = backIconRtl;
        }
        setContentView(R.layout.activity_articles_list2);

        // Must be assigned before loadInterstitialAd runs later in onCreate, because the ad
        // request is built from this static field.
        activity = this;
        // The Facebook native ad is requested only when consent is required, while the banner
        // below is loaded in every case.
        if (AdConfigActivity.consentRequired) {
            loadNativeAd();
        }

        adLayout = findViewById(R.id.unitads);
        AdManager.loadBannerAd(ListArticles.this, adLayout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(homeIndicator);
        setTitle(getIntent().getStringExtra("title"));
        dbHelper = new DatabaseHelper(this);

        recyclerView = findViewById(R.id.listViewtest);
        // use a linear layout manager
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        // If database doesn't exist, copy it from the assets
        if(!getApplicationContext().getDatabasePath("db.sqlite").exists()) {
            //this is important, by calling this method
            // Android will automatically create the database inside the predetermined folder
            dbHelper.getReadableDatabase();

            // A failed copy closes the screen, which has no articles and none of the setup below.
            if(!copyDatabase(this)) {

                Toast.makeText(this, "Copy data error DB " + DatabaseHelper.databasePath, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        }
        // Created after the database check, so a failed copy finishes the screen before any
        // interstitial exists.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfigActivity.adUnitIdInterstitial);
        // Set the AdListener.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requesting a new ad as soon as one closes means an ad can be ready for the next
                // click threshold or Settings tap.
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();
        // emptyView and articles must exist before the load calls below, because both load paths
        // use emptyView and loadArticlesByCategory clears articles.
        emptyView = findViewById(R.id.noArticles);
        articles = new ArrayList<Object>();
        // A missing extra gives 0, which takes the all-articles path.
        categoryId = getIntent().getIntExtra("id_cat", 0);
        if (categoryId != 0) {
            loadArticlesByCategory(categoryId);
        } else {
            loadAllArticles();
        }
    }

    private void loadNativeAd() {
        // Uses the placement id from AdConfigActivity. The listener below is attached before
        // loadAd is called.
        nativeAd = new NativeAd(this, AdConfigActivity.facebookPlacementIdA);

        // Set a listener to get notified when the ad was loaded.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

                if (nativeAd != null) {
                    // Detaches any view previously registered with this ad before a new one is
                    // rendered for it.
                    nativeAd.unregisterView();
                }
                // Create native UI using the ad metadata.
                View adView = NativeAdView.render(ListArticles.this, nativeAd,
                        NativeAdView.Type.HEIGHT_120);
                // Add the Native Ad View to your ad container.
                LinearLayout adContainer = findViewById(R.id.NativeadView);
                adContainer.addView(adView);
            }

            // Errors, clicks, impressions and media downloads trigger no action here.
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
        //loading the ad.
        nativeAd.loadAd();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only Article entries open Details, and a tap on any other kind of object does nothing.
        if (articles.get(position) instanceof Article) {
            final Article article = (Article) articles.get(position);

            // Any exception while starting Details or showing the ad is only printed. If
            // startActivityForResult throws, the click counter is not advanced.
            try{
                Intent i = new Intent(this, Details.class);
                i.putExtra("id", article.getId());
                // Prefixing "" turns a null detail or title into the text "null" rather than a
                // null extra.
                i.putExtra("detail", ""+article.getDetail());
                i.putExtra("title", ""+article.getTitle());
                startActivityForResult(i, 1);
                // The interstitial is offered when clickCount reaches clickInterval, then the
                // count resets to 0 and the increment below makes it 1. With a threshold of 3, the
                // ad comes on every third click after that. The counter resets even if no ad was
                // loaded.
                if (AdManager.clickCount == AdManager.clickInterval) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    AdManager.clickCount = 0;
                }
                AdManager.clickCount++;
            }
            catch (Exception e)
            {
                e.printStackTrace();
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

    public void loadAllArticles() {
        articles = new ArrayList<>();
        articles.clear();
        articles.addAll(dbHelper.getAllArticles());
        // With results, the empty view is hidden and a new adapter is bound with this activity as
        // its click listener. With none, the empty view shows but the previously set adapter stays
        // in place.
        if (articles.size() != 0) {
            emptyView.setVisibility(View.GONE);
            adapter = new DrawableListAdapter(this, articles);
            adapter.setOnItemClickListener(ListArticles.this);
            recyclerView.setAdapter(adapter);
        } else {
            hasArticles = false;
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void loadArticlesByCategory(int category) {
        // Clears the existing list in place, so articles must already have been created in
        // onCreate.
        articles.clear();
        articles.addAll(dbHelper.getArticlesByCategory(category));
        if (articles.size() != 0) {
            emptyView.setVisibility(View.GONE);
            adapter = new DrawableListAdapter(this, articles);
            adapter.setOnItemClickListener(ListArticles.this);
            recyclerView.setAdapter(adapter);
        } else {
            hasArticles = false;
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the load methods, an empty result also removes the adapter, so no stale rows stay
     * visible under the empty view.
     */
    public void searchArticles(String query) {
        articles.clear();
        articles.addAll(dbHelper.searchArticles(query));
        if (articles.size() != 0) {
            emptyView.setVisibility(View.GONE);
            adapter = new DrawableListAdapter(this, articles);
            adapter.setOnItemClickListener(ListArticles.this);
            recyclerView.setAdapter(adapter);
        } else {
            hasArticles = false;
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(null);
        }
    }

    /**
     * Restricts the search to one category. An empty result shows the empty view and removes the
     * adapter, as in searchArticles.
     */
    public void searchArticlesInCategory(String query, int categoryId) {
        articles.clear();
        articles.addAll(dbHelper.searchArticlesInCategory(query, categoryId));
        if (articles.size() != 0) {
            emptyView.setVisibility(View.GONE);
            adapter = new DrawableListAdapter(this, articles);
            adapter.setOnItemClickListener(ListArticles.this);
            recyclerView.setAdapter(adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(null);
        }
    }
    /**
     * Copies assets/db.sqlite to DatabaseHelper.databasePath + "db.sqlite" in 1024-byte chunks;
     * databasePath must end with a separator. Any exception gives false.
     */
    private boolean copyDatabase(Context context) {
        try (InputStream inputStream = context.getAssets().open("db.sqlite");
             OutputStream outputStream = new FileOutputStream(DatabaseHelper.databasePath + "db.sqlite")) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer))>0){
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            Log.w("MainActivity2","DB copied");
            return true;
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    @Override
    public void onBackPressed() {
        // Closes the screen directly.
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    private void loadInterstitialAd() {
        // The request is built from the static activity field, which onCreate assigned before the
        // first call.
        interstitialAd.loadAd(AdConsentManager.buildAdRequest(activity));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.articles, menu);
        SearchManager searchManager = (SearchManager)
                getSystemService(Context.SEARCH_SERVICE);
        // Gets the action view of the search item, then turns its text and hint white and replaces
        // the close icon.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        ((EditText)searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText)searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);

        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_clear);

        // Links the SearchView to this component's searchable configuration from SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getResources().getString(R.string.searchArticles));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit to the SearchView's default handling, while
                // the list itself is already updated on every text change.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // The database is queried again on every text change. An empty result shows the
                // empty view and removes the adapter, whose rows share the emptied list.
                if (categoryId != 0) {
                    searchArticlesInCategory(newText, categoryId);
                } else {
                    searchArticles(newText);
                }
                return false;
            }
        });
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Home closes the screen. Settings opens SettingsActivity and shows a loaded interstitial
        // right away, without using the click counter. Search returns true so it does not reach
        // the error toast.
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_settings:
                Intent i = new Intent(getApplicationContext(), SettingsActivity.class);
                i.putExtra("title", "Settings");
                startActivityForResult(i, 1);
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                return true;
            case R.id.action_search:
                return true;
            default:
                // Any unhandled item id shows an error toast before falling back to default
                // handling.
                Toast.makeText(this, "Sorry some Error block app", Toast.LENGTH_LONG).show();
                return super.onOptionsItemSelected(item);
        }
    }
}
