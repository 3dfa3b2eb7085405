/*
 * A FrameLayout that clips itself and every child it draws to a rounded rectangle of cornerRadius,
 * rendered as a software layer.
 */
package com.zenroro.collage.photo.editor.frame.CustomClasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundedCornerLayout extends FrameLayout
{
    /**
     * Defaults to 0, which clips to a plain rectangle until setCornerRadius is called.
     */
    private double cornerRadius;

    public RoundedCornerLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * This view draws in software.
     */
    private void configure(Context context, AttributeSet attributeSet, int i) {
        context.getResources().getDisplayMetrics();
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public RoundedCornerLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        configure(context, attributeSet, i);
    }

    public void draw(Canvas canvas) {
        // Saved before clipping and restored after super.draw, so the clip stays within this
        // view's drawing.
        int save = canvas.save();
        Path path = new Path();
        RectF rectF = new RectF(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight());
        path.addRoundRect(rectF, (float) this.cornerRadius, (float) this.cornerRadius, Path.Direction.CW);
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }

    public double getCornerRadius() {
        return this.cornerRadius;
    }

    /**
     * Does not invalidate; the new radius appears at the next draw.
     */
    public void setCornerRadius(double d) {
        this.cornerRadius = d;
    }
}
