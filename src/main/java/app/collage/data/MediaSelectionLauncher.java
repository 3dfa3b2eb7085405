/*
 * Passes the options to the selection screen through its static fields, then opens that screen
 * after a 50 ms delay through the given result launcher. The result goes to the callback
 * registered with that launcher. Because the options are static, a second call made before the
 * first screen opens overwrites them.
 */
package app.collage.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import androidx.activity.result.ActivityResultLauncher;

import com.brilezo.photoselector.MediaSelectionActivity;

public abstract class MediaSelectionLauncher {

    public static void launchMediaSelection(int mediaType, int selectionMode, int maxSelection,
                                            int minSelection, String adUnitId,
                                            Activity activity,
                                            ActivityResultLauncher<Intent> activityResultLauncher) {

        MediaSelectionActivity.mediaType = mediaType;
        MediaSelectionActivity.selectionMode = selectionMode;
        MediaSelectionActivity.maxSelection = maxSelection;
        MediaSelectionActivity.minSelection = minSelection;
        MediaSelectionActivity.adUnitId = adUnitId;

        // A Handler made without a Looper binds to the calling thread's looper, so this must run
        // on a looper thread such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, MediaSelectionActivity.class);
                        activityResultLauncher.launch(intent);
                    }
                }, 50L);
    }
}
