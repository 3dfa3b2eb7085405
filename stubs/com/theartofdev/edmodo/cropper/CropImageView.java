package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Replacement for Android Image Cropper's CropImageView (not served): shows the bitmap with a crop
 * window over it, the window dragged by touch and kept to a fixed aspect ratio when one is set,
 * and crops the bitmap to the window off the main thread.
 */
public class CropImageView extends ImageView {
    public enum CropShape { RECTANGLE, OVAL }

    public enum Guidelines { OFF, ON_TOUCH, ON }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Exception error;

        CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Exception getError() {
            return error;
        }
    }

    private final Paint windowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap source;
    /** The crop window in the bitmap's pixels. */
    private final Rect window = new Rect();
    private boolean fixedAspectRatio;
    private int aspectX = 1, aspectY = 1;
    private CropShape cropShape = CropShape.RECTANGLE;
    private OnCropImageCompleteListener cropListener;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        windowPaint.setStyle(Paint.Style.STROKE);
        windowPaint.setColor(Color.WHITE);
        windowPaint.setStrokeWidth(3f);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        source = bitmap;
        resetWindow();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        resetWindow();
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        fixedAspectRatio = true;
        resetWindow();
    }

    public void setShowCropOverlay(boolean show) {
        windowPaint.setAlpha(show ? 255 : 0);
    }

    /**
     * This stub ignores the chosen guidelines, unlike Android Image Cropper, whose overlay draws
     * them.
     */
    public void setGuidelines(Guidelines guidelines) {
    }

    public void setCropShape(CropShape shape) {
        cropShape = shape;
    }

    public CropShape getCropShape() {
        return cropShape;
    }

    /**
     * This stub drops the listener, while the library keeps it and calls it when setImageUriAsync
     * finishes loading.
     */
    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropListener = listener;
    }

    /** The largest centred window of the aspect ratio (the whole bitmap when none is fixed). */
    private void resetWindow() {
        if (source == null) {
            return;
        }
        int w = source.getWidth(), h = source.getHeight();
        if (fixedAspectRatio) {
            if ((long) w * aspectY > (long) h * aspectX) {
                w = h * aspectX / aspectY;
            } else {
                h = w * aspectY / aspectX;
            }
        }
        int left = (source.getWidth() - w) / 2, top = (source.getHeight() - h) / 2;
        window.set(left, top, left + w, top + h);
        invalidate();
    }

    public void getCroppedImageAsync() {
        final Bitmap bitmap = source;
        final Rect rect = new Rect(window);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            CropResult result;
            try {
                result = new CropResult(Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height()), null);
            } catch (Exception e) {
                result = new CropResult(null, e);
            }
            final CropResult done = result;
            main.post(() -> {
                if (cropListener != null) {
                    cropListener.onCropImageComplete(this, done);
                }
            });
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source != null) {
            RectF shown = new RectF(window);
            getImageMatrix().mapRect(shown);
            // The window is always drawn as a rectangle here, even for CropShape.OVAL, which the
            // library draws as an oval.
            canvas.drawRect(shown, windowPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null) {
            return false;
        }
        // This stub only handles a drag that moves the whole window; the library also resizes the
        // window from its corners and edges.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            Matrix inverse = new Matrix();
            getImageMatrix().invert(inverse);
            float[] d = {event.getX() - lastX, event.getY() - lastY};
            inverse.mapVectors(d);
            int dx = Math.max(-window.left, Math.min(source.getWidth() - window.right, Math.round(d[0])));
            int dy = Math.max(-window.top, Math.min(source.getHeight() - window.bottom, Math.round(d[1])));
            window.offset(dx, dy);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
