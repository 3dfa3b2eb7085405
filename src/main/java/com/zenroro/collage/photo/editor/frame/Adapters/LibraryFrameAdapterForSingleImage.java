/*
 * Shows downloadable frames as RecyclerView rows, each with a thumbnail, a download button and two
 * progress displays, and lets the user pick a frame that is already downloaded. The host fills the
 * list with replaceItems and registers an ImageSelectionListener, which receives download taps
 * along with the row's position and Frame. The adapter only switches the row into its progress
 * state and leaves the download itself to the listener. Tapping a downloaded row stores its layout
 * and type in static fields, sets RESULT_OK and finishes the host activity, so the choice is read
 * from those fields afterwards.
 */
package com.zenroro.collage.photo.editor.frame.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenroro.collage.photo.editor.frame.Frame.FrameActivity;
import com.zenroro.collage.photo.editor.frame.Models.Frame;
import com.zenroro.collage.photo.editor.frame.R;
import com.zenroro.collage.photo.editor.frame.UI.frame_activity.Frame_Section_Activity;

import app.collage.data.CollageCatalog;
import app.collage.data.ImageSelectionListener;

import java.util.ArrayList;

public class LibraryFrameAdapterForSingleImage extends RecyclerView.Adapter {
    /**
     * Raw list in which every element must be a Frame, because bindItem casts each one.
     */
    private ArrayList items = new ArrayList();
    Activity activity;
    private ImageSelectionListener listener;

    // The chosen frame is handed back to the calling screen through these fields.
    public static int selectedFlag = 0;
    public static String selectedFrameLayout = "";
    public static int selectedFrameType;

    public LibraryFrameAdapterForSingleImage(Activity activity) {
        this.activity=activity;
    }

    /**
     * Refreshes one row from the Frame at pos and attaches new click listeners. Listeners are
     * replaced on each bind, so only the most recent pos and frame apply to the row.
     */
    private void bindItem(final AppViewHolder holder, final int pos) {
        final Frame frame = (Frame) this.items.get(pos);
        // The download overlay is hidden for frames already downloaded and shown otherwise, so a
        // row bound again after its download completes loses the overlay.
        if(frame.isDownloaded()){
            holder.downloadPIP.setVisibility(View.GONE);
        }
        else{
            holder.downloadPIP.setVisibility(View.VISIBLE);
        }
        // Both progress pairs show the same value: a progress of 45 gives the text "45%" and a bar
        // position of 45.
        holder.tvDownloadPerSize.setText(frame.getProgress() + "%");
        holder.progressBar.setProgress(frame.getProgress());
        holder.tvDownloadPerSize1.setText(frame.getProgress() + "%");
        holder.progressBar1.setProgress(frame.getProgress());
        Glide.with(holder.itemView.getContext()).load(frame.getThumb()).into(holder.ivIcon);
        // This holder is never recycled, so the pos and frame captured by the listeners below
        // stay tied to this row.
        holder.setIsRecyclable(false);
        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CollageCatalog.isNetworkConnected(activity)) {
                    // With no listener set, a tap while online changes nothing and shows no
                    // message.
                    if (listener != null) {
                        // INVISIBLE keeps the button's space in the layout, so the row's size does
                        // not change when the progress views appear.
                        holder.download_Btn_Layout.setVisibility(View.INVISIBLE);
                        holder.progressBar_Layout.setVisibility(View.VISIBLE);
                        holder.progressBar_Layout1.setVisibility(View.VISIBLE);
                        boolean isFrameSection = activity instanceof Frame_Section_Activity;
                        listener.onItemClick(v, pos, frame);
                    }
                } else {
                    Toast.makeText(activity, "Check internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // isDownloaded is checked on the Frame when the row is tapped, not when it was
                // bound.
                if (frame.isDownloaded()) {
                    Intent intent = new Intent(activity, FrameActivity.class);
                    intent.putExtra("currentFrameName", frame.getLayout());
                    intent.putExtra("currentFrametype", frame.getType());
                    // The static fields are written before the activity finishes, so they already
                    // hold the choice when control returns to the caller.
                    selectedFrameLayout = frame.getLayout();
                    selectedFrameType = frame.getType();
                    selectedFlag = 1;
                    // Only a result code is set, with no data Intent, so the choice travels
                    // through the static fields alone.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                else {
                    Toast.makeText(v.getContext(), "First Download this Image", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        bindItem((AppViewHolder) holder, position);


    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // The row is inflated with the parent so it gets the RecyclerView's layout params, but it
        // is not attached, because RecyclerView attaches rows itself. viewType is ignored since
        // all rows share one layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_adaper_download_frame, parent, false);
        return new AppViewHolder(view);
    }

    /**
     * Copies the references from frames into the adapter's own list, replacing the earlier ones.
     * It does not notify the RecyclerView, and a null argument fails in addAll.
     */
    public void replaceItems(ArrayList frames) {
        this.items.clear();
        this.items.addAll(frames);
    }

    public void setListener(ImageSelectionListener imageSelectionListener) {
        this.listener = imageSelectionListener;
    }

    /**
     * Holds the views of one row. The constructor binds them through the generated binding class,
     * so every field is set once construction returns.
     */
    public static final class AppViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivIcon)
        public ImageView ivIcon;
        @BindView(R.id.tvName)
        public TextView tvName;
        @BindView(R.id.btnDownload)
        public ImageView btnDownload;
        @BindView(R.id.tvDownloadPerSize)
        public TextView tvDownloadPerSize;
        @BindView(R.id.tvStatus)
        public TextView tvStatus;
        @BindView(R.id.progressBar)
        public ProgressBar progressBar;
        @BindView(R.id.tvDownloadPerSize1)
        public TextView tvDownloadPerSize1;
        @BindView(R.id.tvStatus1)
        public TextView tvStatus1;
        @BindView(R.id.progressBar1)
        public ProgressBar progressBar1;
        @BindView(R.id.download_Btn_Layout)
        public RelativeLayout download_Btn_Layout;
        @BindView(R.id.progressBar_Layout)
        public RelativeLayout progressBar_Layout;
        @BindView(R.id.progressBar_Layout1)
        public RelativeLayout progressBar_Layout1;
        @BindView(R.id.rlDownloadPIP)
        public RelativeLayout downloadPIP;

        public AppViewHolder( View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
