package sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Replacement for the sticker library's image sticker: draws a drawable at its own size (at least
 * 1 px; a drawable without one is drawn 200 px square).
 */
public class DrawableSticker extends Sticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        this.width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 200;
        this.height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 200;
        drawable.setBounds(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
    }
}
