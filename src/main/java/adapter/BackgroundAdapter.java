/*
 * Feeds a RecyclerView with background thumbnails. Each row loads the image of a Background item
 * through Glide and shows a border around the one row whose index matches selectedPosition. The
 * selection is held as a decimal string that starts at "0", so the first row is highlighted until
 * the owner calls setSelectedPosition. This adapter sets up no click handling of its own.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenroro.collage.photo.editor.frame.Models.Background;
import com.zenroro.collage.photo.editor.frame.R;

import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter {
    Activity activity;
    ArrayList items;
    /**
     * Stored as a string but parsed back to an int on every bind. Only "0" and String.valueOf of
     * an int are ever written here, so the parse does not fail.
     */
    String selectedPosition = "0";

    public BackgroundAdapter(Activity act, ArrayList arrayList) {
        this.items = arrayList;
        this.activity = act;

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        bindItem((BackgroundViewHolder) viewHolder, i);
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BackgroundViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_background, viewGroup, false));
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        RelativeLayout border;

        public BackgroundViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imgBackground);
            border = (RelativeLayout) view.findViewById(R.id.border);
        }
    }

    public void bindItem(BackgroundViewHolder backgroundViewHolder, int i) {
        if (i == Integer.parseInt(selectedPosition)) {
            backgroundViewHolder.border.setVisibility(View.VISIBLE);
        } else {
            backgroundViewHolder.border.setVisibility(View.INVISIBLE);
        }
        Glide.with(activity).load(((Background) items.get(i)).getImage()).into(backgroundViewHolder.image);
    }

    /**
     * Only records the index and does not notify the adapter, so the caller must refresh the rows
     * (for example with notifyDataSetChanged) before the border moves.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = String.valueOf(position);
    }

}
