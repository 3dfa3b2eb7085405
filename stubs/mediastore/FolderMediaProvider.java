package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's media provider (authority "media"), which the Robolectric host
 * lacks: lists the image files under external storage as MediaStore.Images rows, newest first.
 * The tests that need it register it; it answers only the columns the picker asks for (with
 * none asked, _ID, DATA and DISPLAY_NAME), and deletes a file by its path.
 */
public class FolderMediaProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<File> images = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), images);
        images.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        if (projection == null) {
            projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        }
        // an item's Uri (ending in its _ID, as the photo picker answers) gives that row only
        String last = uri.getLastPathSegment();
        long only = last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < images.size(); i++) {
            if (only != -1 && i + 1 != only) {
                continue;
            }
            File file = images.get(i);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            if (file.length() > 0) {
                BitmapFactory.decodeFile(file.getPath(), bounds);
            }
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    case MediaStore.Images.Media._ID: row[c] = i + 1; break;
                    case MediaStore.Images.Media.DATA: row[c] = file.getPath(); break;
                    case MediaStore.Images.Media.DISPLAY_NAME: row[c] = file.getName(); break;
                    case MediaStore.Images.Media.BUCKET_ID: row[c] = file.getParent().hashCode(); break;
                    case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[c] = file.getParentFile().getName(); break;
                    case MediaStore.Images.Media.WIDTH: row[c] = Math.max(bounds.outWidth, 0); break;
                    case MediaStore.Images.Media.HEIGHT: row[c] = Math.max(bounds.outHeight, 0); break;
                    case MediaStore.Images.Media.DATE_ADDED: row[c] = file.lastModified() / 1000; break;
                    default: row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void collect(File dir, List<File> images) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, images);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(file);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /** Deletes the image files that "_data=?" names, the selection the app deletes by; returns how many. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<File> images = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), images);
        int deleted = 0;
        for (File file : images) {
            if ((MediaStore.MediaColumns.DATA + "=?").equals(selection) && file.getPath().equals(selectionArgs[0]) && file.delete()) {
                deleted++;
            }
        }
        return deleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
