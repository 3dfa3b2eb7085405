/*
 * Shows a grid of images with Glide and keeps the user's picks in a selected list that callers can
 * read or replace. Binding checks each image against that list by path or id, then draws a
 * two-digit pick count and an overlay when the count is positive. A tap on an image with positive
 * width and height tries to add it to the selection, bounded by
 * MediaSelectionActivity.maxSelection, and reports onSelectionChanged or onImagePicked depending
 * on MediaSelectionActivity.selectionMode.
 */
package app.picker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.brilezo.photoselector.MediaSelectionActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenroro.collage.photo.editor.frame.R;

import model.ImageItem;

import i3.MessageDialog;
import config.PickerConfig;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private final Context context;

    private PickerConfig config;

    /**
     * When true, position 0 is reserved for a camera entry, so the item count grows by one and
     * bindItem shifts list indices down by one.
     */
    private boolean showCamera;

    private List images= new ArrayList();

    private List originalImages;

    /**
     * Picks in the order they were added; setSelected replaces the list itself, so a list passed
     * in is shared with the caller.
     */
    private List selected=new ArrayList();

    private SelectionListener listener;

    public interface SelectionListener {

        void onImagePicked();
        void onSelectionChanged();

    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        RelativeLayout selectedMask;

        TextView indexView;
        public ImageViewHolder(View itemView) {
            super(itemView);

            imageView= itemView.findViewById(R.id.image_view);
            selectedMask= itemView.findViewById(R.id.selected_overlay);
            indexView = itemView.findViewById(R.id.selected_count);


        }

    }

    public ImageAdapter(Context context,PickerConfig config,SelectionListener listener) {

        this.context= context;
        this.config= config;
        this.listener=listener;

    }

    /**
     * Adds only while fewer than MediaSelectionActivity.maxSelection items are selected. At the
     * limit it shows a dialog and leaves the selection unchanged.
     */
    private void addSelected(ImageItem item) {
        int size=selected.size();
        String firstSelectedName= (size>0) ? ((ImageItem) selected.get(0)).getName():"";
        int limit= MediaSelectionActivity.maxSelection;
        // Example: with maxSelection 5 and five items already selected, a sixth tap only shows the
        // dialog.
        if (size>=limit) {
            showMessage(formatLimitMessage(context,firstSelectedName,limit));
        } else {
            selected.add(item);
            item.setSelected(true);
            notifyDataSetChanged();
        };
    }

    /**
     * Only ever sets selected flags to true; an image that is no longer in the list keeps whatever
     * flag it already had.
     */
    private void syncSelection(ImageViewHolder holder, ImageItem item) {

        int size=selected.size();

        for(int i=0;i<size;i++) {

            ImageItem sel= (ImageItem) selected.get(i);

            // Either a matching path or a matching id counts, so the same image held as a
            // different object still shows as selected; both the bound item and the stored pick
            // get the flag.
            if ((sel.getPath().equals(item.getPath())) || (sel.getId()==item.getId())) {

                item.setSelected(true);

                sel.setSelected(true);

            }
        }

    }

    private void showMessage(String message) {

        final MessageDialog dialog=new MessageDialog(context,R.layout.dialog_alert);
        TextView okButton= dialog.findViewById(R.id.dialog_button);
        TextView msgView= dialog.findViewById(R.id.dialog_message);

        msgView.setText(message);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        dialog.show();
    }

    public void clearSelected() {

        selected.clear();
        notifyDataSetChanged();

    }

    public String formatLimitMessage(Context context,String firstSelectedName,int limit) {

        // The string resource receives limit as its only format argument.
        return context.getString(R.string.selection_limit_message,limit);

    }

    public List getSelected() {

        // Returns the live list, not a copy, so changes made by callers affect what this adapter
        // shows.
        return (selected==null) ? new ArrayList(): selected;
    }

    public int getSelectedCount() {

        return (selected==null) ? 0: selected.size();

    }

    public void bindItem(ImageViewHolder holder, final int position) {

        int offset=position;

        // the camera entry takes the first position
        offset-=(showCamera)?1:0;

        // With the camera entry on, adapter position 3 reads images index 2.
        final ImageItem item= (ImageItem) images.get(offset);

        com.bumptech.glide.Glide.with(context)
                .load(item.getPath())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop()
                .into(holder.imageView);

        syncSelection(holder,item);

        // Single-digit counts get a leading zero: 7 shows as "07", while 12 stays "12".
        if (String.valueOf(item.getSelectionCount()).length()==1) {

            holder.indexView.setText("0"+String.valueOf(item.getSelectionCount()));

        } else {

            holder.indexView.setText(String.valueOf(item.getSelectionCount()));
        }
        if (item.getSelectionCount()>0) {

            holder.selectedMask.setVisibility(View.VISIBLE);

        } else {

            holder.selectedMask.setVisibility(View.GONE);

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Images without a positive width and height get a toast and never reach the
                // selection.
                if (item.getWidth()>0 && item.getHeight()>0) {

                    // In mode 2 the count only rises while below
                    // MediaSelectionActivity.maxSelection. addSelected still runs either way and
                    // checks the same limit, showing a dialog once it is reached.
                    if(MediaSelectionActivity.selectionMode == 2) {

                        if(selected.size()<MediaSelectionActivity.maxSelection) {
                            holder.selectedMask.setVisibility(View.VISIBLE);
                            item.setSelectionCount(item.getSelectionCount()+1);
                        }

                        addSelected(item);
                        listener.onSelectionChanged();

                    }else {
                        // Outside mode 2 the pick count is not raised; addSelected applies the
                        // same limit, and onImagePicked follows whether or not the limit dialog
                        // appeared.
                        addSelected(item);
                        listener.onImagePicked();
                    }

                } else {

                    Toast.makeText(context,"Please choose another image, may this image has been corrupted !",Toast.LENGTH_SHORT).show();

                }

            }
        });

    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView= LayoutInflater.from(context).inflate(R.layout.item_image,parent,false);
        return new ImageViewHolder(itemView);

    }

    public void setSelected(List selected) {

        this.selected= selected;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {

        bindItem(holder, position);

    }

    public void setImages(List items) {

        // Both fields point at the same list when a non-null list is given.
        images= (items==null) ?new ArrayList():items;
        originalImages= (items==null) ?new ArrayList():items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return (showCamera) ? images.size()+1:images.size();

    }

    @Override
    public int getItemViewType(int position) {

        // Returning the position gives every row its own view type, so a recycled holder is only
        // reused for the same position.
        return position;
    }

}
