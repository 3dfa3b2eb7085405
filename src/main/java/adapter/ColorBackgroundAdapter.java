/*
 * Displays colour swatches for choosing a background colour. Each ImageView is tinted with an
 * Integer from the list, and the entry at selectedPosition gets a border. There is no click
 * handling here; the owner changes the selection through setSelectedPosition, which also redraws
 * every row. selectedPosition starts empty, which means no row shows a border.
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

public class ColorBackgroundAdapter extends RecyclerView.Adapter {
    Activity activity;
    ArrayList colors;
    String selectedPosition = "";
    LayoutInflater inflater;

    public ColorBackgroundAdapter(Activity act, ArrayList arrayList) {
        this.inflater = LayoutInflater.from(act);
        this.activity = act;
        this.colors = arrayList;
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        bindItem((ColorBackgroundViewHolder) viewHolder, i);
    }

    @Override
    public ColorBackgroundViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ColorBackgroundViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_color_backgrounds, viewGroup, false));
    }

    public class ColorBackgroundViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        RelativeLayout border;

        public ColorBackgroundViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.colorLayout);
            border = (RelativeLayout) view.findViewById(R.id.border);
        }
    }

    public void bindItem(ColorBackgroundViewHolder colorSquareViewholder, final int position) {
        // The empty check must come first: short-circuit evaluation keeps Integer.parseInt from
        // seeing an empty string, which would throw NumberFormatException.
        if (selectedPosition.equals("") || position != Integer.parseInt(selectedPosition)) {
            colorSquareViewholder.border.setVisibility(View.GONE);
        } else {
            colorSquareViewholder.border.setVisibility(View.VISIBLE);
        }

        // Elements must be Integer colour values for this cast to succeed.
        colorSquareViewholder.image.setColorFilter((Integer) colors.get(position));
    }

    /**
     * Rows are redrawn at once. For example, setSelectedPosition(3) hides the old border and shows
     * one on the fourth swatch.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = String.valueOf(position);
        notifyDataSetChanged();
    }

}
