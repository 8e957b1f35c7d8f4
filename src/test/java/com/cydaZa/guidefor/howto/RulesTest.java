/*
 * Robolectric tests for the rules behind the app's jobs: search filtering and the empty view,
 * favorites reloading on resume, favorite toggling tied to the database, the one-time database
 * copy, the shared interstitial counter, toolbar up, the consent choices and their fallbacks, the
 * rate counter and its dialog buttons, and the handlers chosen for rating and mail. They reuse
 * JobsTest's static helpers and add touch taps, a way to change favorites while a screen is
 * paused, and a shadow of the consent service.
 */
package com.cydaZa.guidefor.howto;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cydaZa.guidefor.howto.database.DatabaseHelper;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import krakentv.apps.pro.lotstv.R;

import static com.cydaZa.guidefor.howto.JobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules, branches and error paths that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    static int shownRows(Activity activity) {
        // Counts the adapter's items, which can differ from the laid-out children that the empty
        // cases check.
        return rows(activity).getAdapter().getItemCount();
    }

    static boolean emptyViewShown(Activity activity) {
        return activity.findViewById(R.id.noArticles).getVisibility() == View.VISIBLE;
    }

    /** The middle of where the view stands in its window. */
    static float[] middle(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For a view at (0, 100) in its window, 480 wide and 96 high, this gives (240, 148).
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** A finger's tap on the screen at that point. */
    static void tap(Activity activity, float[] point) {
        float x = point[0], y = point[1];
        View window = activity.getWindow().getDecorView();
        // obtain takes down time, event time, action, x, y and meta state; the up comes 10 ms
        // after the down, so the pair reads as a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the clock by a second lets the list run the delayed click work that a touch
        // tap posts, which plain idle() would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void toggleFavorite(Activity details) {
        menu(details).performIdentifierAction(R.id.action_Favorite, 0);
    }

    /** Toggles the favorite of two articles in Details while the screen is behind it. */
    static void toggleTwoFavoritesBehind(ActivityController<?> screen) {
        // Pause and resume bracket the changes, so the screen can see them only by reloading when
        // it resumes.
        screen.pause();
        // Each call toggles, so the first use marks articles 1 and 2 and a second use unmarks
        // both.
        toggleFavorite(launch(Details.class, article(1, "How to boil an egg")));
        toggleFavorite(launch(Details.class, article(2, "How to cook rice")));
        screen.resume();
        idle();
    }

    @Test
    public void searchNarrowsCategoriesAndArticlesAndShowsTheEmptyView() {
        ListCategories categories = launch(ListCategories.class, "All categories");
        // Matching ignores case, so "garden" finds the Gardening category alone.
        search(categories, "garden");
        assertEquals(1, shownRows(categories));
        assertFalse(emptyViewShown(categories));
        search(categories, "no such thing");
        assertTrue(emptyViewShown(categories));
        // Zero laid-out children shows that the old rows are gone, not just hidden behind the
        // empty view.
        assertEquals(0, rows(categories).getChildCount());

        ListArticles all = launch(ListArticles.class, "All articles");
        assertEquals(7, shownRows(all));
        search(all, "rice");
        assertEquals(1, shownRows(all));
        search(all, "no such thing");
        assertEquals(0, rows(all).getChildCount());

        ListArticles repair = launch(ListArticles.class,
                new Intent(RuntimeEnvironment.getApplication(), ListArticles.class).putExtra("id_cat", 3));
        // Category 3 is home repair and holds no rice article, so the search stays inside the
        // category even though "rice" matches elsewhere.
        search(repair, "rice");
        assertTrue(emptyViewShown(repair));
        assertEquals(0, rows(repair).getChildCount());
        search(repair, "door");
        assertFalse(emptyViewShown(repair));
        assertEquals(1, shownRows(repair));
    }

    @Test
    public void favoritesReloadOnResumeAndSearchAmongFavoritesOnly() {
        // Built without launch(), so no idle runs and the controller stays at hand to pause and
        // resume the screen.
        ActivityController<ListFavoriteArticles> controller = Robolectric.buildActivity(ListFavoriteArticles.class,
                new Intent(RuntimeEnvironment.getApplication(), ListFavoriteArticles.class)).setup();
        ListFavoriteArticles favorites = controller.get();
        ListView list = favorites.findViewById(R.id.listViewtest);
        assertTrue(emptyViewShown(favorites));

        toggleTwoFavoritesBehind(controller);
        assertFalse(emptyViewShown(favorites));
        assertEquals(2, list.getAdapter().getCount());

        search(favorites, "rice");
        assertEquals(1, list.getAdapter().getCount());
        // Remembered so that a later tap can hit where this row stood after the list empties.
        float[] oldRow = middle(list.getChildAt(0));
        search(favorites, "door");
        assertTrue(emptyViewShown(favorites));
        assertEquals(0, list.getChildCount());
        tap(favorites, oldRow);
        // The tap lands on an empty list and starts nothing, so no stale row still answers.
        assertNull(nextStarted(favorites));
        // An empty query lists every favorite again.
        search(favorites, "");
        assertFalse(emptyViewShown(favorites));
        assertEquals(2, list.getAdapter().getCount());

        // The second toggle unmarks both articles, and the resumed screen drops to the empty view.
        toggleTwoFavoritesBehind(controller);
        assertTrue(emptyViewShown(favorites));
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void favoriteTogglesBothWaysAndOnlyOnADatabaseChange() {
        Details details = launch(Details.class, article(3, "How to make pancakes"));
        toggleFavorite(details);
        // Two toggles on a fresh article go marked and then unmarked, ending on the removal toast.
        toggleFavorite(details);
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertFalse(new DatabaseHelper(details).isFavorite(3));

        // Marking the article directly in the database and reopening it shows that Details reads
        // the stored mark at start, since its first toggle then removes the mark.
        new DatabaseHelper(details).addFavorite(3);
        Details reopened = launch(Details.class, article(3, "How to make pancakes"));
        toggleFavorite(reopened);
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Article 99 has no row, so the update changes nothing and no toast appears.
        Details missing = launch(Details.class, article(99, "Not in the database"));
        toggleFavorite(missing);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(new DatabaseHelper(missing).getAllFavorites().isEmpty());
    }

    @Test
    public void theDatabaseIsCopiedOnceAndKeepsItsFavorites() {
        Details details = launch(Details.class, article(5, "How to repot a plant"));
        toggleFavorite(details);
        // The static path plus the file name must point at the same file the platform reports.
        assertEquals(details.getDatabasePath("db.sqlite").getPath(), DatabaseHelper.databasePath + "db.sqlite");

        // Each of these screens may run the copy; article 5's favorite surviving them shows that
        // the existing file is kept.
        launch(ListCategories.class, "All categories");
        launch(MainActivity.class, (String) null);
        ListFavoriteArticles favorites = launch(ListFavoriteArticles.class, "Favorites");
        assertEquals(1, ((ListView) favorites.findViewById(R.id.listViewtest)).getAdapter().getCount());
    }

    @Test
    public void listTapsShareOneCounterAndTheSettingsItemShowsAnAdAtOnce() {
        ListCategories categories = launch(ListCategories.class, "All categories");
        while (!interstitialShown()) {
            row(categories, 0).performClick();
        }
        ShadowDialog.getLatestDialog().dismiss();
        idle();

        ListArticles articles = launch(ListArticles.class, "All articles");
        // Categories already reached an ad, so the count restarted; one article tap and one
        // category tap make two, and the next article tap is the third.
        row(articles, 0).performClick();
        row(categories, 0).performClick();
        assertFalse(interstitialShown());
        row(articles, 0).performClick();
        assertTrue(interstitialShown());
        ShadowDialog.getLatestDialog().dismiss();
        idle();

        // The settings menu item shows an interstitial at once, without waiting on the count.
        menu(categories).performIdentifierAction(R.id.action_settings, 0);
        assertEquals(SettingsActivity.class.getName(), nextStarted(categories).getComponent().getClassName());
        assertTrue(interstitialShown());
    }

    @Test
    public void toolbarUpClosesEachScreen() {
        Activity[] screens = {launch(ListCategories.class, "All categories"), launch(ListArticles.class, "All articles"),
                launch(ListFavoriteArticles.class, "Favorites"), launch(Details.class, article(1, "How to boil an egg")),
                launch(SettingsActivity.class, "Settings")};
        for (Activity screen : screens) {
            shadowOf(screen).clickMenuItem(android.R.id.home);
            // The class name is the failure message, naming the screen that stayed open.
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void personalizedChoiceSendsPlainRequestsAndUnlocksTheSettingsConsentRow() {
        SettingsActivity settings = launch(SettingsActivity.class, "Settings");
        View consentRow = settings.findViewById(R.id.about_consent);
        // Before any choice, the consent row is dimmed to 0.35 and has no click listener.
        assertEquals(0.35f, consentRow.getAlpha(), 0.001f);
        assertFalse(consentRow.hasOnClickListeners());

        View banner = adIn(settings, R.id.unitads);
        // The positive button is the personalized choice.
        choose(consentForm(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(settings.getSharedPreferences("com.consentsdk", 0).getBoolean("ads_preference", false));
        // A personalized request carries no AdMob extras bundle, the same as before any choice.
        assertNull(AdConsentManager.buildAdRequest(settings).getNetworkExtrasBundle(AdMobAdapter.class));
        assertNotSame(banner, adIn(settings, R.id.unitads));
        assertEquals(1.0f, consentRow.getAlpha(), 0.001f);

        // Clearing the recorded alerts makes consentForm see the form that this click opens, not
        // the first one.
        ShadowAlertDialog.reset();
        consentRow.performClick();
        idle();
        assertTrue(consentForm().isShowing());
    }

    /** The consent service's answers for a user outside the EEA, or when its update fails. */
    @Implements(ConsentInformation.class)
    public static class ShadowConsentService {
        /**
         * Set by the test before launch, because launching settings already asks the service; null
         * answers with an update, and any text answers with a failure.
         */
        static String failure;

        @Implementation
        protected void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
            if (failure != null) {
                listener.onFailedToUpdateConsentInfo(failure);
            } else {
                // UNKNOWN with a location outside the EEA keeps the consent form from being shown.
                listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
            }
        }

        // Outside the EEA; a failed update leaves the location unknown, which counts as inside.
        @Implementation
        protected boolean isRequestLocationInEeaOrUnknown() {
            return failure != null;
        }
    }

    @Test
    @Config(shadows = ShadowConsentService.class, instrumentedPackages = "com.google.ads.consent")
    public void consentCallersHearBackOutsideTheEeaAndWhenTheUpdateFails() {
        // A one-element array lets the anonymous callback store its answer; null means it was
        // never called.
        final Boolean[] heard = {null};
        AdConsentManager.EeaCallback callback = new AdConsentManager.EeaCallback() {
            @Override
            public void onEeaChecked(boolean isInEea) {
                heard[0] = isInEea;
            }
        };
        ShadowConsentService.failure = null;
        SettingsActivity settings = launch(SettingsActivity.class, "Settings");
        settings.consentManager.loadConsentStatus(callback);
        // Outside the EEA the callback hears false and no form opens.
        assertEquals(Boolean.FALSE, heard[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ShadowConsentService.failure = "no network";
        SettingsActivity offline = launch(SettingsActivity.class, "Settings");
        // A failed update already enables the settings consent row, and the callback hears true,
        // since an unknown location counts as inside.
        assertEquals(1.0f, offline.findViewById(R.id.about_consent).getAlpha(), 0.001f);
        offline.consentManager.loadConsentStatus(callback);
        assertEquals(Boolean.TRUE, heard[0]);
    }

    @Test
    public void aStoredChoiceIsNotAskedAgain() {
        launch(MainActivity.class, (String) null);
        choose(consentForm(), DialogInterface.BUTTON_NEGATIVE);
        ShadowAlertDialog.reset();

        // A second launch reads the stored choice: no form appears, and requests stay
        // non-personalized.
        MainActivity again = launch(MainActivity.class, (String) null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("1", AdConsentManager.buildAdRequest(again).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void everyBackCountsAndTheRateDialogsButtonsOpenMailAndStore() {
        MainActivity home = launch(MainActivity.class, (String) null);
        home.onBackPressed();
        // Read after the first back; the second back must leave it unchanged while the count
        // reaches 2.
        long firstLaunch = home.getSharedPreferences("apprater", 0).getLong("date_firstlaunch", 0);
        home.onBackPressed();
        assertEquals(2, home.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
        assertEquals(firstLaunch, home.getSharedPreferences("apprater", 0).getLong("date_firstlaunch", 0));

        // The rate dialog's negative button is Improvement, which mails the contact address with
        // that subject.
        choose(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        Intent mail = nextStarted(home);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Improvement", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(AdConfigActivity.privacyContactEmail, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        choose(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("market://details?id=krakentv.apps.pro.lotstv", nextStarted(home).getDataString());
    }

    @Test
    public void withoutAStoreAppRatingOpensTheWebListing() {
        String web = "https://play.google.com/store/apps/details?id=krakentv.apps.pro.lotstv";
        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so only the registered web listing can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), handler("com.example.browser", "Browser"));

        SettingsActivity settings = launch(SettingsActivity.class, "Settings");
        settings.findViewById(R.id.about_rate).performClick();
        // The market link has no handler here, so rating falls back to the web listing.
        assertEquals(web, nextStarted(settings).getDataString());
    }

    @Test
    public void contactPrefersAGmailHandler() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Both handlers answer a plain-text send; the com.google.android.gm one is registered
        // second and is still the one chosen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(send, handler("com.example.mail", "MailActivity"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(send, handler("com.google.android.gm", "ComposeActivity"));

        SettingsActivity settings = launch(SettingsActivity.class, "Settings");
        settings.findViewById(R.id.about_contact).performClick();
        assertEquals("com.google.android.gm", nextStarted(settings).getComponent().getPackageName());
    }

    static ResolveInfo handler(String packageName, String name) {
        // The activity name is the package plus the name, so ("com.example.mail", "MailActivity")
        // gives "com.example.mail.MailActivity".
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + "." + name;
        return info;
    }
}
