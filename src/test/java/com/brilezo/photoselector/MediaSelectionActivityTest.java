/*
 * Robolectric tests that drive the image picker through the app's launcher. setUp registers
 * FolderMediaProvider under the media authority and writes four copies of one bundled image into
 * Pictures and DCIM/Camera. launch starts the picker from a bare host activity and waits for its
 * grid to fill; tap lays a list out and clicks one row. returned feeds the picker's result back to
 * the host and unpacks the images. The tests cover single and multiple selection, the count
 * limits, the selected strip and clear button, the confirm button's polling, folder switching and
 * an unreadable file.
 */
package com.brilezo.photoselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.data.MediaSelectionLauncher;
import com.zenroro.collage.photo.editor.frame.R;
import mediastore.FolderMediaProvider;
import model.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaSelectionActivityTest {
    private AppCompatActivity host;
    private ActivityResult result;
    private Intent pickerIntent;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(FolderMediaProvider.class, "media");
        // The host is a plain AppCompatActivity taken through its lifecycle; its result registry
        // receives the picker's answer.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File root = Environment.getExternalStorageDirectory();
        // Each file is one second older than the one before, so newest first they list as a, b, c,
        // d, which the positions in the tests rely on.
        long time = 1_700_000_000_000L;
        for (String path : new String[]{"Pictures/a.png", "Pictures/b.png", "DCIM/Camera/c.png", "DCIM/Camera/d.png"}) {
            File file = new File(root, path);
            file.getParentFile().mkdirs();
            try (InputStream in = host.getAssets().open("love/love_1.png"); FileOutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
            file.setLastModified(time -= 1000);
        }
    }

    /** Starts the picker as the app does, through MediaSelectionLauncher, and waits for its folders. */
    private MediaSelectionActivity launch(int mode, int max, int min) {
        ActivityResultLauncher<Intent> launcher = host.getActivityResultRegistry()
                .register("pick", new ActivityResultContracts.StartActivityForResult(), r -> result = r);
        // Passes mode, max and min through, with 0 and "banner" as given, the host and the
        // registered launcher.
        MediaSelectionLauncher.launchMediaSelection(0, mode, max, min, "banner", host, launcher);
        // Lets posted main-thread work run so the started intent is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        pickerIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MediaSelectionActivity.class.getName(), pickerIntent.getComponent().getClassName());
        MediaSelectionActivity picker = Robolectric.buildActivity(MediaSelectionActivity.class, pickerIntent).setup().get();
        // Polls up to 100 times at 20 ms each, two seconds of looper time, for the load; with no
        // images, every round runs.
        for (int i = 0; i < 100 && picker.mediaAdapter.getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return picker;
    }

    private static void tap(RecyclerView list, int position) {
        // A RecyclerView creates view holders only after measure and layout, so without this
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the picker's result back to the launching screen, as Android does. */
    private List<ImageItem> returned(MediaSelectionActivity picker) {
        assertTrue(picker.isFinishing());
        // receiveResult routes the result to the registered callback, which stores it in result.
        shadowOf(host).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        return (List<ImageItem>) result.getData().getSerializableExtra("data");
    }

    @Test
    public void singleModeReturnsTheTappedImage() {
        MediaSelectionActivity picker = launch(1, 1, 1);
        assertEquals(4, picker.mediaAdapter.getItemCount());
        // the banner stand-in answers no fill, so its place is hidden
        assertEquals(View.GONE, picker.findViewById(R.id.adLayout).getVisibility());
        // In single mode one tap selects and returns at once, here b.png at position 1.
        tap(picker.mediaList, 1);
        List<ImageItem> images = returned(picker);
        assertEquals(1, images.size());
        assertTrue(images.get(0).getPath().endsWith("Pictures/b.png"));
    }

    @Test
    public void multipleModeKeepsTheMinimumAndTheMaximum() {
        MediaSelectionActivity picker = launch(2, 3, 2);
        tap(picker.mediaList, 0);
        assertEquals("1 / 3 Selected", picker.countText.getText().toString());
        picker.confirmButton.performClick();
        // Confirming with 1 image against a minimum of 2 only shows a toast.
        assertEquals("Please select at least 2 files!", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        tap(picker.mediaList, 2);
        tap(picker.mediaList, 3);
        // The fourth tap would pass the maximum of 3, so it is refused with a dialog and the count
        // stays at 3.
        tap(picker.mediaList, 1);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertEquals("You can select up to 3 images", message.getText().toString());
        assertEquals(3, picker.mediaAdapter.getSelectedCount());

        picker.confirmButton.performClick();
        List<ImageItem> images = returned(picker);
        assertEquals(3, images.size());
        // Results keep tap order, a, c, d, so index 1 is c.
        assertTrue(images.get(1).getPath().endsWith("DCIM/Camera/c.png"));
    }

    @Test
    public void theSelectedStripRemovesOneAndClearRemovesAll() {
        MediaSelectionActivity picker = launch(2, 9, 1);
        tap(picker.mediaList, 0);
        tap(picker.mediaList, 1);
        assertEquals(2, picker.selectedList.getAdapter().getItemCount());
        picker.selectedList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        picker.selectedList.layout(0, 0, 1080, 200);
        // Removing strip row 0 drops a, leaving b in both the strip and the grid's selection.
        picker.selectedList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove_button).performClick();
        assertEquals("1 / 9 Selected", picker.countText.getText().toString());
        assertEquals(1, picker.mediaAdapter.getSelectedCount());
        assertTrue(((ImageItem) picker.mediaAdapter.getSelected().get(0)).getPath().endsWith("b.png"));

        picker.findViewById(R.id.clearButton).performClick();
        assertEquals(0, picker.mediaAdapter.getSelectedCount());
        assertEquals("0 / 9 Selected", picker.countText.getText().toString());
    }

    @Test
    public void clearWithNoImagesKeepsThePickerOpen() {
        // Emptying both folders leaves the provider with no images, so the grid shows its empty
        // view.
        for (String dir : new String[]{"Pictures", "DCIM/Camera"}) {
            for (File file : new File(Environment.getExternalStorageDirectory(), dir).listFiles()) {
                file.delete();
            }
        }
        MediaSelectionActivity picker = launch(2, 9, 1);
        assertEquals(View.VISIBLE, picker.emptyView.getVisibility());
        picker.findViewById(R.id.clearButton).performClick();
        assertEquals("0 / 9 Selected", picker.countText.getText().toString());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void theConfirmButtonCheckStopsWhenThePickerFinishes() {
        MediaSelectionActivity picker = launch(2, 9, 1);
        // With nothing selected, the confirm button is hidden.
        assertEquals(View.GONE, picker.confirmButton.getVisibility());
        tap(picker.mediaList, 0);
        // The button's visibility follows a check run on the main looper, so a short idle lets it
        // catch up with the new selection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
        assertEquals(View.VISIBLE, picker.confirmButton.getVisibility());
        picker.confirmButton.performClick();
        assertEquals(1, returned(picker).size());
        // the check no longer posts itself again, so nothing is left for the main looper
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aFolderTapShowsThatFoldersImages() {
        MediaSelectionActivity picker = launch(2, 9, 1);
        picker.findViewById(R.id.folderNameText).performClick();
        assertTrue(picker.folderPopup.isShowing());
        RecyclerView folders = (RecyclerView) ((ViewGroup) picker.folderPopup.getContentView()).getChildAt(0);
        // Three rows, and row 2 is the Camera folder with its two images.
        assertEquals(3, folders.getAdapter().getItemCount());
        tap(folders, 2);
        // 300 ms covers the popup's 200 ms fade before it really closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(picker.folderPopup.isShowing());
        TextView name = picker.findViewById(R.id.folderNameText);
        assertEquals("Camera", name.getText().toString());
        assertEquals(2, picker.mediaAdapter.getItemCount());
    }

    @Test
    public void aCorruptedImageIsRefused() throws Exception {
        File broken = new File(Environment.getExternalStorageDirectory(), "Pictures/broken.png");
        // An empty file whose modification time is the present, later than the fixed ones, so it
        // sorts first at position 0.
        new FileOutputStream(broken).close();
        MediaSelectionActivity picker = launch(1, 1, 1);
        tap(picker.mediaList, 0);
        // Some toast is shown; its wording isn't checked.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }
}
