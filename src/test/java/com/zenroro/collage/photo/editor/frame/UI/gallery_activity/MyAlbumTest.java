/*
 * Exercises the My Album grid and the photo viewer under Robolectric against three JPEG files
 * written in setUp. The files go into DCIM/Love Collage from API 29 and into Love Collage under
 * the storage root below it. Each test builds a fresh album activity, acts through the grid, its
 * multi-select action mode, the tile bottom sheet or the viewer's buttons, and checks the Intents
 * started, the dialogs shown and the files left on disk. Deletion is tested at API 28 alone, where
 * the album restarts itself after each deletion, and the test follows that restart Intent.
 */
package com.zenroro.collage.photo.editor.frame.UI.gallery_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenroro.collage.photo.editor.frame.EditorTestSupport;
import com.zenroro.collage.photo.editor.frame.MainActivity;
import com.zenroro.collage.photo.editor.frame.R;
import com.zenroro.collage.photo.editor.frame.scrollgalleryview.ScrollGalleryView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import app.collage.data.AppUtils;
import mediastore.FolderMediaProvider;

/** My Album and the photo viewer, from the home screen's Intent to the files shown and shared. */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumTest {
    /**
     * Absolute paths in creation order, LoveCollage_1 to LoveCollage_3; the viewer test passes
     * this list as its image list.
     */
    private final ArrayList<String> saved = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // one storage root, as on a device; ImageUtils saves in DCIM/<app_name> from API 29, else in <app_name> under the root
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // FileProvider keeps the roots of an earlier test's storage: forget them
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // From API 29 the album folder sits in DCIM; below that it sits directly under the storage
        // root.
        File album = new File(Build.VERSION.SDK_INT >= 29 ? new File(root, Environment.DIRECTORY_DCIM) : root, "Love Collage");
        album.mkdirs();
        for (int i = 1; i <= 3; i++) {
            File file = new File(album, "LoveCollage_" + i + ".jpg");
            ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);
            // Modification times grow with i, so LoveCollage_3 is the newest file.
            file.setLastModified(1_000_000L * i);
            saved.add(file.getAbsolutePath());
        }
    }

    private static void idle() {
        // Runs only the tasks due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityMyAlbum album() {
        // A new activity built through create, start and resume, so it lists whatever files are on
        // disk at that moment.
        return Robolectric.buildActivity(ActivityMyAlbum.class).setup().get();
    }

    private static ActionMode actionMode(ActivityMyAlbum album) throws Exception {
        // Reads the private actionMode field, which the multi-select tests use to reach the
        // contextual menu.
        java.lang.reflect.Field field = ActivityMyAlbum.class.getDeclaredField("actionMode");
        field.setAccessible(true);
        return (ActionMode) field.get(album);
    }

    private static String stream(Intent intent) {
        // Returns only the last segment of the shared URI, which the tests compare with a file
        // name.
        return ((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
    }

    @Test
    public void albumListsSavedImagesAndTapOpensViewer() {
        ActivityMyAlbum album = album();
        GridView grid = album.findViewById(R.id.gvMyalbum);
        assertEquals(3, grid.getAdapter().getCount());
        idle();
        View tile = grid.getChildAt(1);
        // A tile is 140 dp tall, converted to pixels with the screen density and allowed a 1 px
        // tolerance.
        assertEquals(140 * album.getResources().getDisplayMetrics().density, tile.getHeight(), 1);
        assertEquals("the toolbar's own title only", "", String.valueOf(album.getSupportActionBar().getTitle()));
        assertTrue(((TextView) tile.findViewById(R.id.txtimgname)).getText().toString().startsWith("LoveCollage_"));
        // Clicking position 1 records 1 in the static clickedPosition and sends all three paths to
        // the viewer.
        grid.performItemClick(tile, 1, 1);
        Intent viewer = shadowOf(album).getNextStartedActivity();
        assertEquals(MyPhotoGalleryActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(3, viewer.getStringArrayListExtra(AppUtils.imgListKey).size());
        assertEquals(1, ActivityMyAlbum.clickedPosition);
    }

    @Test
    public void multiSelectSharesTheCheckedFiles() throws Exception {
        ActivityMyAlbum album = album();
        GridView grid = album.findViewById(R.id.gvMyalbum);
        // Checking two items opens the action mode, whose title counts the selection.
        grid.setItemChecked(0, true);
        grid.setItemChecked(2, true);
        idle();
        ActionMode mode = actionMode(album);
        assertEquals("2 Selected", mode.getTitle().toString());
        // delete is offered below API 29 only
        assertFalse(mode.getMenu().findItem(R.id.menu_delete).isVisible());
        mode.getMenu().performIdentifierAction(R.id.menu_share, 0);
        // The share Intent is started after a delay, so the test polls until one appears.
        EditorTestSupport.waitFor(() -> shadowOf(album).peekNextStartedActivity() != null);
        Intent share = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // Sharing leaves the grid and its files unchanged.
        assertTrue(grid.getAdapter().getCount() == 3 && new File((String) album.imagePaths.get(0)).exists());
    }

    /** Delete is offered below Android 10 alone: from the tile menu, then from a multi-select; each restarts the album. */
    @Test
    @Config(sdk = 28)
    public void belowAndroid10DeleteRemovesTheFileAndItsTile() throws Exception {
        // Registers the media provider before the album opens at API 28.
        Robolectric.setupContentProvider(FolderMediaProvider.class, "media");
        ActivityMyAlbum album = album();
        GridView grid = album.findViewById(R.id.gvMyalbum);
        idle();
        File first = new File((String) album.imagePaths.get(0));
        // Tile menu, then delete, then the confirmation dialog's positive button.
        grid.getChildAt(0).findViewById(R.id.imgMore).performClick();
        album.bottomSheetDialog.findViewById(R.id.llDialogdelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(first.exists());
        // The album restarted itself after the deletion; building an activity from that Intent
        // shows the new list.
        album = Robolectric.buildActivity(ActivityMyAlbum.class, shadowOf(album).getNextStartedActivity()).setup().get();
        grid = album.findViewById(R.id.gvMyalbum);
        assertEquals(2, grid.getAdapter().getCount());

        // Index 1 of the restarted album's list, picked through multi-select this time.
        File second = new File((String) album.imagePaths.get(1));
        grid.setItemChecked(1, true);
        idle();
        actionMode(album).getMenu().performIdentifierAction(R.id.menu_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // album is reassigned below, so the lambda needs this copy, which is never reassigned.
        ActivityMyAlbum deleting = album;
        EditorTestSupport.waitFor(() -> shadowOf(deleting).peekNextStartedActivity() != null);
        assertFalse(second.exists());
        album = Robolectric.buildActivity(ActivityMyAlbum.class, shadowOf(album).getNextStartedActivity()).setup().get();
        // Two deletions leave one of the three files.
        assertEquals(1, ((GridView) album.findViewById(R.id.gvMyalbum)).getAdapter().getCount());
    }

    @Test
    public void tileMenuShowsDetailsAndShares() {
        ActivityMyAlbum album = album();
        GridView grid = album.findViewById(R.id.gvMyalbum);
        idle();
        grid.getChildAt(0).findViewById(R.id.imgMore).performClick();
        assertTrue(album.bottomSheetDialog.isShowing());
        // Delete is hidden here, as it is offered only below API 29.
        assertEquals(View.GONE, album.bottomSheetDialog.findViewById(R.id.llDialogdelete).getVisibility());
        album.bottomSheetDialog.findViewById(R.id.llDialogDetails).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        File first = new File((String) album.imagePaths.get(0));
        assertEquals(first.getName(), ((TextView) details.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(first.getAbsolutePath(), ((TextView) details.findViewById(R.id.txtPath)).getText().toString());
        // Closes the details dialog before the menu is opened again.
        details.findViewById(R.id.txtDialogClose).performClick();

        grid.getChildAt(0).findViewById(R.id.imgMore).performClick();
        album.bottomSheetDialog.findViewById(R.id.llDialogshare).performClick();
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share Intent in EXTRA_INTENT; its stream names the first file.
        assertEquals(first.getName(), stream(chooser.getParcelableExtra(Intent.EXTRA_INTENT)));
    }

    @Test
    public void viewerShowsTheTappedImageAndShares() throws Exception {
        // The static position is set before launch and picks the viewer's start page: 2 is
        // LoveCollage_3 in the saved order.
        ActivityMyAlbum.clickedPosition = 2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPhotoGalleryActivity.class)
                .putStringArrayListExtra(AppUtils.imgListKey, saved);
        MyPhotoGalleryActivity viewer = Robolectric.buildActivity(MyPhotoGalleryActivity.class, intent).setup().get();
        ScrollGalleryView gallery = viewer.findViewById(R.id.scroll_gallery_view);
        idle();
        assertEquals(2, gallery.getCurrentItem());
        // The resumed fragment is the visible page; its drawable is 60 px wide, the width the file
        // was written at.
        ImageView page = (ImageView) viewer.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isResumed()).findFirst().get().getView();
        assertEquals(60, page.getDrawable().getIntrinsicWidth());
        // The viewer hides its delete button here as well.
        assertEquals(View.GONE, viewer.findViewById(R.id.lldelt).getVisibility());

        viewer.findViewById(R.id.llDetails).performClick();
        assertEquals("LoveCollage_3.jpg", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtTitle)).getText().toString());
        viewer.findViewById(R.id.llshare).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("LoveCollage_3.jpg", stream(share));
    }

    @Test
    public void viewerWithNoImagesReturnsHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPhotoGalleryActivity.class)
                .putStringArrayListExtra(AppUtils.imgListKey, new ArrayList<>());
        MyPhotoGalleryActivity viewer = Robolectric.buildActivity(MyPhotoGalleryActivity.class, intent).setup().get();
        // An empty image list makes the viewer finish and start MainActivity.
        assertTrue(viewer.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }
}
