package com.zenroro.collage.photo.editor.frame.scrollgalleryview;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one item of a ScrollGalleryView: its full image into the page and its thumbnail into the
 * strip, telling the gallery when done.
 */
public interface MediaLoader {
    void loadMedia(Context context, ImageView imageView, SuccessCallback callback);

    void loadThumbnail(Context context, ImageView imageView, SuccessCallback callback);

    interface SuccessCallback {
        void onSuccess();
    }
}
