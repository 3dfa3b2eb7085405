package effects;

import android.graphics.Bitmap;

/**
 * Stand-in for the GPU image library's lookup-table filter: holds the 512x512 colour lookup
 * table that the effect applies.
 */
public class BitmapEffect extends BaseEffect {
    protected Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
