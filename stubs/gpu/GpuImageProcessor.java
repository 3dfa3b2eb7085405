package gpu;

import android.content.Context;
import android.graphics.Bitmap;

import effects.BaseEffect;

/**
 * Replacement for GPUImage's processor (GPUImage needs GL, which the Robolectric host lacks): it
 * applies the chosen effect on the CPU.
 */
public class GpuImageProcessor {
    private BaseEffect filter = new BaseEffect();

    public GpuImageProcessor(Context context) {
    }

    public void setFilter(BaseEffect filter) {
        this.filter = filter == null ? new BaseEffect() : filter;
    }

    public Bitmap applyFilter(Bitmap bitmap) {
        return filter.apply(bitmap);
    }
}
