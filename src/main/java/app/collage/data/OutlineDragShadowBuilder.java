package app.collage.data;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

public class OutlineDragShadowBuilder extends View.DragShadowBuilder {

    Paint outlinePaint;

    /**
     * Creates a drag shadow of the view with a transparent outline.
     *
     * @param v the view the shadow is built from
     */
    public OutlineDragShadowBuilder(View v) {
        super(v);

        outlinePaint = new Paint();
        // With a transparent colour the outline stroke leaves no visible mark. The shadow looks
        // like the plain view until this colour changes.
        outlinePaint.setColor(Color.TRANSPARENT);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        super.onDrawShadow(canvas);

        // Draw an outline rectangle around the shadow
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), outlinePaint);
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        // Keeps the default metrics: the shadow is the view's size and the touch point is its
        // centre.
        super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
    }
}
