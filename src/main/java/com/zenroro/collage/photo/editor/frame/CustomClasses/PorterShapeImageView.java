/*
 * Paints the mask shape for the PorterImageView base class. The shape comes from the siShape
 * attribute or from setShape. In paintMaskCanvas, a BitmapDrawable of known size is scaled
 * uniformly and centred through updateMatrix. Any other drawable is stretched over the whole area,
 * and so is a bitmap whose intrinsic size is unknown or equal to the target. With no shape,
 * nothing is painted.
 */
package com.zenroro.collage.photo.editor.frame.CustomClasses;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.siyamed.shapeimageview.mask.PorterImageView;
import com.zenroro.collage.photo.editor.frame.R;

public class PorterShapeImageView extends PorterImageView {
    private Drawable shape;
    /**
     * Reused across calls, and setScale resets it, so translations from earlier draws never pile
     * up.
     */
    private Matrix shapeMatrix;
    /**
     * Either null, or the same object as shapeMatrix when the last updateMatrix call built a fit.
     */
    private Matrix fitMatrix;

    private void initAttributes(Context context, AttributeSet attributeSet, int i) {
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PorterShapeImageView, i, 0);
            this.shape = obtainStyledAttributes.getDrawable(R.styleable.PorterShapeImageView_siShape);
            obtainStyledAttributes.recycle();
        }
        this.shapeMatrix = new Matrix();
    }

    /**
     * Fits the shape inside width×height keeping its aspect ratio, centred. Example: 200×100 view, 50×50
     * shape gives scale min(4, 2) = 2, so 100×100, then x shift (200 − 100) × 0.5 + 0.5 = 50.5,
     * cut to 50, y shift 0. Skipped when the intrinsic size is unknown (≤ 0) or already matches.
     */
    private void updateMatrix(int width, int height) {
        // Cleared first so that a skipped fit sends paintMaskCanvas to the stretch path.
        this.fitMatrix = null;
        int intrinsicWidth = this.shape.getIntrinsicWidth();
        int intrinsicHeight = this.shape.getIntrinsicHeight();
        if (intrinsicWidth > 0 && intrinsicHeight > 0 && (width != intrinsicWidth || height != intrinsicHeight)) {
            // The bounds stay at the intrinsic size because the matrix does the scaling.
            this.shape.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            float min = Math.min(((float) width) / ((float) intrinsicWidth), ((float) height) / ((float) intrinsicHeight));
            this.shapeMatrix.setScale(min, min);
            this.shapeMatrix.postTranslate((float) ((int) ((((float) width) - (((float) intrinsicWidth) * min)) * 0.5f + 0.5f)), (float) ((int) ((((float) height) - (((float) intrinsicHeight) * min)) * 0.5f + 0.5f)));
            this.fitMatrix = this.shapeMatrix;
        }
    }

    @Override
    protected void paintMaskCanvas(Canvas canvas, Paint paint, int width, int height) {
        if (this.shape != null) {
            if (this.shape instanceof BitmapDrawable) {
                updateMatrix(width, height);
                if (this.fitMatrix != null) {
                    // Restoring to the saved count undoes the concat, so it does not affect later
                    // drawing on the mask canvas.
                    int saveCount = canvas.getSaveCount();
                    canvas.save();
                    canvas.concat(this.shapeMatrix);
                    this.shape.draw(canvas);
                    canvas.restoreToCount(saveCount);
                    return;
                }
            }
            // Stretches the shape to the full width×height area, ignoring its aspect ratio.
            this.shape.setBounds(0, 0, width, height);
            this.shape.draw(canvas);
        }
    }

    public PorterShapeImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(context, attributeSet, 0);
    }

    public void setShape(Drawable drawable) {
        this.shape = drawable;
        // The new shape is used from the next paintMaskCanvas call.
        invalidate();
    }
}
