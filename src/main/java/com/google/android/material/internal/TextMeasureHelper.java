/*
 * Caches the width and ascent height of a string drawn with one shared TextPaint, measuring both
 * again only while a dirty flag is set. The flag is raised by a new text appearance, by a font
 * that arrives or fails later, or by callers through the two setters. A weakly held delegate
 * supplies the drawable state for the paint and is told whenever the size may have changed.
 * setTextAppearance must run with a non-null appearance before updateTextPaintDrawState.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

public class TextMeasureHelper {
    /**
     * Starts as an empty weak reference, so get() answers null until a delegate is set, and the
     * helper never keeps its delegate alive.
     */
    private WeakReference<TextDrawableDelegate> delegateReference = new WeakReference<>(null);
    private float textHeight;
    private com.google.android.material.resources.TextAppearance textAppearance;
    // Set when the cached width and height have to be measured again.
    private boolean textSizeDirty = true;
    private final com.google.android.material.resources.TextAppearanceFontCallback fontCallback =
            new com.google.android.material.resources.TextAppearanceFontCallback() {
                @Override
                public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
                    // Synchronous resolution is skipped here, because setTextAppearance() marks
                    // the cache dirty and notifies after applying the appearance itself.
                    if (fontResolvedSynchronously) {
                        return;
                    }
                    // A font that loads later changes the paint's metrics after the cached sizes
                    // were taken, so they must be measured again.
                    TextMeasureHelper.this.textSizeDirty = true;
                    TextDrawableDelegate callback = TextMeasureHelper.this.delegateReference.get();
                    if (callback != null) {
                        callback.onTextSizeChange();
                    }
                }

                @Override
                public void onFontRetrievalFailed(int reason) {
                    TextMeasureHelper.this.textSizeDirty = true;
                    TextDrawableDelegate callback = TextMeasureHelper.this.delegateReference.get();
                    if (callback != null) {
                        callback.onTextSizeChange();
                    }
                }
            };
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private float textWidth;

    public interface TextDrawableDelegate {
        int[] getState();

        boolean onStateChange(int[] state);

        void onTextSizeChange();
    }

    public TextMeasureHelper(TextDrawableDelegate callback) {
        setDelegate(callback);
    }

    public com.google.android.material.resources.TextAppearance getTextAppearance() {
        return this.textAppearance;
    }

    /**
     * The text is read only on a recompute; while the cache is clean, another string gets the old
     * height, so mark it dirty first.
     */
    public float getTextHeight(String text) {
        if (!this.textSizeDirty) {
            return this.textHeight;
        }
        refreshTextDimens(text);
        return this.textHeight;
    }

    public TextPaint getTextPaint() {
        return this.textPaint;
    }

    public float getTextWidth(String text) {
        if (!this.textSizeDirty) {
            return this.textWidth;
        }
        refreshTextDimens(text);
        return this.textWidth;
    }

    private float calculateTextHeight(String text) {
        if (text == null) {
            return 0.0f;
        }
        // Only the ascent's size counts (it is negative above the baseline), so descenders are
        // left out: ascent -28.5 gives 28.5; the text itself matters only when it is null.
        return Math.abs(this.textPaint.getFontMetrics().ascent);
    }

    private float calculateTextWidth(CharSequence text) {
        if (text == null) {
            return 0.0f;
        }
        return this.textPaint.measureText(text, 0, text.length());
    }

    /**
     * Width and height are always measured together, so getTextHeight() and getTextWidth()
     * never disagree after a recompute.
     */
    private void refreshTextDimens(String text) {
        this.textWidth = calculateTextWidth(text);
        this.textHeight = calculateTextHeight(text);
        this.textSizeDirty = false;
    }

    /**
     * Replaces the reference outright; passing null drops the delegate.
     */
    public void setDelegate(TextDrawableDelegate callback) {
        this.delegateReference = new WeakReference<>(callback);
    }

    /**
     * Sets the same flag as setTextSizeDirty.
     */
    public void setTextWidthDirty(boolean dirty) {
        this.textSizeDirty = dirty;
    }

    public void setTextAppearance(com.google.android.material.resources.TextAppearance textAppearance, Context context) {
        // Compared by identity, so setting the same appearance again neither measures nor
        // notifies. A null appearance is stored, leaves the paint and flag as they were, and still
        // notifies.
        if (this.textAppearance != textAppearance) {
            this.textAppearance = textAppearance;
            if (textAppearance != null) {
                textAppearance.updateMeasureState(context, this.textPaint, this.fontCallback);
                TextDrawableDelegate callback = this.delegateReference.get();
                if (callback != null) {
                    // The delegate's state is put on the paint before updateDrawState, so
                    // state-dependent colours resolve for its current state.
                    this.textPaint.drawableState = callback.getState();
                }
                textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
                this.textSizeDirty = true;
            }
            // Read again because the delegate may have been collected since the earlier read.
            TextDrawableDelegate currentCallback = this.delegateReference.get();
            if (currentCallback != null) {
                currentCallback.onTextSizeChange();
                currentCallback.onStateChange(currentCallback.getState());
            }
        }
    }

    public void setTextSizeDirty(boolean dirty) {
        this.textSizeDirty = dirty;
    }

    public void updateTextPaintDrawState(Context context) {
        // Requires a non-null appearance from setTextAppearance() first, or this throws
        // NullPointerException.
        this.textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
    }
}
