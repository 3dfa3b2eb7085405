/*
 * Lists collage layout thumbnails in a RecyclerView, tints the selected one and reports taps to
 * the hosting Activity. The Activity passed in also serves as the OnCollageSelectedListener, so it
 * must implement that interface. A tap stores the tapped index in selectedPosition, redraws every
 * row so the tint moves, and then tells the listener.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenroro.collage.photo.editor.frame.Models.Collage;
import com.zenroro.collage.photo.editor.frame.R;

import java.util.ArrayList;

public class CollageAdapter extends RecyclerView.Adapter {
    Activity activity;
    ArrayList items;
    String selectedPosition = "0";
    OnCollageSelectedListener collageListener;

    public CollageAdapter(Activity act, ArrayList arrayList) {
        this.items = arrayList;
        this.activity = act;
        // The cast happens once here, so an Activity that does not implement
        // OnCollageSelectedListener fails with ClassCastException at construction rather than on
        // the first tap.
        this.collageListener = (OnCollageSelectedListener) activity;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        bindItem((CollageViewHolder) viewHolder, i);
    }

    @Override
    public CollageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CollageViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_collage, viewGroup, false));
    }

    public class CollageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout border;

        public CollageViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imageView);
            border = (LinearLayout) view.findViewById(R.id.border);
        }
    }

    public void bindItem(CollageViewHolder collageViewHolder, final int position) {
        // Selection is marked by a tint colour rather than a border; the border layout only serves
        // as the tap target.
        if (position == Integer.parseInt(selectedPosition)) {
            collageViewHolder.image.setColorFilter(ContextCompat.getColor(activity, R.color.Grid_Selected_Color));
        } else {
            collageViewHolder.image.setColorFilter(ContextCompat.getColor(activity, R.color.Grid_Normal_Color));
        }
        Glide.with(activity).load(((Collage) items.get(position)).getThumb()).into(collageViewHolder.image);
        collageViewHolder.border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index captured when this row was bound. The full redraw that
                // follows rebinds every row, so both the old and the new selection update.
                selectedPosition = String.valueOf(position);
                notifyDataSetChanged();
                collageListener.onCollageSelected(position);
            }
        });
    }

    public interface OnCollageSelectedListener {
        void onCollageSelected(int position);
    }
}
