/*
 * Robolectric tests that drive the app's screens through their real activities and check what a
 * user would see or start next: the home grid, the category and article lists, the article page,
 * favorites, settings, the rate dialog and the ads consent form. Static helpers launch a screen,
 * let the main looper run its posted work, reach into the toolbar menu, the list rows and the ad
 * containers, and read the intents a screen started; RulesTest reuses them by static import.
 * Robolectric gives every test fresh preferences and files, so each test starts from the bundled
 * database and with no stored consent choice.
 */
package com.cydaZa.guidefor.howto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaZa.guidefor.howto.database.DatabaseHelper;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import krakentv.apps.pro.lotstv.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test for each job the app offers, started the way the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup() runs create, start, post-create and resume and makes the screen visible; idling
        // then runs the work the screen posted to the main looper before the test looks.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T launch(Class<T> screen, String title) {
        // A null title still puts the extra, with null as its value.
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", title));
    }

    static Intent article(int id, String title) {
        // The detail extra is built from the title, so article(2, "How to cook rice") carries
        // "<p>How to cook rice steps</p>", which the Details test then looks for in the WebView.
        return new Intent(RuntimeEnvironment.getApplication(), Details.class)
                .putExtra("id", id).putExtra("detail", "<p>" + title + " steps</p>").putExtra("title", title);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    static void search(Activity activity, String text) {
        ((SearchView) MenuItemCompat.getActionView(menu(activity).findItem(R.id.action_search))).setQuery(text, false);
        idle();
    }

    static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.listViewtest);
    }

    static View row(Activity activity, int position) {
        // Works only for rows that are laid out; findViewHolderForAdapterPosition gives null for
        // the others, and this call would then throw.
        return rows(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent nextStarted(Activity activity) {
        // Each call takes the next started intent off the queue, so repeated calls see successive
        // starts; it gives null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    static boolean interstitialShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The consent form and the rate dialog are AlertDialogs, so any other dialog that is
        // showing is taken to be the interstitial.
        return dialog != null && !(dialog instanceof AlertDialog) && dialog.isShowing();
    }

    static AlertDialog consentForm() {
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // Fails the test at once when the latest alert is not the consent form, for example when
        // it is the rate dialog.
        assertEquals("Ads consent", shadowOf(form).getTitle().toString());
        return form;
    }

    static void choose(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    static View adIn(Activity activity, int container) {
        // Each ad container is expected to hold its ad view as the first child.
        return ((LinearLayout) activity.findViewById(container)).getChildAt(0);
    }

    @Test
    public void homeShowsTheGridAndAdsAndPutsTheDatabaseInPlace() {
        // The cast picks the title overload; a bare null would be ambiguous between the two launch
        // methods.
        MainActivity home = launch(MainActivity.class, (String) null);

        GridView grid = home.findViewById(R.id.gridbuttons);
        // The grid has six cells. The last, at index 5, is Share, and its drawable name must
        // resolve to a real resource.
        assertEquals(6, grid.getAdapter().getCount());
        View share = grid.getAdapter().getView(5, null, grid);
        assertEquals("Share", ((TextView) share.findViewById(R.id.grid_title)).getText().toString());
        assertNotNull(((ImageView) share.findViewById(R.id.grid_icon)).getDrawable());
        assertTrue(adIn(home, R.id.unitads) instanceof AdView);
        assertEquals("Ad", ((TextView) adIn(home, R.id.NativeadView)).getText().toString());
        // Launching home is enough to copy the bundled database into the app's database folder.
        assertTrue(home.getDatabasePath("db.sqlite").exists());
    }

    @Test
    public void gridTapsOpenTheScreensWithAnInterstitialAndShareTheStoreLink() {
        MainActivity home = launch(MainActivity.class, (String) null);
        GridView grid = home.findViewById(R.id.gridbuttons);
        Class<?>[] screens = {ListCategories.class, ListArticles.class, ListFavoriteArticles.class, SettingsActivity.class};
        String[] titles = {"All categories", "All articles", "Favorites", "Settings"};
        for (int i = 0; i < screens.length; i++) {
            // The third argument is the id, matched to the position here as GridMenuAdapter does
            // for these cells.
            grid.performItemClick(null, i, i);
            Intent started = nextStarted(home);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(titles[i], started.getStringExtra("title"));
            // Every grid tap that opens a screen also shows an interstitial, unlike list taps,
            // which count to three.
            assertTrue(interstitialShown());
            // Dismissing it keeps the next turn of the loop from seeing this dialog still showing.
            ShadowDialog.getLatestDialog().dismiss();
            idle();
        }

        // Cell 4 opens the store listing, and cell 5 puts a share text holding the web listing
        // into a chooser.
        grid.performItemClick(null, 4, 4);
        assertEquals("market://details?id=krakentv.apps.pro.lotstv", nextStarted(home).getDataString());

        grid.performItemClick(null, 5, 5);
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=krakentv.apps.pro.lotstv"));
    }

    @Test
    public void categoriesListEveryCategoryAndOpenTheTappedOnesArticles() {
        ListCategories categories = launch(ListCategories.class, "All categories");

        assertEquals("All categories", categories.getTitle().toString());
        assertEquals(3, rows(categories).getAdapter().getItemCount());
        assertEquals("Gardening", ((TextView) row(categories, 1).findViewById(android.R.id.text1)).getText().toString());

        // Row 1 is Gardening, whose category id is 2, so the id_cat extra carries the table id,
        // not the row position.
        row(categories, 1).performClick();
        Intent started = nextStarted(categories);
        assertEquals(ListArticles.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("id_cat", 0));
        assertEquals("Gardening", started.getStringExtra("title"));
    }

    @Test
    public void articlesShowImageTitleAndPlainDescriptionAndOpenDetails() {
        ListArticles articles = launch(ListArticles.class,
                new Intent(RuntimeEnvironment.getApplication(), ListArticles.class).putExtra("id_cat", 3).putExtra("title", "Home repair"));

        assertEquals(2, rows(articles).getAdapter().getItemCount());
        View first = row(articles, 0);
        assertEquals("How to fix a squeaky door", ((TextView) first.findViewById(R.id.textView1)).getText().toString());
        // The description shows as plain text, so the row carries none of the markup that the
        // detail keeps.
        assertEquals("A drop of oil on the hinges.", ((TextView) first.findViewById(R.id.description)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.imageView1)).getDrawable());

        first.performClick();
        Intent started = nextStarted(articles);
        assertEquals(Details.class.getName(), started.getComponent().getClassName());
        // Article 6 is the first of category 3 because the lists are ordered by id.
        assertEquals(6, started.getIntExtra("id", 0));
        assertEquals("How to fix a squeaky door", started.getStringExtra("title"));
        assertTrue(started.getStringExtra("detail").contains("<li>Lift the hinge pin a little.</li>"));
    }

    @Test
    public void detailsShowsTheArticleAndMarksItFavorite() {
        Details details = launch(Details.class, article(2, "How to cook rice"));

        assertEquals("How to cook rice", details.getTitle().toString());
        // Robolectric records the last loadDataWithBaseURL call, which is how the HTML detail is
        // checked.
        assertTrue(shadowOf((android.webkit.WebView) details.findViewById(R.id.webView1))
                .getLastLoadDataWithBaseURL().data.contains("<p>How to cook rice steps</p>"));
        assertTrue(adIn(details, R.id.unitadsFb) instanceof com.facebook.ads.AdView);
        assertTrue(adIn(details, R.id.Unit_Ads2) instanceof AdView);

        // The icon before the tap is kept to show that the toggle swaps the menu icon.
        Drawable before = menu(details).getItem(0).getIcon();
        menu(details).performIdentifierAction(R.id.action_Favorite, 0);
        assertEquals("Was added to favorites", ShadowToast.getTextOfLatestToast());
        assertNotSame(before, menu(details).getItem(0).getIcon());
        // A second helper reads the same file, so this checks that the mark really reached the
        // database.
        assertTrue(new DatabaseHelper(details).isFavorite(2));
    }

    @Test
    public void favoritesListWhatDetailsMarkedAndOpenItAsFavorite() {
        // The mark is set in Details; the favorites screen is then launched fresh and must read
        // the mark from the database.
        menu(launch(Details.class, article(4, "How to water plants"))).performIdentifierAction(R.id.action_Favorite, 0);

        ListFavoriteArticles favorites = launch(ListFavoriteArticles.class, "Favorites");
        ListView list = favorites.findViewById(R.id.listViewtest);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("How to water plants", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

        list.performItemClick(null, 0, 0);
        Intent started = nextStarted(favorites);
        assertEquals(Details.class.getName(), started.getComponent().getClassName());
        // Opening an article from favorites tells Details that it is already a favorite.
        assertTrue(started.getBooleanExtra("favorite", false));
        assertEquals(4, started.getIntExtra("id", 0));
    }

    @Test
    public void everyThirdListTapShowsAnInterstitial() {
        // The tap counter is static and can carry any value from earlier tests in the same run, so
        // the first ad may need one, two or three taps.
        ListArticles articles = launch(ListArticles.class, "All articles");
        int taps = 0;
        while (!interstitialShown()) {
            row(articles, 0).performClick();
            assertTrue(++taps <= 3);
        }
        ShadowDialog.getLatestDialog().dismiss();
        idle();

        // Right after an ad, two taps show none and the third does, which fixes the period at
        // three.
        row(articles, 0).performClick();
        row(articles, 0).performClick();
        assertFalse(interstitialShown());
        row(articles, 0).performClick();
        assertTrue(interstitialShown());
    }

    @Test
    public void settingsShowNameVersionAndOpenEachRow() {
        SettingsActivity settings = launch(SettingsActivity.class, "Settings");

        assertEquals("How-To Guide", ((TextView) settings.findViewById(R.id.app_name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) settings.findViewById(R.id.version_name)).getText().toString());

        settings.findViewById(R.id.about_rate).performClick();
        assertEquals("market://details?id=krakentv.apps.pro.lotstv", nextStarted(settings).getDataString());
        settings.findViewById(R.id.about_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(settings).getAction());
        settings.findViewById(R.id.about_moreapps).performClick();
        // More apps opens the alternate privacy URL from AdConfigActivity.
        assertEquals(AdConfigActivity.privacyPolicyUrlAlt, nextStarted(settings).getDataString());
        settings.findViewById(R.id.about_privacy).performClick();
        assertEquals(AdConfigActivity.privacyPolicyUrl, nextStarted(settings).getDataString());
        settings.findViewById(R.id.about_contact).performClick();
        Intent mail = nextStarted(settings);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(AdConfigActivity.privacyContactEmail, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void backOnHomeCountsTheLaunchAndAsksForARating() {
        MainActivity home = launch(MainActivity.class, (String) null);
        // Back on home counts a launch in the apprater preferences and shows the rate dialog.
        home.onBackPressed();
        idle();

        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate APP", shadowOf(rate).getTitle().toString());
        assertEquals("Exit", rate.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Improvement", rate.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Rate", rate.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals(1, home.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
        // Home is not finishing, so back alone does not close the app while the dialog shows.
        assertFalse(home.isFinishing());
    }

    @Test
    public void firstStartAsksForConsentAndNonPersonalizedReloadsTheBanners() {
        MainActivity home = launch(MainActivity.class, (String) null);
        View banner = adIn(home, R.id.unitads);
        // With no choice stored yet, the request carries no AdMob extras bundle at all.
        assertNull(AdConsentManager.buildAdRequest(home).getNetworkExtrasBundle(AdMobAdapter.class));

        // The negative button is the non-personalized choice.
        choose(consentForm(), DialogInterface.BUTTON_NEGATIVE);

        assertFalse(home.getSharedPreferences("com.consentsdk", 0).getBoolean("ads_preference", true));
        assertEquals("1", AdConsentManager.buildAdRequest(home).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        // One child and a new instance: the banner was swapped for a fresh one, not stacked beside
        // the old one.
        assertEquals(1, ((LinearLayout) home.findViewById(R.id.unitads)).getChildCount());
        assertNotSame(banner, adIn(home, R.id.unitads));
    }
}
