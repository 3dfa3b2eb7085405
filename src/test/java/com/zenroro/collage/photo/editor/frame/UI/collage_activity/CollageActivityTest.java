/*
 * Drives the collage editor under Robolectric, starting from the same path list Intent the home
 * screen sends. open() creates sample photos, starts the activity and waits for its asynchronous
 * photo loading. The tests then switch editor tabs, tap list rows and press buttons, and assert on
 * cell bitmaps, layout parameters, stickers and any activity started for a result. For cropping,
 * replacing and sticker downloads, the started screen is built from its Intent and its result is
 * fed back through receiveResult. Some tests also toggle connectivity to cover offline paths.
 * Setup fills the shared sticker list and points external storage at the DCIM parent, so saves
 * land where they would on a device.
 */
package com.zenroro.collage.photo.editor.frame.UI.collage_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenroro.collage.photo.editor.frame.CustomClasses.RoundedCornerLayout;
import com.zenroro.collage.photo.editor.frame.EditorTestSupport;
import com.zenroro.collage.photo.editor.frame.R;
import com.zenroro.collage.photo.editor.frame.SplashScreenActivity;
import com.zenroro.collage.photo.editor.frame.Stickerview.StickerView;
import com.zenroro.collage.photo.editor.frame.UI.ShareActivity;
import com.zenroro.collage.photo.editor.frame.UI.StickerDownloadActivity;
import com.zenroro.collage.photo.editor.frame.UI.frame_activity.FrameCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;


import app.collage.data.AppUtils;
import app.collage.data.CollageCatalog;
import app.collage.data.ConsentManager;
import app.textedit.TextEditFragment;
import contentserver.ContentServer;
import mediastore.FolderMediaProvider;
import sticker.DrawableSticker;
import sticker.TextEditor;

/** The collage editor driven as a user drives it, from the home screen's Intent to each result. */
@RunWith(RobolectricTestRunner.class)
public class CollageActivityTest {
    /**
     * Set by open(), and shared by the tab and cell helpers.
     */
    private CollageActivity activity;

