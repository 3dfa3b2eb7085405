/*
 * Queries the media store for external images sorted by date added, newest first, and groups them.
 * Every image goes into an "All" album with id 0 and the default category, and into an album for
 * its bucket with category -1. Both albums hold the same ImageItem object, so state set through
 * one shows in the other.
 */
package loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import config.MediaType;
import model.AlbumItem;
import model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from the media store, newest first, into folders: first one album
 * with every image, then one per device folder.
 */
public class MediaLoader {
    private final Context context;

    public MediaLoader(Context context, int mediaType, int selectionMode, int maxSelection) {
        this.context = context;
    }

    public List loadFolders() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT};
        List folders = new ArrayList();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return folders;
        }
        AlbumItem all = new AlbumItem(0, "All", MediaType.getDefault());
        // Insertion order keeps buckets in the order their newest image appears: rows a
        // (Pictures), c (Camera), b (Pictures) give Pictures, then Camera.
        Map<Long, AlbumItem> buckets = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            // Column indexes follow the projection: 0 id, 1 data path, 2 name, 5 width, 6 height.
            ImageItem item = new ImageItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                    cursor.getInt(5), cursor.getInt(6));
            long bucketId = cursor.getLong(3);
            AlbumItem bucket = buckets.get(bucketId);
            if (bucket == null) {
                bucket = new AlbumItem(bucketId, cursor.getString(4), -1);
                buckets.put(bucketId, bucket);
            }
            all.getItems().add(item);
            bucket.getItems().add(item);
        }
        cursor.close();
        // With no images the result is an empty list, without even the All album.
        if (all.getCount() > 0) {
            folders.add(all);
            folders.addAll(buckets.values());
        }
        return folders;
    }
}
