/*
 * Drives the splash and home screens under Robolectric the way a user would, starting from the
 * Intent the manifest gives the launcher. The splash screen is checked for its countdown to home,
 * its offline consent dialog with retry and close, and for being closed early. The home screen is
 * checked for its buttons, drawer items, back-press sequence, first-launch frame and asset setup,
 * frame database and more-apps grid. Each test first resets static singletons and records the
 * default network. Tests then toggle connectivity through the shadow ConnectivityManager and
 * advance the paused main looper by set durations before asserting which Intent was started.
 */
package com.zenroro.collage.photo.editor.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evocative.lib.ui.AppAdsActivity;
import com.google.android.material.navigation.NavigationView;
import com.zenroro.collage.photo.editor.frame.UI.ActivityAbout;
import com.zenroro.collage.photo.editor.frame.UI.collage_activity.CollageActivity;
import com.zenroro.collage.photo.editor.frame.UI.frame_activity.Frame_Section_Activity;
import com.zenroro.collage.photo.editor.frame.UI.gallery_activity.ActivityMyAlbum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import app.collage.data.AppUtils;
import app.collage.data.FrameDatabaseHelper;
import app.collage.data.PrefsHelper;
import contentserver.ContentServer;

/** The start and home screens driven as a user drives them, from the launcher's Intent. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The Robolectric application is rebuilt for every test, so this field always refers to the
     * current test's application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default active network, recorded in setUp so that setOnline(true) can put back exactly
     * what Robolectric started with.
     */
    private NetworkInfo online;

    @Before
    public void setUp() throws Exception {
        // Started before any activity is built, so every screen the tests open finds it already
        // running.
        ContentServer.start();
        // app singletons outlive Robolectric's per-test application: start each test afresh
        for (Class<?> type : new Class<?>[]{app.collage.data.ConsentManager.class, consentimpl.ConsentComponents.class, network.RetrofitClient.class}) {
            // Every static reference field is set to null, so each singleton a previous test built
            // is created again. Primitive fields are skipped because setting null on a primitive
            // field throws IllegalArgumentException.
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Read after the reset and before any test changes connectivity, so it holds Robolectric's
        // default network.
        online = connectivity().getActiveNetworkInfo();
    }

    private ConnectivityManager connectivity() {
        return app.getSystemService(ConnectivityManager.class);
    }

    private void setOnline(boolean on) {
        // A null active network is how the code under test sees "offline"; passing the saved
        // object back restores "online".
        shadowOf(connectivity()).setActiveNetworkInfo(on ? online : null);
    }

    private SplashScreenActivity launch() {
        // The launcher Intent is resolved from the manifest, and the assert fails if the launcher
        // activity is ever changed away from the splash screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the splash screen's
        // countdown and consent request have already begun when this returns.
        return Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
    }

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Intent next(Activity activity) {
        // Each call removes the Intent it returns from the shadow's queue, so two calls in a row
        // see two different starts. It returns null when nothing more was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        // Throws NullPointerException for an implicit Intent, so use it only where an explicit
        // target is expected.
        return intent.getComponent().getClassName();
    }

    @Test
    public void launcherOpensHomeAfterTheCountdown() throws Exception {
        assertTrue(app instanceof MyApplication);
        SplashScreenActivity splash = launch();
        // After 4 s of looper time the countdown has not finished, so nothing may have been
        // started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(next(splash));
        // Gives work running on real background threads time to post to the main looper before the
        // looper clock moves again.
        Thread.sleep(200);
        // This brings the total to 5 s of looper time, and by then home must have been started and
        // the splash screen finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), target(next(splash)));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineConsentErrorShowsRetryUntilOnline() throws Exception {
        // Going offline before launch makes the consent request fail, and that failure shows the
        // error dialog.
        setOnline(false);
        SplashScreenActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnretry).performClick();
        // A retry while still offline leaves a dialog showing. Even 6 s later nothing opens, so
        // the countdown does not run while consent is failing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(next(splash));

        setOnline(true);
        // Once back online, the same retry button dismisses the dialog, and home follows after the
        // countdown.
        dialog.findViewById(R.id.btnretry).performClick();
        assertFalse(dialog.isShowing());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), target(next(splash)));
    }

    @Test
    public void offlineCloseFinishesTheApp() {
        setOnline(false);
        SplashScreenActivity splash = launch();
        // Close on the offline dialog finishes the splash screen without starting home.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnclose).performClick();
        assertTrue(splash.isFinishing());
        assertNull(next(splash));
    }

    @Test
    public void splashClosedEarlyOpensNothing() throws Exception {
        ActivityController<SplashScreenActivity> closed = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        closed.get().finish();
        // The activity is fully destroyed before its countdown could end, and the sleep plus 6 s
        // of looper time then prove that no late start happens.
        closed.pause().stop().destroy();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(next(closed.get()));

        // the consent error arrives while the screen is already finishing: no dialog, no crash
        setOnline(false);
        // The activity is only created and started here, so finish() can be called before resume,
        // which is the point where the consent request is made in this case.
        ActivityController<SplashScreenActivity> finishing = Robolectric.buildActivity(SplashScreenActivity.class).create().start();
        finishing.get().finish();
        finishing.resume();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeButtonsOpenFrameCollageAndGallery() throws Exception {
        MainActivity home = home();
        // The action bar title must be empty, since the toolbar layout shows its own title.
        assertEquals("the toolbar's own title only", "", String.valueOf(home.getSupportActionBar().getTitle()));
        home.findViewById(R.id.btnframe).performClick();
        assertEquals(Frame_Section_Activity.class.getName(), target(next(home)));
        home.findViewById(R.id.btngallery).performClick();
        assertEquals(ActivityMyAlbum.class.getName(), target(next(home)));

        home.findViewById(R.id.btncollage).performClick();
        // The collage button starts the system photo picker for a result, limited to 9 images.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
        assertEquals(9, pick.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0));
        File a = new File(app.getCacheDir(), "a.jpg"), b = new File(app.getCacheDir(), "b.jpg");
        // Two file URIs in ClipData stand for a multi-select answer. The collage Intent must carry
        // their absolute paths in the order they were picked.
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(a));
        picked.addItem(new ClipData.Item(Uri.fromFile(b)));
        Intent answer = new Intent();
        answer.setClipData(picked);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, answer);
        Intent collage = next(home);
        assertEquals(CollageActivity.class.getName(), target(collage));
        ArrayList<String> paths = collage.getStringArrayListExtra("KEY_DATA_RESULT");
        assertEquals(a.getAbsolutePath(), paths.get(0));
        assertEquals(b.getAbsolutePath(), paths.get(1));
    }

    @Test
    public void drawerRatesSharesMoreAppsPrivacyAbout() throws Exception {
        MainActivity home = home();
        NavigationView drawer = home.findViewById(R.id.navigation_view);
        assertTrue(drawer.getMenu().findItem(R.id.navigation_policy).isVisible());
        // no store app on this device: the web page opens
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        drawer.getMenu().performIdentifierAction(R.id.navigation_review, 0);
        assertEquals(web.getData(), next(home).getData());
        // Checking is turned off again so that the share, more-apps and about Intents below need
        // no registered resolver.
        shadowOf(app).checkActivities(false);

        drawer.getMenu().performIdentifierAction(R.id.navigation_share, 0);
        Intent chooser = next(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send Intent. Its text must contain the store details query
        // for this package.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));

        drawer.getMenu().performIdentifierAction(R.id.navigation_moreapps, 0);
        assertEquals(AppAdsActivity.class.getName(), target(next(home)));
        setOnline(false);
        // When offline, more apps starts nothing at all.
        drawer.getMenu().performIdentifierAction(R.id.navigation_moreapps, 0);
        assertNull(next(home));
        setOnline(true);

        drawer.getMenu().performIdentifierAction(R.id.navigation_policy, 0);
        // The policy item shows a framework AlertDialog, not the androidx one used elsewhere,
        // hence this cast.
        android.app.AlertDialog form = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        form.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The dismiss is posted to the main looper, so the looper must idle before isShowing turns
        // false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.isShowing());

        drawer.getMenu().performIdentifierAction(R.id.navigation_about, 0);
        Intent about = next(home);
        assertEquals(ActivityAbout.class.getName(), target(about));
        // Building the about screen from the Intent it was actually given checks that it sets up
        // without throwing.
        Robolectric.buildActivity(ActivityAbout.class, about).setup();
    }

    @Test
    public void backClosesDrawerThenAsksRatingThenExit() {
        MainActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer at once with no animation, so the next back press finds
        // it fully open.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        // the drawer slides shut on drawn frames, which legacy graphics do not draw
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(home.isFinishing());
        // The drawer is closed instantly so that the following back press sees it shut.
        drawer.closeDrawer(GravityCompat.START, false);

        // Each back press from home shows the rate dialog until it is answered. Cancel only
        // dismisses it, so the next back press shows it again.
        home.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(rate.isShowing());
        home.onBackPressed();
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.btnrateus).performClick();
        // Rate us opens a market URI but leaves home running. After that, back shows the androidx
        // exit dialog, and its positive button finishes home.
        assertEquals("market", next(home).getData().getScheme());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateLaterClosesHome() {
        MainActivity home = home();
        home.onBackPressed();
        // Later closes home straight away, and the rate check key stays unset, reading back as its
        // default.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnlater).performClick();
        assertTrue(home.isFinishing());
        assertEquals("", app.getSharedPreferences(AppUtils.rateUsPrefsName, Context.MODE_PRIVATE).getString(AppUtils.checkRateUsKey, ""));
    }

    @Test
    public void firstLaunchStoresFramesAndCopiesAssetsOnce() throws Exception {
        // Frames, stickers and patterns are copied off the main thread, so the checks below poll
        // with waitFor until the files and the stored frame path appear.
        home();
        File frames = new File(app.getFilesDir(), "LoveFrame");
        EditorTestSupport.waitFor(() -> new File(frames, "love_2_4_s2.png").exists() && new File(app.getFilesDir(), "stickers").isDirectory()
                && new File(app.getFilesDir(), "patterns").isDirectory());
        EditorTestSupport.waitFor(() -> frames.getAbsolutePath().equals(PrefsHelper.getString(app, "FramePath")));
        FrameDatabaseHelper db = new FrameDatabaseHelper(app);
        // These counts are the catalog's frames for one and two images. Each bundled frame's image
        // and thumb point at its copy in the LoveFrame folder.
        assertEquals(37, db.getFramesByImageCount(1).size());
        assertEquals(10, db.getFramesByImageCount(2).size());
        // the bundled frames' copies are recorded and marked downloaded; the others stay to download
        assertEquals(new File(frames, "love_1_3_frame.png").getAbsolutePath(), db.getFrameByLayout("love_1_3").getImage());
        assertEquals(new File(frames, "love_1_3_thumb.png").getAbsolutePath(), db.getFrameByLayout("love_1_3").getThumb());
        // Only 4 of the 10 two-image frames are bundled and marked downloaded; love_1_11 still
        // needs a download.
        assertEquals(4, db.getDownloadedFrames(2).size());
        assertFalse(db.getFrameByLayout("love_1_11").isDownloaded());
        assertEquals("1", PrefsHelper.getString(app, "firstLaunchForFrame"));
        assertEquals("ads1", app.getSharedPreferences("myPref", Context.MODE_PRIVATE).getString(AppUtils.ads1Key, ""));
        assertFalse(AppUtils.imageList.isEmpty());

        // a second launch stores nothing twice
        home();
        // A second home screen gets time for any background copy to run. The count stays at 37, so
        // no frame rows are added twice.
        Thread.sleep(300);
        assertEquals(37, new FrameDatabaseHelper(app).getFramesByImageCount(1).size());
    }

    @Test
    public void clearedAdListsTakeNewRows() {
        FrameDatabaseHelper db = new FrameDatabaseHelper(app);
        com.evocative.lib.models.Application ad = new com.evocative.lib.models.Application();
        ad.setAppName("App 1");
        db.insertHomeAd(ad);
        db.insertShareAd(ad);
        // After each clear, inserting the same ad again leaves exactly one row. That shows the
        // clear removed the earlier row and did not block the new insert.
        db.clearHomeAds();
        db.insertHomeAd(ad);
        assertEquals(1, db.hasHomeAds());
        db.clearShareAds();
        db.insertShareAd(ad);
        assertEquals(1, db.getShareAds().size());
    }

    @Test
    public void moreAppsFetchedIntoGridAndDbThenShownOffline() throws Exception {
        MainActivity home = home();
        GridView grid = home.findViewById(R.id.moreAppGrid);
        FrameDatabaseHelper db = new FrameDatabaseHelper(app);
        // The fetch is asynchronous. The test waits for the grid adapter, the three share ads and
        // the install-count flag together before checking the six home ads.
        EditorTestSupport.waitFor(() -> grid.getAdapter() != null && db.getShareAds().size() == 3
                && AppUtils.installedKey.equals(app.getSharedPreferences("myPref", Context.MODE_PRIVATE).getString(AppUtils.installCountKey, "")));
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(6, db.getHomeAds().size());

        setOnline(false);
        // A fresh home screen opened offline fills its grid from the six rows already stored in
        // the database, keeping the fetched order.
        GridView offline = home().findViewById(R.id.moreAppGrid);
        assertEquals(6, offline.getAdapter().getCount());
        assertEquals("App 1", ((com.evocative.lib.models.Application) offline.getAdapter().getItem(0)).getAppName());
    }
}
