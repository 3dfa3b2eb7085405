/*
 * Gives every RecyclerView item the same inset on all four sides. Neighbouring items are therefore
 * separated by twice the spacing, and items along the edges by one spacing.
 */
package app.collage.data;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpacingItemDecoration(Context context, int dimensionResId) {
        // The dimension resource is converted to whole pixels before it is stored.
        this(context.getResources().getDimensionPixelSize(dimensionResId));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
