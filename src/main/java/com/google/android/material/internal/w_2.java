package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

/**
 * Caches the paint's text width and ascent height. They are recomputed only while the dirty flag
 * is set, and the callback is held weakly.
 */
public class w_2 {
    private WeakReference f = new WeakReference<>(null);
    private float d;
    private com.google.android.material.resources.TextAppearance g;
    // Set when the cached width and height have to be measured again.
    private boolean e = true;
    private final com.google.android.material.resources.TextAppearanceFontCallback b =
            new com.google.android.material.resources.TextAppearanceFontCallback() {
                @Override
                public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
                    // Synchronous resolution is skipped here, because k() marks the cache dirty
                    // and notifies after applying the appearance itself.
                    if (fontResolvedSynchronously) {
                        return;
                    }
                    w_2.this.e = true;
                    b_2 callback = (b_2) w_2.this.f.get();
                    if (callback != null) {
                        callback.a();
                    }
                }

                @Override
                public void onFontRetrievalFailed(int reason) {
                    w_2.this.e = true;
                    b_2 callback = (b_2) w_2.this.f.get();
                    if (callback != null) {
                        callback.a();
                    }
                }
            };
    private final TextPaint a = new TextPaint(1);
    private float c;

    public interface b_2 {
        int[] getState();

        boolean onStateChange(int[] state);

        void a();
    }

    public w_2(b_2 callback) {
        j(callback);
    }

    public com.google.android.material.resources.TextAppearance e() {
        return this.g;
    }

    /**
     * Returns the cached height while clean. A different text passed then gets the old value back.
     */
    public float f(String text) {
        if (!this.e) {
            return this.d;
        }
        i(text);
        return this.d;
    }

    public TextPaint g() {
        return this.a;
    }

    public float h(String text) {
        if (!this.e) {
            return this.c;
        }
        i(text);
        return this.c;
    }

    private float c(String text) {
        if (text == null) {
            return 0.0f;
        }
        // Ascent is negative above the baseline, so its magnitude is the height. The text only
        // matters for the null check.
        return Math.abs(this.a.getFontMetrics().ascent);
    }

    private float d(CharSequence text) {
        if (text == null) {
            return 0.0f;
        }
        return this.a.measureText(text, 0, text.length());
    }

    /**
     * Width and height are always measured together, so f() and h() never disagree after a
     * recompute.
     */
    private void i(String text) {
        this.c = d(text);
        this.d = c(text);
        this.e = false;
    }

    public void j(b_2 callback) {
        this.f = new WeakReference<>(callback);
    }

    public void l(boolean dirty) {
        this.e = dirty;
    }

    public void k(com.google.android.material.resources.TextAppearance textAppearance, Context context) {
        // Passing the same instance does nothing and sends no notification. Null clears it, still
        // notifies, but leaves the cache flag as it was.
        if (this.g != textAppearance) {
            this.g = textAppearance;
            if (textAppearance != null) {
                textAppearance.updateMeasureState(context, this.a, this.b);
                b_2 callback = (b_2) this.f.get();
                if (callback != null) {
                    this.a.drawableState = callback.getState();
                }
                textAppearance.updateDrawState(context, this.a, this.b);
                this.e = true;
            }
            b_2 currentCallback = (b_2) this.f.get();
            if (currentCallback != null) {
                currentCallback.a();
                currentCallback.onStateChange(currentCallback.getState());
            }
        }
    }

    public void m(boolean dirty) {
        this.e = dirty;
    }

    public void n(Context context) {
        // Requires a non-null appearance from k() first, or this throws NullPointerException.
        this.g.updateDrawState(context, this.a, this.b);
    }
}
