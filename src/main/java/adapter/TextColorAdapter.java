/*
 * Binds a list of colour ints to swatch rows: each row tints its colorLayout image with its colour
 * and shows its border only at selectedPosition. A tap does not move the highlight by itself. It
 * reports the row's position to the listener, and the border moves only when setSelectedPosition
 * is called.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenroro.collage.photo.editor.frame.R;

import java.util.ArrayList;

/**
 * The text colour palette: one swatch a colour; a tap reports the swatch's position.
 */
public class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.TextColorViewHolder> {
    private final Activity activity;
    private final ArrayList colors;
    private final TextColorListener listener;
    /**
     * -1 matches no row, so no border shows until a position is set.
     */
    private int selectedPosition = -1;

    public TextColorAdapter(Activity activity, ArrayList colors, int columns, TextColorListener listener) {
        this.activity = activity;
        this.colors = colors;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public TextColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextColorViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_color, parent, false));
    }

    @Override
    public void onBindViewHolder(TextColorViewHolder holder, int position) {
        holder.border.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        // Elements are cast to Integer when bound, so the list must hold colour ints; anything
        // else fails here with ClassCastException.
        holder.color.setColorFilter((Integer) colors.get(position));
        // The position is read when the tap happens rather than captured at bind, so it follows
        // rows that have moved since; it is NO_POSITION (-1) for a row being removed.
        holder.color.setOnClickListener(v -> listener.onTextColorSelected(holder.getAdapterPosition()));
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row, so the old swatch hides its border and the new one shows it.
        notifyDataSetChanged();
    }

    public static class TextColorViewHolder extends RecyclerView.ViewHolder {
        final ImageView color;
        final RelativeLayout border;

        TextColorViewHolder(View view) {
            super(view);
            color = view.findViewById(R.id.colorLayout);
            border = view.findViewById(R.id.border);
        }
    }

    public interface TextColorListener {
        void onTextColorSelected(int position);
    }
}
