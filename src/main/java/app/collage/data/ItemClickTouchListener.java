/*
 * Watches the RecyclerView's touch stream without taking it over. Each event over a row is fed to
 * a GestureDetector, and when the detector reports a single tap, the row and its adapter position
 * go to the callback.
 */
package app.collage.data;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a tap on a RecyclerView row into onItemClick with the row's view and adapter position.
 */
public class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {
    private final OnItemClickCallback callback;
    private final GestureDetector tapDetector;

    public ItemClickTouchListener(Context context, OnItemClickCallback callback) {
        this.callback = callback;
        this.tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report the finger-up of a tap as handled,
                // which is what triggers the callback below.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && callback != null && tapDetector.onTouchEvent(e)) {
            int position = view.getChildAdapterPosition(child);
            // NO_POSITION comes back for a row whose adapter position is unknown, such as one
            // being removed; no callback is made then.
            if (position != RecyclerView.NO_POSITION) {
                callback.onItemClick(child, position);
            }
        }
        // Never intercepting leaves scrolling and the rows' own touches alone, and it is also why
        // the two methods below are empty.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnItemClickCallback {
        void onItemClick(View view, int position);
    }
}
