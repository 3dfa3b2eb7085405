/*
 * Drives the frame editor, its two frame libraries, its crop and sticker download screens and its
 * save flow through Robolectric, reading results from views, fields and files. Each test seeds the
 * frame database and copied frame assets in setUp, then opens the editor with an Intent carrying a
 * frame name while the photo paths wait in shared preferences. Screens the editor starts are built
 * as separate activities, so the test hands their outcome back with receiveResult. The helpers
 * tab, slot and assertShows all read the activity field, so open must run before any of them.
 */
package com.zenroro.collage.photo.editor.frame.Frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenroro.collage.photo.editor.frame.Models.Frame;
import com.zenroro.collage.photo.editor.frame.EditorTestSupport;
import com.zenroro.collage.photo.editor.frame.R;
import com.zenroro.collage.photo.editor.frame.Stickerview.StickerView;
import com.zenroro.collage.photo.editor.frame.UI.ShareActivity;
import com.zenroro.collage.photo.editor.frame.UI.StickerDownloadActivity;
import com.zenroro.collage.photo.editor.frame.UI.frame_activity.FrameCropActivity;
import com.zenroro.collage.photo.editor.frame.UI.frame_activity.LibraryFrameActivityforSingleimage;
import com.zenroro.collage.photo.editor.frame.UI.frame_activity.LibraryFrameActivityforTwoimages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;


import app.collage.data.AppUtils;
import app.collage.data.AssetCopier;
import app.collage.data.CollageCatalog;
import app.collage.data.FrameDatabaseHelper;
import app.collage.data.PrefsHelper;
import app.textedit.TextEditFragment;
import contentserver.ContentServer;
import sticker.DrawableSticker;
import sticker.TextEditor;

