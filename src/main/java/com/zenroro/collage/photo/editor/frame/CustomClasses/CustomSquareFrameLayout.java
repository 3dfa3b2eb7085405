/*
 * Keeps a FrameLayout square by making its height equal to its measured width.
 */
package com.zenroro.collage.photo.editor.frame.CustomClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomSquareFrameLayout extends FrameLayout {
    public CustomSquareFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children were already measured by super against the original height spec, and only this
        // view's own height is replaced, so a layout measured 300 wide reports 300×300.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
