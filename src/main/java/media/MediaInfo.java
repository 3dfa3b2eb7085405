package media;

import com.zenroro.collage.photo.editor.frame.scrollgalleryview.MediaLoader;

/**
 * One item of a ScrollGalleryView: the loader of its image and thumbnail.
 */
public class MediaInfo {
    private final MediaLoader loader;

    private MediaInfo(MediaLoader loader) {
        this.loader = loader;
    }

    public static MediaInfo fromLoader(MediaLoader loader) {
        return new MediaInfo(loader);
    }

    public MediaLoader getLoader() {
        return loader;
    }
}