/** The frame editor and its libraries driven as a user drives them, from the frame section's Intent to each result. */
@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {
    /**
     * The application context; preferences, the database, the cache and files directories all come
     * from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by open and read by every helper that looks up views, so it always holds the editor of
     * the running test.
     */
    private FrameActivity activity;

    /**
     * Runs before each test, so the catalogue insert and asset copy repeat in every test.
     */
    @Before
    public void setUp() throws Exception {
        // Started before the catalogue is loaded, so every test runs with it already up.
        ContentServer.start();
        // the home screen's first launch: the catalogue into the db, the bundled frames copied
        FrameDatabaseHelper db = new FrameDatabaseHelper(context);
        // getFrames yields plain Objects, so each one is cast to Frame before it is inserted.
        for (Object frame : CollageCatalog.getFrames()) {
            db.insertFrame((Frame) frame);
        }
        db.close();
        // Puts the bundled frame images in the LoveFrame folder under the files directory; the
        // library tests later look for downloaded files in that same folder.
        AssetCopier.copyAssetsToInternal(context, "LoveFrame", "LoveFrame");
        // A static list shared by all tests, so it is set again here rather than left over from an
        // earlier test.
        AppUtils.imageList = CollageCatalog.getStickerData();
        // Points Robolectric's external storage at the parent of the public DCIM folder, so the
        // saved collage lands where the save test can check it by the "DCIM/Love Collage" suffix.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM).getParentFile().toPath());
    }

    /** As the frame section opens the editor: the photos saved under "selectedImgList", the frame in the extras. */
    private FrameActivity open(String frameName, int count) throws Exception {
        // Each photo is 400 by 300 and named p0.jpg, p1.jpg and so on, so with count 2 the tests
        // can tell the slots apart only by the paths stored in imagePaths.
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            paths.add(EditorTestSupport.photo("p" + i + ".jpg", 400, 300).getAbsolutePath());
        }
        return open(frameName, paths);
    }

    /**
     * The paths must be in preferences before the activity is built, because only the frame name
     * and type travel in the Intent.
     */
    private FrameActivity open(String frameName, ArrayList<String> paths) throws Exception {
        PrefsHelper.saveStringList(context, paths, "selectedImgList");
        Intent intent = new Intent(context, FrameActivity.class)
                .putExtra("currentFrameName", frameName).putExtra("currentFrametype", 0);
        // setup() takes the activity through create, start and resume, and the idle after it runs
        // whatever those steps posted to the main looper.
        activity = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Selecting the tab only posts its handling, so the looper is idled before the caller checks
     * which panel shows.
     */
    private void tab(int index) {
        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws if the slot has no drawable or one that is not a BitmapDrawable, so call it only
     * after the slot has been given a photo.
     */
    private Bitmap slot(int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * A row exists only once the list has laid it out, so the list scrolls and idles first; an
     * unbound position still gives a null holder and a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * makes this throw NoSuchFieldException.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Passes only once the named frame is current, its artwork has loaded, and the first photos
     * slots each carry a shape mask.
     */
    private void assertShows(String frameName, int photos) throws Exception {
        assertEquals(frameName, activity.currentFrameName);
        ImageView art = activity.findViewById(R.id.mainImage);
        // The frame artwork arrives asynchronously, so this polls for up to about 6 s instead of
        // checking once.
        EditorTestSupport.waitFor(() -> art.getDrawable() != null);
        for (int i = 0; i < photos; i++) {
            assertNotNull("slot masked by its shape file", field(activity.imageViews[i], "shape"));
        }
    }

    /**
     * Two 400 by 300 photos in love_2_3: each slot keeps the full-size bitmap, the capture area is
     * square, and the square mask is not stretched by the tall slot.
     */
    @Test
    public void opensTheNamedFrameWithThePhotosMaskedInASquare() throws Exception {
        open("love_2_3", 2);
        assertShows("love_2_3", 2);
        // A width of 400 shows the slot holds the decoded photo at its own size, not a copy scaled
        // to the slot.
        assertEquals(400, slot(R.id.touchImageView1).getWidth());
        assertEquals(300, slot(R.id.touchImageView2).getHeight());
        assertEquals(activity.imagePaths.get(1), activity.findViewById(R.id.touchImageView2).getTag());
        // The layout width must be set to a positive value, not left at MATCH_PARENT or
        // WRAP_CONTENT, which are negative, before the square check means anything.
        View capture = activity.findViewById(R.id.captureLayout);
        assertTrue(capture.getLayoutParams().width > 0);
        assertEquals(capture.getLayoutParams().width, capture.getLayoutParams().height);
        // The slot is taller than wide, yet the mask bounds must have equal sides, so the mask is
        // fitted by the shorter side.
        View half = activity.findViewById(R.id.touchImageView1);
        android.graphics.drawable.Drawable mask = (android.graphics.drawable.Drawable) field(half, "shape");
        assertTrue(half.getHeight() > half.getWidth());
        assertEquals("the square mask keeps its shape in the tall slot", mask.getBounds().width(), mask.getBounds().height());
    }

    @Test
    public void anUnreadablePhotoShowsThePlaceholderBesideTheOther() throws Exception {
        // gone.jpg is never created, so decoding the first path fails while the second photo is
        // real.
        String gone = new File(context.getFilesDir(), "gone.jpg").getAbsolutePath();
        open("love_2_3", new ArrayList<>(java.util.List.of(gone, EditorTestSupport.photo("p1.jpg", 400, 300).getAbsolutePath())));
        assertEquals(gone, activity.findViewById(R.id.touchImageView1).getTag());
        // The failed slot must show the very bitmap held at index 0 of bitmaps, while its tag
        // still keeps the missing path.
        assertSame(activity.bitmaps.get(0), slot(R.id.touchImageView1));
        assertEquals(400, slot(R.id.touchImageView2).getWidth());
    }

    @Test
    public void frameStripSwitchesTheFrameAndKeepsThePhotos() throws Exception {
        // The frame strip lists frames in order; the test expects position 4 to hold love_1_5, one
        // past its index.
        open("love_1_3", 1);
        Bitmap photo = slot(R.id.touchImageView1);
        RecyclerView strip = activity.findViewById(R.id.rvframe);
        assertEquals(37, strip.getAdapter().getItemCount());
        // mainLayout is the clickable part of each strip row, so the click goes to it rather than
        // to the row itself.
        row(strip, 4).findViewById(R.id.mainLayout).performClick();
        assertShows("love_1_5", 1);
        // One child after the switch means the new frame replaces the old one instead of stacking
        // on it.
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.mainFrameLayout)).getChildCount());
        assertSame(photo, slot(R.id.touchImageView1));
    }

    @Test
    public void libraryForOnePhotoDownloadsAFrameAndTheEditorShowsIt() throws Exception {
        // Goes from the editor to the single-photo library and back: a locked frame refuses to
        // open, downloads, is recorded in the database, and then opens in the editor.
        open("love_1_1", 1);
        activity.findViewById(R.id.llstore).performClick();
        // Robolectric records the start instead of launching it, so the library is built by hand
        // from the recorded Intent.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LibraryFrameActivityforSingleimage.class.getName(), request.getComponent().getClassName());
        LibraryFrameActivityforSingleimage library = Robolectric.buildActivity(LibraryFrameActivityforSingleimage.class, request).setup().get();
        RecyclerView grid = library.findViewById(R.id.rvallframe);
        assertEquals(37, grid.getAdapter().getItemCount());
        // Row 10 holds love_1_11, which setUp did not copy, so it starts locked.
        View locked = row(grid, 10);
        locked.performClick();
        assertEquals("First Download this Image", ShadowToast.getTextOfLatestToast());
        assertFalse(library.isFinishing());

        // The progress layout must show at once, before the background download ends.
        locked.findViewById(R.id.btnDownload).performClick();
        assertEquals(View.VISIBLE, locked.findViewById(R.id.progressBar_Layout).getVisibility());
        // Done means both the download button area and the second progress layout are gone.
        EditorTestSupport.waitFor(() -> locked.findViewById(R.id.rlDownloadPIP).getVisibility() == View.GONE
                && locked.findViewById(R.id.progressBar_Layout1).getVisibility() == View.GONE);
        // The mask file must be non-empty, not just present, so a failed download leaving an empty
        // file would fail here.
        File dir = new File(context.getFilesDir(), "LoveFrame");
        assertTrue(new File(dir, "love_1_11_s1.png").length() > 0);
        assertEquals("100%", ((android.widget.TextView) locked.findViewById(R.id.tvDownloadPerSize1)).getText().toString());
        // A fresh helper reads the stored row, so the flag and image path come from the database,
        // not from the library's memory.
        FrameDatabaseHelper db = new FrameDatabaseHelper(context);
        Frame stored = db.getFrameByLayout("love_1_11");
        assertTrue(stored.isDownloaded());
        assertEquals(new File(dir, "love_1_11_frame.png").getAbsolutePath(), stored.getImage());

        // A second click on the now downloaded row finishes the library with RESULT_OK.
        locked.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(library).getResultCode());
        assertTrue(library.isFinishing());
        // The two activities are not linked, so the result is passed by hand with a null data
        // Intent, and the editor must still switch to love_1_11.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertShows("love_1_11", 1);
        assertEquals(1, activity.imageCount);
    }

    @Test
    public void libraryForTwoPhotosFetchesBothMasksAndFrame() throws Exception {
        // The same flow for two-photo frames, where one download fetches two masks and the frame.
        open("love_2_1", 2);
        activity.findViewById(R.id.llstore).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The editor must tell the library how many photos it has, since this extra decides which
        // library and grid are built.
        assertEquals(2, request.getIntExtra("noOfImage", 0));
        LibraryFrameActivityforTwoimages library = Robolectric.buildActivity(LibraryFrameActivityforTwoimages.class, request).setup().get();
        RecyclerView grid = library.findViewById(R.id.rvallframe2);
        assertEquals(10, grid.getAdapter().getItemCount());
        // Row 5 of this grid holds love_2_6.
        View locked = row(grid, 5);
        locked.findViewById(R.id.btnDownload).performClick();
        EditorTestSupport.waitFor(() -> locked.findViewById(R.id.rlDownloadPIP).getVisibility() == View.GONE
                && locked.findViewById(R.id.progressBar_Layout2).getVisibility() == View.GONE);
        File dir = new File(context.getFilesDir(), "LoveFrame");
        // One mask file per photo: s1 for the first slot, s2 for the second.
        assertTrue(new File(dir, "love_2_6_s1.png").isFile());
        assertTrue(new File(dir, "love_2_6_s2.png").isFile());
        assertTrue(new FrameDatabaseHelper(context).getFrameByLayout("love_2_6").isDownloaded());
        locked.performClick();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertShows("love_2_6", 2);
        assertEquals(2, activity.imageCount);
    }

    @Test
    public void libraryDownloadOfflineOnlyTellsTheUser() throws Exception {
        // A null active network makes the library's connectivity check fail before any download
        // starts.
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent request = new Intent(context, LibraryFrameActivityforSingleimage.class).putExtra("noOfImage", 1);
        LibraryFrameActivityforSingleimage library = Robolectric.buildActivity(LibraryFrameActivityforSingleimage.class, request).setup().get();
        // Built straight from an Intent with no editor behind it, since only the toast and the
        // hidden progress are checked.
        View locked = row(library.findViewById(R.id.rvallframe), 12);
        locked.findViewById(R.id.btnDownload).performClick();
        assertEquals("Check internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, locked.findViewById(R.id.progressBar_Layout).getVisibility());
    }

    @Test
    public void photoPanelRotateFlipFilterCropAndReplace() throws Exception {
        // Works through the quick panel on the second photo in the order a user would: rotate,
        // flip, filter, crop, then replace the first photo.
        open("love_2_2", 2);
        activity.findViewById(R.id.touchImageView2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.quickLayout).getVisibility());
        // Rotating the 400 by 300 photo a quarter turn gives a 300 wide bitmap.
        activity.findViewById(R.id.imgrotate).performClick();
        assertEquals(300, slot(R.id.touchImageView2).getWidth());
        // Flips mirror without turning, so the width stays 300.
        activity.findViewById(R.id.imgflipH).performClick();
        activity.findViewById(R.id.imgFlipV).performClick();
        assertEquals(300, slot(R.id.touchImageView2).getWidth());
        activity.findViewById(R.id.imgfilter).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llfilter).getVisibility());
        RecyclerView filters = activity.findViewById(R.id.rvfilter);
        assertEquals(26, filters.getAdapter().getItemCount());
        // Kept to wait for a new bitmap instance, since the filtered pixels can't be compared
        // here.
        Bitmap before = slot(R.id.touchImageView2);
        // Robolectric's legacy graphics decode no pixels from resources, so the lookup tables can't be read here
        row(filters, 0).findViewById(R.id.imgFilter).performClick();
        // The filter runs off the main thread, so the test polls until the slot holds a different
        // bitmap.
        EditorTestSupport.waitFor(() -> slot(R.id.touchImageView2) != before);
        assertEquals("the filter keeps the rotation", 300, slot(R.id.touchImageView2).getWidth());

        // The crop screen is built from the recorded Intent like the libraries are.
        activity.findViewById(R.id.imgcrop).performClick();
        Intent cropIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        FrameCropActivity crop = Robolectric.buildActivity(FrameCropActivity.class, cropIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) crop.findViewById(R.id.recyclerView_crop)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The crop screen finishes on its own after the crop runs, so the test waits for
        // isFinishing before handing back the result.
        crop.findViewById(R.id.txtCrop).performClick();
        EditorTestSupport.waitFor(crop::isFinishing);
        // No data is passed, so the editor must pick up the cropped image without it; the option
        // at position 1 must give a square.
        shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_OK, null);
        assertEquals(slot(R.id.touchImageView2).getWidth(), slot(R.id.touchImageView2).getHeight());

        // Tapping the first slot makes it the target, so the replacement goes there and not to the
        // second slot.
        activity.findViewById(R.id.touchImageView1).performClick();
        activity.findViewById(R.id.imgreplace).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
        // 200 by 500 differs from every seeded photo, so a height of 500 proves the new file was
        // loaded.
        File replacement = EditorTestSupport.photo("new.jpg", 200, 500);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(replacement)));
        assertEquals(replacement.getAbsolutePath(), activity.findViewById(R.id.touchImageView1).getTag());
        assertEquals(500, slot(R.id.touchImageView1).getHeight());
        assertEquals(replacement.getAbsolutePath(), activity.imagePaths.get(0));
    }

    @Test
    public void longPressDragSwapsTheTwoPhotos() throws Exception {
        // The long press starts the drag, and the drop carries the first view as local state, the
        // way the second slot receives it from the system.
        open("love_2_1", 2);
        View first = activity.findViewById(R.id.touchImageView1), second = activity.findViewById(R.id.touchImageView2);
        Bitmap one = slot(R.id.touchImageView1), two = slot(R.id.touchImageView2);
        String firstPath = activity.imagePaths.get(0), secondPath = activity.imagePaths.get(1);
        first.performLongClick();
        // The second slot must accept the drop, returning true.
        assertTrue(second.dispatchDragEvent(EditorTestSupport.drop(first)));
        assertSame(two, slot(R.id.touchImageView1));
        assertSame(one, slot(R.id.touchImageView2));
        // Paths, bitmaps and tags all swap together: the first path now tags the second slot, and
        // the lists hold the swapped entries.
        assertEquals(firstPath, second.getTag());
        assertEquals(secondPath, activity.imagePaths.get(0));
        assertSame(one, activity.bitmaps.get(1));
    }

    @Test
    public void stickerFromAPackAndPackDownload() throws Exception {
        // Copies the sticker assets first, since the first pack's grid is filled from them.
        CollageCatalog.copyStickerAssets(context);
        open("love_1_2", 1);
        // Tab index 1 is stickers and index 2 is text in these tests.
        tab(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Stickers_List_Layout).getVisibility());
        RecyclerView packs = activity.findViewById(R.id.rvStickers);
        row(packs, 0).findViewById(R.id.sticker_img).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stickerLayout).getVisibility());
        // The sticker grid fills asynchronously, so imgGridItem exists only after it loads; the
        // first match is the one clicked.
        EditorTestSupport.waitFor(() -> activity.findViewById(R.id.imgGridItem) != null);
        activity.findViewById(R.id.imgGridItem).performClick();
        StickerView stickers = activity.findViewById(R.id.stickerView);
        assertTrue(stickers.getStickers().get(0) instanceof DrawableSticker);

        // Pack 2 is not yet available, so choosing it shows the download layout instead of the
        // sticker grid.
        row(packs, 2).findViewById(R.id.sticker_img).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloadLayout).getVisibility());
        activity.findViewById(R.id.btnDownloadSticker).performClick();
        Intent download = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(StickerDownloadActivity.class.getName(), download.getComponent().getClassName());
        StickerDownloadActivity screen = Robolectric.buildActivity(StickerDownloadActivity.class, download).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btnDownloadSticker).performClick();
        EditorTestSupport.waitFor(() -> screen.findViewById(R.id.btnApplySticker).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.btnApplySticker).performClick();
        // An empty Intent is enough: after the result the editor shows the sticker grid and hides
        // the download layout.
        shadowOf(activity).receiveResult(download, Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stickerLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.downloadLayout).getVisibility());
    }

    @Test
    public void textStickerWithColourOpacityShadowAndEditOnTap() throws Exception {
        // Adds a text sticker, styles it, closes the panel, and reopens the panel by tapping the
        // sticker.
        open("love_1_4", 1);
        tab(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.statustextLayout).getVisibility());
        // With the text panel open, the photo area must keep some height and the tab bar must stay
        // inside the window.
        EditorTestSupport.assertPhotosAndTabsInView(activity, R.id.topLayer);
        EditText input = activity.findViewById(R.id.addTxtEditText);
        input.setText("Love you");
        activity.findViewById(R.id.icondone).performClick();
        StickerView stickers = activity.findViewById(R.id.stickerView);
        TextEditor text = (TextEditor) stickers.getStickers().get(0);
        // drawnText renders the whole sticker view and takes its first text, so this assumes the
        // new sticker is the only text drawn.
        assertEquals("Love you", EditorTestSupport.drawnText(stickers).text);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textlayoutforedit).getVisibility());

        // Lets the colour list lay out before tapRow looks up its row.
        shadowOf(Looper.getMainLooper()).idle();
        EditorTestSupport.tapRow(activity.findViewById(R.id.recyclerViewTxtColor), 5);
        // Only the low 24 bits are compared, so the alpha byte of the paint does not affect the
        // match.
        assertEquals((int) (Integer) CollageCatalog.getPaletteColors().get(5) & 0xffffff, EditorTestSupport.drawnText(stickers).paint.getColor() & 0xffffff);
        ((SeekBar) activity.findViewById(R.id.textOpacitySeekbar)).setProgress(40);
        // 40 percent of 255 is 102 after the fraction drops, so opacity progress is read as a
        // percentage of full alpha.
        assertEquals(102, EditorTestSupport.drawnText(stickers).paint.getAlpha());
        ((SeekBar) activity.findViewById(R.id.txtshadowseekbar)).setProgress(3);
        // A static field, so the value 6, twice the progress of 3, is shared with anything else in
        // the process.
        assertEquals(6, TextEditFragment.shadowDx);

        activity.findViewById(R.id.imgCloseTextLayout).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.textlayoutforedit).getVisibility());
        // Clearing the selection makes the next tap a fresh selection of the sticker rather than a
        // touch on one already selected.
        stickers.selectSticker(null);
        EditorTestSupport.tap(stickers, text.getBound().centerX(), text.getBound().centerY());
        // Runs tasks posted with a delay of up to 500 ms, which the panel needs to reopen after
        // the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textlayoutforedit).getVisibility());
        assertSame(text, FrameActivity.activeTextSticker);
    }

    @Test
    public void saveWritesTheFrameThenOpensShareWithThePath() throws Exception {
        // Saving writes a JPEG under the DCIM folder, offers a dialog, then lets back leave
        // without the exit question.
        open("love_2_4", 2);
        activity.findViewById(R.id.btnSave).performClick();
        File saved = new File(activity.savedImagePath);
        // The file name is LoveCollage_ followed by digits, for example LoveCollage_123.jpg.
        assertTrue(saved.getParentFile().getAbsolutePath().endsWith("DCIM/Love Collage"));
        assertTrue(saved.getName(), saved.getName().matches("LoveCollage_\\d+\\.jpg"));
        // The saved image must decode to 1000 pixels wide, whatever the screen size.
        assertEquals(1000, android.graphics.BitmapFactory.decodeFile(saved.getPath()).getWidth());
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btnrateus).performClick();
        // getNextStartedActivity, not the for-result form, since ShareActivity is started without
        // asking for a result.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved.getPath(), share.getStringExtra("storePath"));
        // The first back hides the frame strip; the second finishes at once because the frame was
        // saved.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.llframe).getVisibility());
        activity.onBackPressed();
        assertTrue("a saved frame leaves without asking", activity.isFinishing());
    }

    @Test
    public void backClosesPanelsInOrderThenAsksBeforeLeaving() throws Exception {
        // Each back press closes only the innermost open panel: filter first, then the quick
        // panel, then the exit dialog.
        open("love_1_6", 1);
        activity.findViewById(R.id.touchImageView1).performClick();
        activity.findViewById(R.id.imgfilter).performClick();
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.llfilter).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.quickLayout).getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.quickLayout).getVisibility());
        // With no panel left and nothing saved, back asks before leaving.
        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps the editor open; the idle runs whatever the click posted
        // before the check.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // Asking again and choosing the positive button finishes the activity.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The finish may be posted by the dialog, so the looper is idled before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
