/*
 * An ImageView tinted from a ColorStateList. The list comes from the tint attribute or from
 * setColorFilter(ColorStateList). The colour that matches the current drawable state becomes the
 * view's colour filter, and it is recomputed on drawable-state changes when the list is stateful.
 */
package com.zenroro.collage.photo.editor.frame.CustomClasses;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenroro.collage.photo.editor.frame.R;

public class TintableImageView extends ImageView {
    /**
     * Null when the tint attribute is absent, in which case drawableStateChanged leaves the filter
     * alone.
     */
    private ColorStateList tintColors;

    private void loadAttributes(Context context, AttributeSet attributeSet, int i) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.TintableImageView, i, 0);
        this.tintColors = obtainStyledAttributes.getColorStateList(R.styleable.TintableImageView_tint);
        obtainStyledAttributes.recycle();
    }

    private void updateColorFilter() {
        // When no state in the list matches, 0 is used, which is fully transparent.
        setColorFilter(this.tintColors.getColorForState(getDrawableState(), 0));
    }

    public TintableImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        loadAttributes(context, attributeSet, 0);
    }

    protected void drawableStateChanged() {
        super.drawableStateChanged();
        ColorStateList colorStateList = this.tintColors;
        if (colorStateList != null && colorStateList.isStateful()) {
            updateColorFilter();
        }
    }

    /**
     * Applies at once; a null list throws NullPointerException at getColorForState.
     */
    public void setColorFilter(ColorStateList colorStateList) {
        this.tintColors = colorStateList;
        super.setColorFilter(this.tintColors.getColorForState(getDrawableState(), 0));
    }
}
