package effects;

import android.graphics.Bitmap;

/**
 * Stand-in for the GPU image library's lookup-table filter: holds the 512x512 colour lookup
 * table that the effect applies, and applies it on the CPU (8x8 tiles of 64x64, blue picks the
 * tile, red and green the cell, the two nearest blue tiles mixed, as the GPU shader does).
 */
public class BitmapEffect extends BaseEffect {
    protected Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        if (bitmap == null || bitmap.getWidth() < 512 || bitmap.getHeight() < 512) {
            return super.apply(source);
        }
        int[] table = new int[512 * 512];
        bitmap.getPixels(table, 0, 512, 0, 0, 512, 512);
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            float blue = b / 255f * 63f;
            int low = (int) Math.floor(blue), high = (int) Math.ceil(blue);
            float mix = blue - low;
            int x = Math.round(r / 255f * 63f), y = Math.round(g / 255f * 63f);
            int c1 = table[((low / 8) * 64 + y) * 512 + (low % 8) * 64 + x];
            int c2 = table[((high / 8) * 64 + y) * 512 + (high % 8) * 64 + x];
            int nr = Math.round(((c1 >> 16) & 0xff) * (1 - mix) + ((c2 >> 16) & 0xff) * mix);
            int ng = Math.round(((c1 >> 8) & 0xff) * (1 - mix) + ((c2 >> 8) & 0xff) * mix);
            int nb = Math.round((c1 & 0xff) * (1 - mix) + (c2 & 0xff) * mix);
            pixels[i] = (c & 0xff000000) | (nr << 16) | (ng << 8) | nb;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
