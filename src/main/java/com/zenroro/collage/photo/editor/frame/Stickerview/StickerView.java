/*
 * Keeps an ordered list of Sticker objects over its child content: dispatchDraw paints the
 * content, then the stickers in list order, then the selected sticker's border and three handle
 * dots. onInterceptTouchEvent claims a gesture only when it goes down on a sticker or a handle.
 * onTouchEvent then chooses delete, flip, scale or drag from where the finger went down, and feeds
 * a GestureDetector that reports taps and double taps on the selection. Changes go to one optional
 * StickerOperationListener.
 */
package com.zenroro.collage.photo.editor.frame.Stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import sticker.Sticker;

/**
 * Holds the editor's content as its child and draws the stickers over it. A tap on a sticker
 * selects it; the selected one shows a delete handle (top left), a flip handle (bottom left) and
 * a scale handle (bottom right), and is moved by dragging. Touches that miss every sticker reach
 * the content below.
 */
public class StickerView extends FrameLayout {
    /** Set by the editors when a text sticker was added or edited. */
    public static boolean textStickerChanged;

    /**
     * List order is drawing order: later stickers draw on top, and hit tests walk the list
     * backwards so the topmost sticker wins.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final float handleRadius;
    private Sticker selected;
    private StickerOperationListener listener;
    private boolean locked;
    private boolean constrained;
    /**
     * Dragging lasts from a down that lands on a sticker or the scale handle until the next up.
     * Scaling picks resize over move for that gesture, and moved records whether any move arrived,
     * so a plain tap sends no drag report.
     */
    private boolean dragging;
    private boolean scaling;
    private boolean moved;
    /**
     * The previous pointer position; each move works on the change from it and then overwrites it.
     */
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // 12 dp in pixels: at a density of 3 this is 36 px, and handles respond within 1.5 times
        // that, 54 px.
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2f);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (selected != null && listener != null) {
                    listener.onStickerClicked(selected);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (selected != null && listener != null) {
                    listener.onStickerDoubleTapped(selected);
                }
                return true;
            }
        });
    }

    public void setOnStickerOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    /** Adds the sticker centred over the content and selects it. */
    public void addSticker(Sticker sticker) {
        // Fits the sticker into half the view's width and height without ever enlarging it. A 600
        // x 300 sticker in a 1000 x 800 view gets min(1, 500/600, 400/300) = 0.833 and is then
        // moved by (250, 275) to centre it. Before layout, a zero side counts as ratio 1.
        float scale = Math.min(1f, Math.min(getWidth() > 0 ? getWidth() / 2f / sticker.getWidth() : 1f,
                getHeight() > 0 ? getHeight() / 2f / sticker.getHeight() : 1f));
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2f,
                (getHeight() - sticker.getHeight() * scale) / 2f);
        stickers.add(sticker);
        selected = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public boolean removeSticker(Sticker sticker) {
        if (!stickers.remove(sticker)) {
            return false;
        }
        if (selected == sticker) {
            selected = null;
        }
        if (listener != null) {
            listener.onStickerRemoved(sticker);
        }
        invalidate();
        return true;
    }

    public List<Sticker> getStickers() {
        // The live list is returned; changes made through it skip the listener and the redraw.
        return stickers;
    }

    public void selectSticker(Sticker sticker) {
        selected = sticker;
        invalidate();
    }

    /** A locked view draws no handles (as for a capture) and takes no touches. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    /** A constrained sticker keeps its centre inside the view while dragged. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (selected != null && !locked) {
            RectF b = selected.getBound();
            borderPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(b, borderPaint);
            borderPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(b.left, b.top, handleRadius, borderPaint);
            canvas.drawCircle(b.left, b.bottom, handleRadius, borderPaint);
            canvas.drawCircle(b.right, b.bottom, handleRadius, borderPaint);
        }
    }

    private boolean near(float x, float y, float hx, float hy) {
        // Compares the distance to a handle centre with 1.5 times the drawn radius, so touches
        // slightly off the dot still count.
        return Math.hypot(x - hx, y - hy) <= handleRadius * 1.5f;
    }

    private Sticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private boolean onHandle(float x, float y) {
        if (selected == null) {
            return false;
        }
        RectF b = selected.getBound();
        return near(x, y, b.left, b.top) || near(x, y, b.left, b.bottom) || near(x, y, b.right, b.bottom);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a down on a handle or a sticker is taken from the child; any other gesture goes to
        // the content first. If the content does not take the down, onTouchEvent still receives it
        // and clears the selection.
        return !locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (onHandle(ev.getX(), ev.getY()) || stickerAt(ev.getX(), ev.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                scaling = false;
                if (selected != null) {
                    RectF b = selected.getBound();
                    // Delete is checked before flip and scale, and both return before the gesture
                    // detector sees the down.
                    if (near(x, y, b.left, b.top)) {
                        removeSticker(selected);
                        return true;
                    }
                    if (near(x, y, b.left, b.bottom)) {
                        selected.flip();
                        if (listener != null) {
                            listener.onStickerFlipped(selected);
                        }
                        invalidate();
                        return true;
                    }
                    scaling = near(x, y, b.right, b.bottom);
                }
                // Under the scale handle the selection is kept rather than hit tested, because the
                // touch may fall outside the sticker itself.
                if (!scaling) {
                    selected = stickerAt(x, y);
                }
                dragging = selected != null;
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    RectF b = selected.getBound();
                    if (scaling) {
                        // The scale factor is the ratio of the finger's distances from the sticker
                        // centre: going from 100 to 150 px gives 1.5, applied about that centre. A
                        // previous distance of 0 would divide by zero, so that move is skipped.
                        float before = (float) Math.hypot(lastX - b.centerX(), lastY - b.centerY());
                        float after = (float) Math.hypot(x - b.centerX(), y - b.centerY());
                        if (before > 0) {
                            selected.getMatrix().postScale(after / before, after / before, b.centerX(), b.centerY());
                        }
                    } else {
                        float dx = x - lastX, dy = y - lastY;
                        if (constrained) {
                            // The change is clamped so the centre stays between 0 and the view
                            // size: with the centre at x = 20, a dx of -50 becomes -20.
                            dx = Math.max(-b.centerX(), Math.min(getWidth() - b.centerX(), dx));
                            dy = Math.max(-b.centerY(), Math.min(getHeight() - b.centerY(), dy));
                        }
                        selected.getMatrix().postTranslate(dx, dy);
                    }
                    moved = true;
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && moved && listener != null) {
                    listener.onStickerDragged(selected);
                }
                dragging = false;
                break;
        }
        // The detector sees events after the switch above, so a confirmed tap reports the
        // selection as it then stands, normally the sticker the down hit; a tap on empty space
        // reports nothing.
        gestures.onTouchEvent(ev);
        return true;
    }

    public interface StickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerDragged(Sticker sticker);

        void onStickerRemoved(Sticker sticker);

        void onStickerFlipped(Sticker sticker);
    }
}
