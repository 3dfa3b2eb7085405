/*
 * Drives the frame picker screen through Robolectric the way a user would, checking its results:
 * which rows it lists, toasts, dialogs, the picker Intent, the editor Intent and the downloaded
 * files. setUp seeds the frame database and bundled files, opens the screen, and drains the main
 * looper. The helpers list, row, answerPicker and startedEditor turn a page index, a row tap and a
 * picker reply into the Intent the screen starts. Download tests read the private frames list by
 * reflection and poll until the background work finishes. The consent test clears two static
 * singletons before and after it runs, so no other test sees its consent state.
 */
package com.zenroro.collage.photo.editor.frame.UI.frame_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenroro.collage.photo.editor.frame.Adapters.SingleFrameFragmentAdapter;
import com.zenroro.collage.photo.editor.frame.EditorTestSupport;
import com.zenroro.collage.photo.editor.frame.Frame.FrameActivity;
import com.zenroro.collage.photo.editor.frame.Models.Frame;
import com.zenroro.collage.photo.editor.frame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import app.collage.data.AssetCopier;
import app.collage.data.CollageCatalog;
import app.collage.data.ConsentManager;
import app.collage.data.FrameDatabaseHelper;
import app.collage.data.PrefsHelper;
import consentimpl.ConsentComponents;
import contentserver.ContentServer;
import mediastore.FolderMediaProvider;

