/*
 * Shows the chosen images as thumbnails, each with a remove button. A tap on remove first tells
 * the RemoveListener, passing the list and position before anything changes, then deletes that
 * entry and redraws every row. setItems swaps in a new list and redraws; the list is used as
 * given, not copied.
 */
package app.picker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenroro.collage.photo.editor.frame.R;

import model.ImageItem;

import java.util.List;

public class SelectedAdapter extends RecyclerView.Adapter<SelectedAdapter.SelectedViewHolder> {

    Context context;

    /**
     * Raw list of ImageItem read by cast in bindItem; it must not be null, since getItemCount
     * calls size on it directly.
     */
    List items;

    RemoveListener removeListener;

    public interface RemoveListener {

        void onItemRemoved(List data, int position);

    }

    @Override
    public int getItemCount() {

        return items.size();

    }

    public SelectedAdapter(List items, Context context, RemoveListener listener) {

        this.items= items;
        this.context= context;
        this.removeListener= listener;

    }

    public class SelectedViewHolder extends RecyclerView.ViewHolder {

        ImageView removeButton;

        ImageView imageView;

        public SelectedViewHolder(View itemView) {
            super(itemView);

            imageView= itemView.findViewById(R.id.selected_image);
            removeButton= itemView.findViewById(R.id.remove_button);
        }

    }

    public void bindItem(SelectedViewHolder holder,final int position) {

        ImageItem item= (ImageItem) items.get(position);
        com.bumptech.glide.Glide.with(context).load(item.getUri()).into(holder.imageView);

        holder.removeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The listener runs before the removal, so it still sees the item at position in
                // data.
                removeListener.onItemRemoved(items,position);

                items.remove(position);

                // Redraws all rows, which rebinds each click listener with its new position; after
                // removing index 1 of three, the former index 2 is bound again as 1.
                SelectedAdapter.super.notifyDataSetChanged();

            }
        });

    }

    @Override
    public SelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected,parent,false);
        return new SelectedViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(SelectedViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onViewDetachedFromWindow(SelectedViewHolder holder) {

        // Clears any running animation when the row leaves the window, so it does not continue on
        // the recycled view.
        cancelAnimation(holder);
    }

    public void cancelAnimation(SelectedViewHolder holder) {

        holder.itemView.clearAnimation();

    }

    public void setItems(List items) {

        this.items= items;
        super.notifyDataSetChanged();
    }

}
