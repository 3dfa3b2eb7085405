/*
 * Shows albums in a RecyclerView, each row with a cover image, a display name and an image count.
 * The highlighted album is tracked through the items' own selected flags. A tap set up in
 * bindAlbum reaches onItemClicked, which clears every flag, marks the tapped album, redraws all
 * rows and passes the album's details to the registered listener.
 */
package app.picker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenroro.collage.photo.editor.frame.R;

import config.MediaType;
import config.PickerConfig;
import listener.ItemClickListener;
import model.AlbumItem;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    /**
     * Raw list whose elements are cast to AlbumItem when read; setItems swaps in an empty list for
     * null, so it is not null after construction or setItems.
     */
    private List items= new ArrayList();

    private ItemClickListener itemClickListener;

    int selectedPosition;

    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        TextView nameView;
        TextView countView;

        public AlbumViewHolder(View itemView) {
            super(itemView);

            coverView= itemView.findViewById(R.id.album_cover);
            nameView= itemView.findViewById(R.id.album_name);
            countView= itemView.findViewById(R.id.album_count);
        }

    }

    public AlbumAdapter(PickerConfig config) {

        selectedPosition= config.selectedAlbumPosition;
    }

    private void onItemClicked(AlbumItem item, int itemPosition, View view) {

        // With no listener registered the flags stay as they are, so the highlight only moves when
        // a listener handles the click.
        if (itemClickListener !=null) {

            int limit = items.size();

            for (int i=0;i<limit;i++) {

                AlbumItem album= (AlbumItem) items.get(i);
                album.setSelected(false);

            }

            item.setSelected(true);

            notifyDataSetChanged();
            // The second argument is true for any album whose category is not -1, the same -1 test
            // bindAlbum uses to keep the album's own name.
            itemClickListener.onFolderItemClick(itemPosition, item.getCategory()!=-1, item.getId(),item.getName(),item.getItems());

        }

    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album,parent,false);
        return new AlbumViewHolder(itemView);

    }

    public void setSelectedPosition(int position) {

        this.selectedPosition= position;
    }

    public void setItemClickListener(ItemClickListener listener) {

        itemClickListener= listener;

    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {

        bindAlbum(holder, position);
    }

    public void setItems(List data) {

        items= (data==null) ? new ArrayList():data;
        notifyDataSetChanged();

    }

    public List getItems() {

        return (items==null) ? new ArrayList():items;

    }

    @Override
    public int getItemCount() {

        return items.size();

    }

    /** Bind the incoming data to the corresponding ViewHolder layout */
    public void bindAlbum(AlbumViewHolder holder,final int position) {

        final AlbumItem item= (AlbumItem) items.get(position);

        String name= item.getName();
        final int count= item.getCount();

        boolean selected=item.isSelected();
        holder.itemView.setSelected(selected);

        Context context = holder.itemView.getContext();

        com.bumptech.glide.Glide.with(context).load(item.getCoverPath()).into(holder.coverView);
        // Category -1 keeps the album's own name; any other category is shown as one of two string
        // resources, chosen by whether it equals MediaType.getDefault().
        String mappedName= (item.getCategory()==-1) ? name : context.getString((item.getCategory()==MediaType.getDefault()) ? R.string.album_title_primary:R.string.album_title_secondary);
        holder.nameView.setText(context.getString(R.string.album_title_format,mappedName));
        // A count above 1 takes the plural: 3 gives "3 Images", while 1 gives "1 Image".
        holder.countView.setText(count>1 ? count+" Images":count+" Image");

        // The listener captures this row's item and bound position, so a row shows the right album
        // only after it is rebound.
        holder.itemView.setOnClickListener(view -> {

            onItemClicked(item, position, view);

        });

    }

}
