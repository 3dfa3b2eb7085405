/*
 * Holds app-wide shared values: preference keys and their stored value strings, share text, a
 * shared bitmap and image list, grid colour resource ids and a counter with a limit. It also has
 * helpers to format a byte count and to dismiss dialogs without throwing. Every field is public,
 * static and mutable, so a change made by any caller is seen by all others.
 */
package app.collage.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.util.Log;

import com.zenroro.collage.photo.editor.frame.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public abstract class AppUtils {

    public static String rateUsPrefsName = "RateusAppPrfs";
    public static String checkRateUsKey = "checkrateus";
    public static String rateUsKey = "rateus";
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.zenroro.collage.photo.editor.frame";

    public static String shareText = "Download this amazing App Love Collage : Photo Frame, Editor : " + playStoreUrl;

    public static Bitmap sharedBitmap = null;

    public static int counter = 0;
    public static int maxLimit = 8;

    public static String installCountKey = "installCount";
    public static String installedKey = "installed";
    public static String ads1Key = "ads1";
    public static String ads2Key = "ads2";

    public static String openCountKey = "openCount";
    public static String openCountStartKey = "openCountStart";
    public static String notAvailableValue = "notavailable";
    public static String availableValue = "available";
    public static String notAvailableShareValue = "notavailableshare";
    public static String availableShareValue = "availableshare";

    public static String storePathKey = "storePath";

    public static ArrayList imageList = new ArrayList();

    public static int gridNormalColor = R.color.Grid_Normal_Color;
    public static int gridSelectedColor = R.color.Grid_Selected_Color;

    public static String imgListKey = "imgList";

    /**
     * Returns "0" with no unit for zero or negative sizes, which also keeps log10 away from zero.
     * The pattern keeps at most two decimals and no grouping, so 1536 gives
     * log10(1536)/log10(1024) ≈ 1.06, digitGroups 1, 1536/1024 = 1.5 and "1.5 KB".
     */
    public static String formatFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The int cast truncates, so 1023 gives 0 groups and prints "1023 B", while 1024 gives
        // exactly 1 and prints "1 KB".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("###0.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static String adsLoadInterstitialKey = "isAdsLoadInterstitial";

    /**
     * Acts only on a dialog that is showing. It unwraps the dialog's context once to find its
     * activity and skips the dismiss when that activity is finishing or destroyed, because its
     * window may already be gone. Dialogs not tied to an activity are dismissed directly.
     */
    public static void dismissDialogWithCheck(Dialog dialog) {
        Log.d("DIALOG", "Dismiss Dialog With Check");

        if (dialog != null && dialog.isShowing()) {
            android.content.Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                } else {
                    dismissDialogSafely(dialog);
                }
            } else {
                dismissDialogSafely(dialog);
            }
        }
    }

    /**
     * Swallows and logs any exception from dismiss, such as the IllegalArgumentException raised
     * when the dialog's view is no longer attached to a window, so the caller always continues.
     */
    public static void dismissDialogSafely(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            Log.d("DIALOG", "Dismiss Dialog With Try Catch : " + e.getMessage());
        } catch (Exception e) {
            Log.d("DIALOG", "Dismiss Dialog With Try Catch : " + e.getMessage());
        } finally {
            Log.d("DIALOG", "Dismiss Dialog With Try Catch : finally ");
        }
    }
}