    @Before
    public void setUp() throws Exception {
        ContentServer.start();
        // Fills the shared sticker list that the home screen's first launch otherwise provides, so
        // the editor can be opened directly.
        AppUtils.imageList = CollageCatalog.getStickerData();
        // one storage root, as on a device: DCIM lies under the external storage directory
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM).getParentFile().toPath());
    }

    private CollageActivity open(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each photo is 400 by 300 with a distinct name, so cell widths of 400 show that a
            // photo loaded unscaled.
            paths.add(EditorTestSupport.photo("p" + i + ".jpg", 400, 300).getAbsolutePath());
        }
        return open(paths);
    }

    private CollageActivity open(ArrayList<String> paths) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageActivity.class)
                .putStringArrayListExtra("KEY_DATA_RESULT", paths);
        activity = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        // Photos load asynchronously, and photoViews stays null until they have been placed in the
        // grid.
        EditorTestSupport.waitFor(() -> activity.photoViews != null);
        return activity;
    }

    private void tab(int index) {
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        tabs.getTabAt(index).select();
        // Idling runs the work that the tab switch posts, so the panel and its lists are ready
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap cell(int id) {
        // Throws ClassCastException if the cell holds anything other than a bitmap.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void opensThePhotosInTheFirstGridForTheirCount() throws Exception {
        open(3);
        // The grid list offers every catalog layout for three photos.
        assertEquals(CollageCatalog.getCollageLayouts(3).size(), ((RecyclerView) activity.findViewById(R.id.rvCollage)).getAdapter().getItemCount());
        for (int id : new int[]{R.id.image_add1, R.id.image_add2, R.id.image_add3}) {
            assertEquals(400, cell(id).getWidth());
        }
        // With 3 photos the chosen grid has no fourth cell.
        assertNull(activity.findViewById(R.id.image_add4));
        assertEquals("the toolbar's own title only", "", String.valueOf(activity.getSupportActionBar().getTitle()));
    }

    @Test
    public void aPhotoThatFailsToLoadIsLeftOutAndTheOthersKeepTheirPaths() throws Exception {
        String last = EditorTestSupport.photo("last.jpg", 200, 500).getAbsolutePath();
        // The missing middle path is dropped. The last photo moves into cell 2 with its 500-pixel
        // height, and the grid shrinks to two cells.
        open(new ArrayList<>(java.util.List.of(EditorTestSupport.photo("p0.jpg", 400, 300).getAbsolutePath(), "/sdcard/deleted.jpg", last)));
        assertEquals(last, activity.findViewById(R.id.image_add2).getTag());
        assertEquals(500, cell(R.id.image_add2).getHeight());
        assertNull(activity.findViewById(R.id.image_add3));
    }

    @Test
    public void gridChoiceKeepsBackgroundRadiusAndPadding() throws Exception {
        open(2);
        tab(1);
        ((SeekBar) activity.findViewById(R.id.sbRadius)).setProgress(30);
        ((SeekBar) activity.findViewById(R.id.sbPadding)).setProgress(12);
        tab(2);
        // The first colour row is chosen, and the new grid must keep it as its background colour.
        EditorTestSupport.tapRow(activity.findViewById(R.id.rvColor1), 0);
        View oldGrid = activity.findViewById(R.id.mainFrame);
        tab(0);
        RecyclerView grids = activity.findViewById(R.id.rvCollage);
        shadowOf(Looper.getMainLooper()).idle();
        grids.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.border).performClick();
        View grid = activity.findViewById(R.id.mainFrame);
        // Choosing another layout inflates a new grid view, yet radius, padding and colour must
        // carry over to it.
        assertNotEquals(oldGrid, grid);
        assertEquals(Color.parseColor("#f44336"), ((ColorDrawable) grid.getBackground()).getColor());
        assertEquals(30.0, ((RoundedCornerLayout) activity.findViewById(R.id.frame2)).getCornerRadius(), 0);
        View rel = activity.findViewById(R.id.rel2);
        // Layouts that wrap cells in rel2 apply padding as that view's padding. Others apply it as
        // the top margin of frame2.
        assertEquals(12, rel != null ? rel.getPaddingTop()
                : ((LinearLayout.LayoutParams) activity.findViewById(R.id.frame2).getLayoutParams()).topMargin);
    }

    @Test
    public void adjustSetsSpacingRadiusAndPadding() throws Exception {
        open(2);
        tab(1);
        activity.findViewById(R.id.llAdjustRadius).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sbRadius).getVisibility());
        ((SeekBar) activity.findViewById(R.id.sbRadius)).setProgress(40);
        ((SeekBar) activity.findViewById(R.id.sbSpacing)).setProgress(20);
        ((SeekBar) activity.findViewById(R.id.sbPadding)).setProgress(9);
        // Spacing becomes the grid's own padding, while padding becomes each cell's margin. For
        // example, spacing 20, radius 40 and padding 9 give a grid padding of 20, a corner radius
        // of 40 and a frame1 margin of 9.
        assertEquals(20, activity.findViewById(R.id.mainFrame).getPaddingLeft());
        assertEquals(40.0, ((RoundedCornerLayout) activity.findViewById(R.id.frame1)).getCornerRadius(), 0);
        assertEquals(9, ((LinearLayout.LayoutParams) activity.findViewById(R.id.frame1).getLayoutParams()).leftMargin);
    }

    @Test
    public void backgroundGradientAndPatternPackDownload() throws Exception {
        open(1);
        tab(2);
        RecyclerView categories = activity.findViewById(R.id.rvBackground);
        // Category row 1 lists gradients, and picking one sets a bitmap background.
        EditorTestSupport.tapRow(categories, 1);
        EditorTestSupport.tapRow(activity.findViewById(R.id.rvGradient), 0);
        assertTrue(activity.findViewById(R.id.mainFrame).getBackground() instanceof BitmapDrawable);

        EditorTestSupport.tapRow(categories, 3);
        // Category row 3 is a pattern pack not yet on disk, so its download panel shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloadPatternLayout).getVisibility());
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btnDownloadPattern).performClick();
        // Offline, the download only shows this toast.
        assertEquals("Please check your internet connection !", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        activity.findViewById(R.id.btnDownloadPattern).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        RecyclerView patterns = activity.findViewById(R.id.rvPattern);
        // Online, a progress dialog opens while the pack downloads. The test waits for three
        // patterns to be listed and for a file to reach patterns/mouth.
        EditorTestSupport.waitFor(() -> patterns.getAdapter() != null && patterns.getAdapter().getItemCount() == 3);
        assertTrue(new File(activity.getFilesDir(), "patterns/mouth/mouth_1.png").isFile());
        progress.findViewById(R.id.txtDone).performClick();
        assertFalse(progress.isShowing());
        EditorTestSupport.tapRow(patterns, 2);
        // Pattern row 2 is set as the background at the 400-pixel width it decoded to.
        assertEquals(400, ((BitmapDrawable) activity.findViewById(R.id.mainFrame).getBackground()).getBitmap().getWidth());
    }

    @Test
    public void ratioResizesTheCaptureArea() throws Exception {
        open(1);
        tab(5);
        EditorTestSupport.tapRow(activity.findViewById(R.id.rvRatio), 1);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        View capture = activity.findViewById(R.id.captureLayout);
        // Ratio row 1 sizes the capture area to four fifths of the screen width by the full width.
        // On a 1080-pixel screen that is 864 by 1080; multiplying before dividing keeps integer
        // division from truncating early.
        assertEquals(width * 4 / 5, capture.getLayoutParams().width);
        assertEquals(width, capture.getLayoutParams().height);
    }

    @Test
    public void photoFilterRotateAndFlip() throws Exception {
        open(2);
        activity.findViewById(R.id.image_add2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.quickLayout).getVisibility());
        activity.findViewById(R.id.imgrotate).performClick();
        // Rotating turns the 400 by 300 photo into 300 by 400.
        assertEquals(300, cell(R.id.image_add2).getWidth());
        assertEquals(400, cell(R.id.image_add2).getHeight());
        Bitmap before = cell(R.id.image_add2);
        activity.findViewById(R.id.imgflipH).performClick();
        // After the horizontal flip, the pixel that was at (0,0) is found at (0,399). After the
        // further vertical flip it is at (299,399).
        assertEquals(before.getPixel(0, 0), cell(R.id.image_add2).getPixel(0, 399));
        activity.findViewById(R.id.imgFlipV).performClick();
        assertEquals(before.getPixel(0, 0), cell(R.id.image_add2).getPixel(299, 399));
        activity.findViewById(R.id.imgfilter).performClick();
        RecyclerView filters = activity.findViewById(R.id.rvFilter);
        // Opening the filter list shows 26 filters.
        assertEquals(26, filters.getAdapter().getItemCount());
        Bitmap unfiltered = cell(R.id.image_add2);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's legacy graphics decode no pixels from resources, so the lookup tables can't be read here
        filters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgFilter).performClick();
        // Applying the first filter replaces the bitmap but keeps the rotated 300-pixel width.
        assertNotEquals(unfiltered, cell(R.id.image_add2));
        assertEquals(300, cell(R.id.image_add2).getWidth());
    }

    @Test
    public void photoCropAndReplace() throws Exception {
        open(2);
        activity.findViewById(R.id.image_add1).performClick();
        activity.findViewById(R.id.imgcrop).performClick();
        Intent cropIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FrameCropActivity.class.getName(), cropIntent.getComponent().getClassName());
        // The crop screen is built from the Intent it was given. Ratio row 1 is chosen, then crop
        // finishes it with RESULT_OK.
        FrameCropActivity crop = Robolectric.buildActivity(FrameCropActivity.class, cropIntent).setup().get();
        RecyclerView ratios = crop.findViewById(R.id.recyclerView_crop);
        shadowOf(Looper.getMainLooper()).idle();
        ratios.findViewHolderForAdapterPosition(1).itemView.performClick();
        crop.findViewById(R.id.txtCrop).performClick();
        EditorTestSupport.waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result carries no data. The editor rereads the crop itself, and the cell comes back
        // square at 300 by 300, the photo's shorter side.
        shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_OK, null);
        assertEquals(300, cell(R.id.image_add1).getWidth());
        assertEquals(300, cell(R.id.image_add1).getHeight());

        activity.findViewById(R.id.image_add2).performClick();
        activity.findViewById(R.id.imgreplace).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
        File replacement = EditorTestSupport.photo("new.jpg", 200, 500);
        // A file URI from the picker replaces cell 2's path tag and bitmap.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(replacement)));
        assertEquals(replacement.getAbsolutePath(), activity.findViewById(R.id.image_add2).getTag());
        assertEquals(500, cell(R.id.image_add2).getHeight());

        // a picked photo gone from the media store before its result arrives: the cell keeps its photo
        Robolectric.setupContentProvider(FolderMediaProvider.class, "media");
        activity.findViewById(R.id.image_add2).performClick();
        activity.findViewById(R.id.imgreplace).performClick();
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/99")));
        assertEquals(replacement.getAbsolutePath(), activity.findViewById(R.id.image_add2).getTag());
        assertEquals(500, cell(R.id.image_add2).getHeight());
    }

    @Test
    public void longPressDragSwapsTwoPhotos() throws Exception {
        open(2);
        View first = activity.findViewById(R.id.image_add1), second = activity.findViewById(R.id.image_add2);
        Bitmap one = cell(R.id.image_add1), two = cell(R.id.image_add2);
        Object firstPath = first.getTag();
        first.performLongClick();
        // A long press starts the drag, and the drop on the second cell must be accepted. The two
        // bitmaps swap, and the first cell's path tag moves to the second cell.
        assertTrue(second.dispatchDragEvent(EditorTestSupport.drop(first)));
        assertEquals(two, cell(R.id.image_add1));
        assertEquals(one, cell(R.id.image_add2));
        assertEquals(firstPath, second.getTag());
    }

    @Test
    public void stickerFromAPackGoesOnTheStickerView() throws Exception {
        // Copying the sticker assets first makes pack 0 available locally, so tapping it opens its
        // grid instead of a download.
        CollageCatalog.copyStickerAssets(RuntimeEnvironment.getApplication());
        open(1);
        tab(3);
        RecyclerView packs = activity.findViewById(R.id.rvStickers);
        shadowOf(Looper.getMainLooper()).idle();
        packs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sticker_img).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stickerLayout).getVisibility());
        // The pack's grid fills asynchronously. Tapping its first item adds one DrawableSticker.
        EditorTestSupport.waitFor(() -> activity.findViewById(R.id.imgGridItem) != null);
        activity.findViewById(R.id.imgGridItem).performClick();
        StickerView stickers = activity.findViewById(R.id.stickerView);
        assertEquals(1, stickers.getStickers().size());
        assertTrue(stickers.getStickers().get(0) instanceof DrawableSticker);
    }

    @Test
    public void stickerPackDownloadThenApplyShowsThePack() throws Exception {
        open(1);
        tab(3);
        RecyclerView packs = activity.findViewById(R.id.rvStickers);
        shadowOf(Looper.getMainLooper()).idle();
        // Pack row 2 is not on disk, so the download panel shows. Download starts the download
        // screen for a result, naming the pack "giddy".
        packs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.sticker_img).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloadLayout).getVisibility());
        activity.findViewById(R.id.btnDownloadSticker).performClick();
        {
            Intent download = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals("giddy", download.getStringExtra("stickerdirectoryname"));
            StickerDownloadActivity screen = Robolectric.buildActivity(StickerDownloadActivity.class, download).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            screen.findViewById(R.id.btnDownloadSticker).performClick();
            EditorTestSupport.waitFor(() -> screen.findViewById(R.id.btnApplySticker).getVisibility() == View.VISIBLE);
            assertTrue(new File(screen.getFilesDir(), "stickers/giddy/giddy_3.png").isFile());
            screen.findViewById(R.id.btnApplySticker).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            // The download screen's OK result is fed back. The editor then shows the pack and
            // hides the download panel.
            shadowOf(activity).receiveResult(download, Activity.RESULT_OK, new Intent());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stickerLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.downloadLayout).getVisibility());
    }

    @Test
    public void stickerDownloadRunsWithoutAdConsent() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // the consent update asked offline at start fails, so no ad may be requested
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        shadowOf(cm).setActiveNetworkInfo(online);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerDownloadActivity.class)
                .putExtra("stickerdirectoryname", "giddy").putExtra("stickerDirectoryposition", 2);
        StickerDownloadActivity screen = Robolectric.buildActivity(StickerDownloadActivity.class, intent).setup().get();
        screen.findViewById(R.id.btnDownloadSticker).performClick();
        try {
            // The latest dialog must be the download's own progress dialog.
            assertNotNull("the download's dialog, not an endless ad loading one", ShadowDialog.getLatestDialog().findViewById(R.id.llProgress));
            EditorTestSupport.waitFor(() -> screen.findViewById(R.id.btnApplySticker).getVisibility() == View.VISIBLE);
        } finally {
            // Consent is requested again while online after the checks, whether they passed or
            // threw.
            ConsentManager.getInstance(screen).requestConsent(screen, error -> { });
        }
        assertTrue(new File(screen.getFilesDir(), "stickers/giddy/giddy_3.png").isFile());
    }

    @Test
    public void textStickerWithColourOpacityShadowAndEditOnTap() throws Exception {
        open(9);
        tab(4);
        // With the text tab open on a nine-photo grid, the helper checks that the photos and tabs
        // stay in view.
        EditorTestSupport.assertPhotosAndTabsInView(activity, R.id.captureLayout);
        EditText input = activity.findViewById(R.id.addTxtEditText);
        input.setText("Love you");
        activity.findViewById(R.id.icondone).performClick();
        StickerView stickers = activity.findViewById(R.id.stickerView);
        TextEditor text = (TextEditor) stickers.getStickers().get(0);
        assertEquals("Love you", EditorTestSupport.drawnText(stickers).text);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textlayoutforedit).getVisibility());

        shadowOf(Looper.getMainLooper()).idle();
        EditorTestSupport.tapRow(activity.findViewById(R.id.recyclerViewTxtColor), 5);
        // The colour is compared without its alpha byte, since opacity changes alpha independently
        // of the chosen palette colour.
        assertEquals((int) (Integer) CollageCatalog.getPaletteColors().get(5) & 0xffffff, EditorTestSupport.drawnText(stickers).paint.getColor() & 0xffffff);
        ((SeekBar) activity.findViewById(R.id.textOpacitySeekbar)).setProgress(40);
        assertEquals("40", ((android.widget.TextView) activity.findViewById(R.id.txtOpacity)).getText().toString());
        ((SeekBar) activity.findViewById(R.id.txtshadowseekbar)).setProgress(3);
        // Shadow progress 3 sets the static horizontal shadow offset to 6.
        assertEquals(6, TextEditFragment.shadowDx);

        activity.findViewById(R.id.imgCloseTextLayout).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.textlayoutforedit).getVisibility());
        // The sticker is deselected so the tap below goes through the select path. After the
        // looper runs for 500 ms, the tap has reopened the edit panel and made this sticker the
        // active text sticker.
        stickers.selectSticker(null);
        EditorTestSupport.tap(stickers, text.getBound().centerX(), text.getBound().centerY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textlayoutforedit).getVisibility());
        assertEquals(text, CollageActivity.activeTextSticker);
    }

    @Test
    public void saveWritesTheImageThenShareSendsIt() throws Exception {
        open(2);
        activity.findViewById(R.id.btnSave).performClick();
        // Saving happens inside the click: the file already exists here in DCIM/Love Collage,
        // non-empty and 1000 pixels wide.
        File saved = new File(activity.savedImagePath);
        assertTrue(saved.getParentFile().getAbsolutePath().endsWith("DCIM/Love Collage"));
        assertTrue(saved.length() > 0);
        assertEquals(1000, android.graphics.BitmapFactory.decodeFile(saved.getPath()).getWidth());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // This button on the save dialog starts the share screen with the saved path.
        dialog.findViewById(R.id.btnrateus).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(saved.getPath(), share.getStringExtra("storePath"));

        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        screen.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content URI from the app's provider authority, and it must open
        // through the content resolver.
        assertEquals("com.zenroro.collage.photo.editor.frame.provider", stream.getAuthority());
        assertNotNull(screen.getContentResolver().openInputStream(stream));
    }

    @Test
    public void backClosesPanelsThenAsksBeforeLeaving() throws Exception {
        open(1);
        tab(1);
        activity.onBackPressed();
        // The first back press only hides the open tab's control layer.
        assertEquals(View.GONE, activity.findViewById(R.id.rlControlLayer).getVisibility());
        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // No on the exit dialog keeps the editor open. Yes finishes it once the looper runs the
        // posted dismiss.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
