/*
 * Copies each file in an assets folder into a folder under internal storage and records frame and
 * thumbnail paths in the frame database. The file name is split on underscores: part 1 is the
 * image count, part 2 the frame id and part 3 the role. For example, "f_2_15_frame.png" calls
 * updateFrameImage(2, 15, path). The database row is updated before the copy, even when the file
 * already exists. On any failure the remaining files are skipped, and the helper is closed in
 * every case.
 */
package app.collage.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility class for copying assets to internal storage.
 */
public abstract class AssetCopier {

    /**
     * Copies files from an assets folder to internal storage and records
     * their paths in the frame database.
     *
     * @param context        Context
     * @param framePath      Source folder in assets
     * @param framePathLocal Destination folder name in internal storage
     */
    public static void copyAssetsToInternal(Context context, String framePath, String framePathLocal) {
        
        Log.i("Download", framePath + " - copyFileToInternal");

        // mkdir creates only this last folder, which is enough because getFilesDir already exists.
        File framePathDir = new File(String.valueOf(context.getFilesDir()), framePathLocal);

        if (!framePathDir.exists()) {
            framePathDir.mkdir();
        }

        // A stored "0" is treated as unset, so only the first destination folder is saved under
        // "FramePath".
        String basePath = PrefsHelper.getString(context, "FramePath");
        if (basePath.equals("0")) {
            PrefsHelper.putString(context, "FramePath", framePathDir.getAbsolutePath());
        }

        FrameDatabaseHelper mFrameDatabaseHelper = new FrameDatabaseHelper(context);

        try {
            String[] assetsList = context.getResources().getAssets().list(framePath);

            AssetManager assets = context.getAssets();
            for (int i = 0; i < assetsList.length; i++) {
                File file = new File(framePathDir.getAbsolutePath(), assetsList[i]);

                // A name with fewer than four parts throws here, and the outer catch then ends the
                // loop.
                String[] data = file.getName().split("_");
                String imgName = data[3];

                // Files with any other role are still copied but leave the database unchanged.
                if (imgName.equals("frame.png")) {
                    mFrameDatabaseHelper.updateFrameImage(Integer.parseInt(data[1]), Integer.parseInt(data[2]), file.getAbsolutePath());
                } else if (imgName.equals("thumb.png")) {
                    mFrameDatabaseHelper.updateFrameThumb(Integer.parseInt(data[1]), Integer.parseInt(data[2]), file.getAbsolutePath());
                }

                // Existing files are never overwritten, so a later run copies only the missing
                // ones.
                if (!file.exists()) {
                    // An 8 KB buffered stream is read in 1 KB chunks until read returns -1.
                    try (InputStream inputStream = new BufferedInputStream(assets.open(framePath + "/" + assetsList[i]), 8 * 1024);
                         OutputStream output = new FileOutputStream(file.getAbsolutePath())) {

                        byte[] buffer = new byte[1024];

                        int count;
                        while ((count = inputStream.read(buffer)) != -1) {
                            output.write(buffer, 0, count);
                        }
                        output.flush();

                        output.close();
                        inputStream.close();
                    } catch (Exception e) {
                        // A partly written file is removed, so a later run copies it again.
                        file.delete();
                        // Rethrowing reaches the outer catch, so the files after this one are not
                        // copied on this run.
                        throw e;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mFrameDatabaseHelper.close();
        }
    }
}
