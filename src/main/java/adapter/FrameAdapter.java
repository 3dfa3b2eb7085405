/*
 * Shows frame thumbnails and tracks the selection by frame id rather than by list index, so the
 * highlight follows the frame that has that id. The id comes from the constructor and changes when
 * a row's main layout is tapped. A tap redraws all rows and then passes the row index to the
 * Activity, which must implement OnFrameSelectedListener. Thumbnails load through Glide into a
 * RoundCornersImageView.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenroro.collage.photo.editor.frame.CustomClasses.RoundCornersImageView;
import com.zenroro.collage.photo.editor.frame.Models.Frame;
import com.zenroro.collage.photo.editor.frame.R;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter {
    Activity activity;
    ArrayList frames;
    /**
     * Compared with Frame.getId() on each bind. If no frame has this id, no row shows a border.
     */
    int selectedId;
    OnFrameSelectedListener frameListener;

    public FrameAdapter(Activity activity, ArrayList frames, int frameId) {
        this.activity = activity;
        this.frames = frames;
        this.selectedId = frameId;
        this.frameListener = (OnFrameSelectedListener)activity;
    }

    @Override
    public int getItemCount() {
        return this.frames.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        bindItem((FrameViewHolder) viewHolder, position);
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FrameViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_frame_square_layout, viewGroup, false));
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        RoundCornersImageView image;
        RelativeLayout border;
        RelativeLayout mainLayout;

        public FrameViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imageView);
            border = view.findViewById(R.id.border);
            mainLayout = view.findViewById(R.id.mainLayout);
        }
    }

    public void bindItem(FrameViewHolder frameViewHolder, final int position) {
        if (selectedId == ((Frame) frames.get(position)).getId()) {
            frameViewHolder.border.setVisibility(View.VISIBLE);
        } else {
            frameViewHolder.border.setVisibility(View.GONE);
        }

        // Marks this holder as not recyclable, so RecyclerView does not hand it to another
        // position while its Glide load may still be pending.
        frameViewHolder.setIsRecyclable(false);
        // fallback image resource for frames without a thumbnail
        (((Frame) frames.get(position)).getThumb() == null ? Glide.with(activity).load(R.drawable.default_image) : Glide.with(activity).load(((Frame) frames.get(position)).getThumb())).into(frameViewHolder.image);
        frameViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter keeps the id, but the listener receives the position. For example,
                // tapping row 4 whose frame id is 12 stores 12 and reports 4.
                selectedId = ((Frame) frames.get(position)).getId();
                notifyDataSetChanged();
                frameListener.onFrameSelected(position);
            }
        });
    }

    public interface OnFrameSelectedListener{
        void onFrameSelected(int position);
    }
}
