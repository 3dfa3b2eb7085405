package com.zenroro.collage.photo.editor.frame.CustomClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Square like CustomSquareFrameLayout: the measured height is always the width value.
 */
public class CustomSquareImageView extends ImageView {
    public CustomSquareImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    protected void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    /**
     * Passes width as both width and height.
     */
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i, i3, i4);
    }
}
