/*
 * Shows a palette of colour swatches, each an ImageView tinted with an Integer colour from the
 * list, and reports taps through the OnColorSelectedListener given to the constructor.
 * selectedPosition starts empty, so no swatch has a border until a tap or setSelectedPosition
 * stores an index. Both paths redraw every row. The border appears only on the stored index, and
 * an index of "0" is treated the same as no selection.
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

public class ColorAdapter extends RecyclerView.Adapter {
    int columns;
    Activity activity;
    ArrayList colors;
    OnColorSelectedListener colorListener;
    String selectedPosition = "";
    LayoutInflater inflater;

    public ColorAdapter(Activity act, ArrayList arrayList, int columns, OnColorSelectedListener onColorSelectedListener) {
        this.inflater = LayoutInflater.from(act);
        this.activity = act;
        this.colors = arrayList;
        this.columns = columns;
        this.colorListener = onColorSelectedListener;
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        bindItem((ColorViewHolder) viewHolder, i);
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ColorViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_color, viewGroup, false));
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView color;
        RelativeLayout border;

        public ColorViewHolder(View view) {
            super(view);
            color = (ImageView) view.findViewById(R.id.colorLayout);
            border = (RelativeLayout) view.findViewById(R.id.border);
        }
    }

    public void bindItem(ColorViewHolder colorviewHolder, final int position) {
        // the first entry never shows a selection border
        if (selectedPosition.equals("") || selectedPosition.equals("0")) {
            colorviewHolder.border.setVisibility(View.GONE);
        } else {
            // Parsing is safe here because the empty string was handled above and only
            // String.valueOf of an int is ever stored.
            if (position == Integer.parseInt(selectedPosition)) {
                colorviewHolder.border.setVisibility(View.VISIBLE);
            } else {
                colorviewHolder.border.setVisibility(View.GONE);
            }
        }

        // The list must hold Integer colour values, because any other element type fails this
        // cast.
        colorviewHolder.color.setColorFilter((Integer) colors.get(position));
        colorviewHolder.color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping entry 0 stores "0", which bindItem treats as no selection, so the
                // listener still fires but no border is drawn.
                selectedPosition = String.valueOf(position);
                notifyDataSetChanged();
                colorListener.onColorSelected(position);
            }
        });
    }

    /**
     * Unlike a tap, this does not call the listener, so it can restore a selection without
     * triggering a colour change.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = String.valueOf(position);
        notifyDataSetChanged();
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int position);
    }

}
