package app.collage.data;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;

import com.zenroro.collage.photo.editor.frame.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saving the edited image where My Album lists them, and the quarter turn of a photo.
 */
public abstract class ImageUtils {

    /** The album folder: DCIM/<app_name> from API 29, else <app_name> under the storage root. */
    public static File getAlbumDir(Activity activity) {
        String appName = activity.getResources().getString(R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), appName);
        }
        return new File(Environment.getExternalStorageDirectory(), appName);
    }

    /**
     * Writes the bitmap as a JPEG named by the given start, the time and ".jpg" into the album
     * folder, has the media scanner list it, and returns its path ("" when the write failed).
     */
    public static String saveBitmap(Activity activity, Bitmap bitmap, String name) {
        File dir = getAlbumDir(activity);
        dir.mkdirs();
        File file = new File(dir, name + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return file.getAbsolutePath();
    }

    /** The bitmap turned 90 degrees clockwise. */
    public static Bitmap rotateBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
