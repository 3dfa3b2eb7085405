/*
 * An ImageView whose content is clipped to a rounded rectangle covering the whole view, with the
 * radius taken from the round_corner_radius dimension.
 */
package com.zenroro.collage.photo.editor.frame.CustomClasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenroro.collage.photo.editor.frame.R;

public class RoundCornersImageView extends ImageView {
    public RoundCornersImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    protected void onDraw(Canvas canvas) {
        // The radius is fetched and the path rebuilt on every draw, so the clip always matches the
        // view's current width and height.
        float dimension = getContext().getResources().getDimension(R.dimen.round_corner_radius);
        Path path = new Path();
        path.addRoundRect(new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight()), dimension, dimension, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    /**
     * These two overrides only delegate and change no behaviour.
     */
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
    }

    protected boolean setFrame(int i, int i2, int i3, int i4) {
        return super.setFrame(i, i2, i3, i4);
    }
}
