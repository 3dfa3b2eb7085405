package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

/**
 * Replacement for the sticker library's text sticker: a text with its typeface, colour, alpha and
 * shadow, over a background drawable; resizeText fits the sticker to the text.
 */
public class TextEditor extends Sticker {
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Drawable drawable;

    public TextEditor(Context context) {
        paint.setTextSize(48f * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public TextEditor setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public TextEditor setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    /** Keeps the alpha last set, as the colour and the opacity are chosen apart. */
    public TextEditor setTextColor(int color) {
        int alpha = paint.getAlpha();
        paint.setColor(color);
        paint.setAlpha(alpha);
        return this;
    }

    public TextEditor setAlpha(int alpha) {
        paint.setAlpha(alpha);
        return this;
    }

    public TextEditor setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public TextEditor setShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
        return this;
    }

    /** Sizes the sticker to its text plus a margin, keeping its place. */
    public TextEditor resizeText() {
        float margin = paint.getTextSize() / 4f;
        width = (int) Math.ceil(paint.measureText(text) + 2 * margin);
        height = (int) Math.ceil(paint.getFontSpacing() + 2 * margin);
        width = Math.max(width, 1);
        height = Math.max(height, 1);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        float margin = paint.getTextSize() / 4f;
        canvas.drawText(text, margin, margin - paint.ascent(), paint);
        canvas.restore();
    }
}
