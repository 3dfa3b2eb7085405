/*
 * A ViewPager whose swiping can be switched off. While pagingEnabled is false, touch events are
 * neither intercepted nor consumed, so they stay with the pages' children and no drag can start a
 * page change.
 */
package com.zenroro.collage.photo.editor.frame.CustomClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager1 extends ViewPager {
    private boolean pagingEnabled = true;

    public CustomViewPager1(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return false;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(motionEvent);
        }
        return false;
    }

    /**
     * Read on every touch event, so a change applies from the next event, and page changes made in
     * code do not pass through this flag.
     */
    public void setPagingEnabled(boolean z) {
        this.pagingEnabled = z;
    }
}
