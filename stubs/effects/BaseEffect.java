package effects;

import android.graphics.Bitmap;

/**
 * Stand-in for the GPU image library's plain filter (GPUImage needs GL, which the Robolectric
 * host lacks): the "Original" effect, which leaves a photo as it is.
 */
public class BaseEffect {

    /** A new bitmap holding the photo with this effect applied. */
    public Bitmap apply(Bitmap source) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