/** The frame section driven as a user drives it, from the home screen's Intent to each result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class FrameSectionActivityTest {
    /**
     * The per-test application that the database, SharedPreferences, files directory and
     * ConnectivityManager below all belong to.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<Frame_Section_Activity> controller;
    private Frame_Section_Activity activity;

    /** What the home screen does on first launch (frames, bundled files) and on each launch (locks). */
    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(FolderMediaProvider.class, "media");
        // one storage root, as on a device: DCIM lies under the external storage directory
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        // Writes every catalog frame into the frame database before the screen opens, so the
        // screen reads a populated table.
        FrameDatabaseHelper db = new FrameDatabaseHelper(app);
        for (Object frame : CollageCatalog.getFrames()) {
            db.insertFrame((Frame) frame);
        }
        db.close();
        // Copies the bundled LoveFrame assets into internal storage, giving the screen frame files
        // on disk before any download.
        AssetCopier.copyAssetsToInternal(app, "LoveFrame", "LoveFrame");
        // The lock tests assert that these two values are still "ads1" and "ads2" afterwards, so
        // these are the locked values.
        app.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                .putString("ads1", "ads1").putString("ads2", "ads2").commit();
        // setup() runs create, start and resume; the idle call that follows runs the work those
        // steps posted.
        controller = Robolectric.buildActivity(Frame_Section_Activity.class,
                new Intent(app, Frame_Section_Activity.class)).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // Advances the paused main looper by 200 ms, so tasks delayed by up to that much also run,
        // not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Photos in the device's media store, newest last: the picker's ids count from the newest. */
    private static Uri[] photos(int count) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "photo" + i + ".jpg");
            ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);
            // Each later photo is dated one second earlier, so photo0 carries the latest time;
            // with ids counted from the newest, id 1 is photo0, id 2 is photo1, and so on.
            file.setLastModified(1_700_000_000_000L - i * 1000L);
        }
        Uri[] uris = new Uri[count];
        for (int i = 0; i < count; i++) {
            // URI i gets id i + 1, so photos(2)[1] names photo1.jpg, which freeSingleFrame expects
            // back as path(1).
            uris[i] = Uri.parse("content://media/external/images/media/" + (i + 1));
        }
        return uris;
    }

    private static String path(int i) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "photo" + i + ".jpg").getPath();
    }

    private RecyclerView list(int page) {
        // Only page 1 changes the tab; page 0 relies on the single tab still being current, as it
        // is after setUp.
        if (page == 1) {
            ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
            idle();
        }
        return activity.findViewById(page == 0 ? R.id.rvallframe : R.id.rvForDoubleFrame);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so a
        // caller must scroll to the row before asking for it.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The photo picker's request, answered with the chosen photos (none: cancelled). */
    private void answerPicker(Uri... uris) {
        // Removes the picker request from the queue of started activities, so a second call sees
        // the next request or none.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
        Intent data = new Intent();
        // One URI goes in the data field and several go in ClipData; with no URIs the reply is an
        // empty Intent, still sent as RESULT_OK.
        if (uris.length == 1) {
            data.setData(uris[0]);
        } else if (uris.length > 1) {
            ClipData clip = ClipData.newRawUri(null, uris[0]);
            for (int i = 1; i < uris.length; i++) {
                clip.addItem(new ClipData.Item(uris[i]));
            }
            data.setClipData(clip);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, data);
        idle();
    }

    private Intent startedEditor() {
        // Pops started Intents until one targets FrameActivity, dropping the others on the way;
        // returns null once the queue is empty.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(FrameActivity.class.getName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void tabsListTheFramesForOneAndTwoPhotosWithTheirDownloadedState() throws Exception {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("Single Frame", tabs.getTabAt(0).getText());
        assertEquals("Double Frame", tabs.getTabAt(1).getText());
        RecyclerView single = list(0);
        // 37 single frames in the list; rows 0 to 9 have no download overlay and row 10 has one,
        // so the first ten frames are already downloaded.
        assertEquals(37, single.getAdapter().getItemCount());
        assertEquals(View.GONE, row(single, 9).findViewById(R.id.rlDownloadPIP).getVisibility());
        assertEquals(View.VISIBLE, row(single, 10).findViewById(R.id.rlDownloadPIP).getVisibility());
        ImageView thumb = row(single, 0).findViewById(R.id.ivIcon);
        // Polls up to 100 times, sleeping 20 ms and draining the looper each time, which gives the
        // thumbnail about two seconds to arrive.
        for (int i = 0; i < 100 && thumb.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // the bundled frame shows its thumbnail file; a frame not yet downloaded has none
        assertTrue(thumb.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertNull(((ImageView) row(single, 10).findViewById(R.id.ivIcon)).getDrawable());
        RecyclerView two = list(1);
        // Selecting tab 1 in list(1) also moved the ViewPager to page 1.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        // The double tab holds 10 frames: rows 0 to 3 are downloaded and row 4 is the first one
        // that is not.
        assertEquals(10, two.getAdapter().getItemCount());
        assertEquals(View.GONE, row(two, 3).findViewById(R.id.rlDownloadPIP).getVisibility());
        assertEquals(View.VISIBLE, row(two, 4).findViewById(R.id.rlDownloadPIP).getVisibility());
        // the banner's place is hidden when the ads stand-in answers no fill
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view_placeholder).getVisibility());
    }

    @Test
    public void lockedDownloadShowsTheWatchAdsDialogAndTheLockStays() {
        for (int page = 0; page < 2; page++) {
            // 10 - 6 * page gives row 10 on the single tab and row 4 on the double tab, the first
            // locked row of each.
            View locked = row(list(page), 10 - 6 * page);
            // Two taps per row check that the dialog opens again after it has been dismissed once.
            for (int tap = 0; tap < 2; tap++) {
                locked.findViewById(R.id.btnDownload).performClick();
                idle();
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                assertEquals(page == 0 ? "Watch Ads to Unlock All Single Frames" : "Watch Ads to Unlock All Double Frames",
                        ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
                // no ad fills, so watching unlocks nothing and no loading dialog waits
                dialog.findViewById(R.id.btnshowads).performClick();
                idle();
                assertFalse(dialog.isShowing());
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            }
            // The row still offers the download button and shows no progress, so no download
            // started.
            assertEquals(View.VISIBLE, locked.findViewById(R.id.download_Btn_Layout).getVisibility());
            assertEquals(View.GONE, locked.findViewById(R.id.progressBar_Layout).getVisibility());
        }
        assertEquals("ads1", app.getSharedPreferences("myPref", Context.MODE_PRIVATE).getString("ads1", ""));
        assertEquals("ads2", app.getSharedPreferences("myPref", Context.MODE_PRIVATE).getString("ads2", ""));
        // Positions 10 and 4 name frames love_1_11 and love_2_5, since names count from 1; neither
        // file may exist after the failed unlock.
        assertFalse(new File(app.getFilesDir(), "LoveFrame/love_1_11_frame.png").exists());
        assertFalse(new File(app.getFilesDir(), "LoveFrame/love_2_5_frame.png").exists());
    }

    @Test
    public void freeSingleFrameWithAPhotoOpensTheFrameEditor() throws Exception {
        Uri[] photos = photos(2);
        // Row 2 of the single tab is love_1_3, which is free and bundled, so a tap goes straight
        // to the picker.
        row(list(0), 2).performClick();
        answerPicker(photos[1]);
        Intent editor = startedEditor();
        assertEquals("love_1_3", editor.getStringExtra("currentFrameName"));
        // Frame type 0 marks a single frame; the double-frame test does not check this extra.
        assertEquals(0, editor.getIntExtra("currentFrametype", -1));
        assertEquals(1, editor.getIntExtra("noOfImage", 0));
        assertEquals(Arrays.asList(path(1)), PrefsHelper.getStringList(app, "selectedImgList"));
        // The screen finishes once it has handed the chosen paths to the editor.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void freeDoubleFrameWithTwoPhotosOpensTheFrameEditor() throws Exception {
        Uri[] photos = photos(2);
        // Row 1 of the double tab is love_2_2, and the stored list keeps the photos in the order
        // they were picked.
        row(list(1), 1).performClick();
        answerPicker(photos[0], photos[1]);
        Intent editor = startedEditor();
        assertEquals("love_2_2", editor.getStringExtra("currentFrameName"));
        assertEquals(2, editor.getIntExtra("noOfImage", 0));
        assertEquals(Arrays.asList(path(0), path(1)), PrefsHelper.getStringList(app, "selectedImgList"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doubleFrameWithOnePhotoAsksForTwoAndOpensNothing() throws Exception {
        Uri[] photos = photos(1);
        // Row 0 of the double tab is downloaded, so the picker opens; the check that fails here is
        // the photo count.
        row(list(1), 0).performClick();
        answerPicker(photos[0]);
        assertEquals("Select 2 Photos", ShadowToast.getTextOfLatestToast());
        assertNull(startedEditor());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void frameNotYetDownloadedOpensNoPicker() {
        // Row 12 lies past the ten downloaded single frames, so the tap ends at a toast and no
        // picker request is queued.
        row(list(0), 12).performClick();
        assertEquals("First Download this Image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void offlineDownloadTapOnlySaysSoAndShowsNoDialog() {
        // A null active network makes the screen treat the device as offline.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        row(list(1), 6).findViewById(R.id.btnDownload).performClick();
        assertEquals("Check internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The frame a frame tab or a library screen holds at position. */
    private static Frame frame(Object owner, int position) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so owner must be the exact
        // fragment or activity class that declares frames.
        Field frames = owner.getClass().getDeclaredField("frames");
        frames.setAccessible(true);
        return (Frame) ((List<?>) frames.get(owner)).get(position);
    }

    /** As a user who has watched the ads: "ads11" and "ads12" are what the rewards write. */
    private void unlockAndServe() throws Exception {
        ContentServer.start();
        // Writing the rewarded values marks both frame groups as unlocked before any download tap.
        app.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                .putString("ads1", "ads11").putString("ads2", "ads12").commit();
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp")
    public void downloadEndingWhileItsRowIsOffScreenStillMarksTheFrameDownloaded() throws Exception {
        // The 600 dp screen height keeps the last row off screen once the list scrolls back to the
        // top.
        unlockAndServe();
        for (int page = 0; page < 2; page++) {
            RecyclerView list = list(page);
            int last = list.getAdapter().getItemCount() - 1;
            list.scrollToPosition(last);
            idle();
            row(list, last).findViewById(R.id.btnDownload).performClick();
            // Scrolling to the top while the download runs moves the tapped row off screen before
            // the download finishes.
            list.scrollToPosition(0);
            idle();
            // page 0 has last = 36, giving love_1_37; page 1 has last = 9, giving love_2_10.
            String name = "love_" + (page + 1) + "_" + (last + 1);
            FrameDatabaseHelper db = new FrameDatabaseHelper(app);
            // Polls the database rather than the row, because the row was off screen when the
            // download ended.
            EditorTestSupport.waitFor(() -> db.getFrameByLayout(name).isDownloaded());
            db.close();
            list.scrollToPosition(last);
            idle();
            // Back on screen, the row has dropped its download overlay and a tap now opens the
            // picker.
            assertEquals(View.GONE, row(list, last).findViewById(R.id.rlDownloadPIP).getVisibility());
            row(list, last).performClick();
            assertEquals(MediaStore.ACTION_PICK_IMAGES, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        }
    }

    @Test
    public void downloadPausedByLeavingTheScreenGoesOnWhenTheUserComesBack() throws Exception {
        unlockAndServe();
        RecyclerView single = list(0);
        // The first fragment is read as the single-frame tab; its frames list supplies the Frame
        // object watched at position 10.
        Fragment tab = activity.getSupportFragmentManager().getFragments().get(0);
        // A second screen, the two-image library, is checked with the same steps at position 5.
        ActivityController<LibraryFrameActivityforTwoimages> library = Robolectric.buildActivity(
                LibraryFrameActivityforTwoimages.class, new Intent(app, LibraryFrameActivityforTwoimages.class).putExtra("noOfImage", 2)).setup();
        RecyclerView two = library.get().findViewById(R.id.rvallframe2);
        // Each case holds the controller, the list, the owner of the frames field, and the row to
        // download.
        Object[][] cases = {{controller, single, tab, 10}, {library, two, library.get(), 5}};
        for (Object[] each : cases) {
            ActivityController<?> screen = (ActivityController<?>) each[0];
            int position = (int) each[3];
            row((RecyclerView) each[1], position).findViewById(R.id.btnDownload).performClick();
            screen.pause();
            Frame frame = frame(each[2], position);
            // Also accepts a finished download, since the download may complete before the pause
            // takes effect.
            EditorTestSupport.waitFor(() -> frame.getStatus() == Frame.STATUS_PAUSED || frame.isDownloaded());
            screen.resume();
            EditorTestSupport.waitFor(() -> frame.getStatus() == Frame.STATUS_COMPLETE);
            assertTrue(frame.isDownloaded());
            // The finished file lies under LoveFrame, named by the frame's first shape name.
            assertTrue(new File(app.getFilesDir(), "LoveFrame/" + frame.getShapename1()).isFile());
        }
    }

    /** Consent asked while offline allows no ads; the user is online again when tapping a locked frame. */
    @Test
    public void lockedFrameWithAdsNotAllowedLeavesNoLoadingDialogAndStaysLocked() throws Exception {
        // Clears both singletons first, so the consent request below runs afresh; the finally
        // block clears them again for later tests.
        forgetConsent();
        try {
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            // Saves the online network info, goes offline only for the consent request, then
            // restores it.
            NetworkInfo online = connectivity.getActiveNetworkInfo();
            shadowOf(connectivity).setActiveNetworkInfo(null);
            ConsentManager.getInstance(activity).requestConsent(activity, error -> { });
            shadowOf(connectivity).setActiveNetworkInfo(online);
            // Consent asked while offline leaves ads disallowed even after the device is back
            // online.
            assertFalse(ConsentManager.getInstance(activity).canRequestAds());
            for (int page = 0; page < 2; page++) {
                row(list(page), 10 - 6 * page).findViewById(R.id.btnDownload).performClick();
                idle();
                ShadowDialog.getLatestDialog().findViewById(R.id.btnshowads).performClick();
                // no load was started, so nothing may wait for one (a spinner would spin on forever)
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            }
            // The locked value is still in place, so nothing was unlocked.
            assertEquals("ads1", app.getSharedPreferences("myPref", Context.MODE_PRIVATE).getString("ads1", ""));
        } finally {
            forgetConsent();
        }
    }

    /** The consent singletons outlive Robolectric's per-test application; the next use asks afresh. */
    private static void forgetConsent() throws Exception {
        // Nulls the static field named instance on both classes, so the next getInstance builds a
        // new object.
        for (Class<?> type : new Class<?>[]{ConsentManager.class, ConsentComponents.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
