package app.collage.data;

import android.view.View;

/**
 * A frame row's download request, handed from the frame lists' adapters to their screen; item is
 * the row's Frame.
 */
public interface ImageSelectionListener {
    void onItemClick(View view, int position, Object item);
}
