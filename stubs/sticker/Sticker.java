package sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Replacement for the sticker library (com.xiaopo.flying sticker, not served): a sticker drawn
 * through its own matrix (move, scale, flip) on the sticker view's canvas.
 */
public abstract class Sticker {
    protected final Matrix matrix = new Matrix();
    protected int width = 1;
    protected int height = 1;

    public abstract void draw(Canvas canvas);

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    /** The sticker's outline in view coordinates. */
    public RectF getBound() {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    public boolean contains(float x, float y) {
        return getBound().contains(x, y);
    }

    /** Mirrors the sticker left to right about its centre. */
    public void flip() {
        RectF bound = getBound();
        matrix.postScale(-1f, 1f, bound.centerX(), bound.centerY());
    }
}
