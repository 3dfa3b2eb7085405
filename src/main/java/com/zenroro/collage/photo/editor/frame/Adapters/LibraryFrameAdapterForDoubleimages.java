/*
 * Lists downloadable frame thumbnails for a two-image collage and closes the hosting activity once
 * a downloaded frame is picked. bindFrame fills each row from the Frame list: it sets the download
 * overlay from the downloaded flag, fills three identical progress readouts and loads the
 * thumbnail through Glide. A download tap goes to the ImageSelectionListener set by
 * setClickListener. A tap on a downloaded row writes the frame's layout, its type and an image
 * count of 2 into static fields, then sets RESULT_OK and finishes the activity.
 */
package com.zenroro.collage.photo.editor.frame.Adapters;

import android.app.Activity;
import android.content.Context;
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

import app.collage.data.ImageSelectionListener;
import app.collage.data.CollageCatalog;

import java.util.ArrayList;

public class LibraryFrameAdapterForDoubleimages extends RecyclerView.Adapter {

    /**
     * Frames shown, in display order. Only setFrames fills it, by copying into this list.
     */
    private ArrayList frames;
    Activity activity;
    /**
     * These statics are shared by every instance and persist after the activity finishes. Until a
     * downloaded row is tapped they hold "", 0 and 0.
     */
    public static String currentFrameName = "";
    public static int currentFrameType;
    public static int noOfImage;

    private ImageSelectionListener clickListener;

    /**
     * No selection callback is taken here, because picking a frame ends the activity instead.
     */
    public LibraryFrameAdapterForDoubleimages(final Activity activity) {
        super();
        frames = new ArrayList();
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // This is the same row layout DoubleFrameFragmentAdapter inflates, so both holders bind
        // the same ids.
        View view = inflater.inflate(R.layout.layout_adaper_download_frame_for_double_mage, parent, false);
        return new AppViewHolder(view);
    }

    private void bindFrame(final AppViewHolder holder, final int position) {

        final Frame frame = (Frame) frames.get(position);




        // Downloaded frames hide the download overlay with GONE, which frees its space; every
        // other frame shows it.
        if (frame.isDownloaded()) {
            holder.downloadPIP.setVisibility(View.GONE);

        }else {
            holder.downloadPIP.setVisibility(View.VISIBLE);
        }

        // The three readouts all get one value. For example, progress 75 gives "75%" and bars at
        // 75.
        holder.tvDownloadPerSize.setText(((Frame) frames.get(position)).getProgress() + "%");
        holder.progressBar.setProgress(((Frame) frames.get(position)).getProgress());
        holder.tvDownloadPerSize1.setText(((Frame) frames.get(position)).getProgress() + "%");
        holder.progressBar1.setProgress(((Frame) frames.get(position)).getProgress());
        holder.tvDownloadPerSize2.setText(((Frame) frames.get(position)).getProgress() + "%");
        holder.progressBar2.setProgress(((Frame) frames.get(position)).getProgress());
        Glide.with(holder.itemView.getContext()).load(frame.getThumb()).into(holder.ivIcon);
        // bindFrame never resets download_Btn_Layout or the progress layouts. Keeping this holder
        // out of reuse stops another row from inheriting states that a download tap set.
        holder.setIsRecyclable(false);


        holder.btnDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Without a network connection only a toast appears, and the row is left
                // unchanged.
                if (CollageCatalog.isNetworkConnected(activity)) {

                    // When a listener is set the progress views always appear here; there is no
                    // ads setting check.
                    if(clickListener!=null){
                        holder.download_Btn_Layout.setVisibility(View.INVISIBLE);
                        holder.progressBar_Layout.setVisibility(View.VISIBLE);
                        holder.progressBar_Layout1.setVisibility(View.VISIBLE);
                        holder.progressBar_Layout2.setVisibility(View.VISIBLE);
                        // The position is the one captured when this row was bound.
                        clickListener.onItemClick(view,position,frame);
                        
                    }

                } else {

                    Toast.makeText(activity, "Check internet connection", Toast.LENGTH_SHORT).show();

                }



            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A row that is not downloaded only gets a toast. The statics keep their earlier
                // values and the activity stays open.
                if(frame.isDownloaded()){
                    Intent intent = new Intent(activity, FrameActivity.class);
                    intent.putExtra("currentFrameName", frame.getLayout());
                    intent.putExtra("currentFrametype", frame.getType());
                    intent.putExtra("noOfImage", 2);

                    // the chosen frame is handed back through the static fields
                    currentFrameName = frame.getLayout();
                    currentFrameType = frame.getType();
                    // The image count is fixed at 2 because this adapter serves only the two-image
                    // frames.
                    noOfImage = 2;

                    // RESULT_OK is set without a data intent and finish follows at once, so the
                    // static fields above are the only record of the choice.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }else{
                    Toast.makeText(v.getContext(), "First Download this Image", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return frames.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFrame((AppViewHolder) holder,position);
    }

    /**
     * Replaces the contents in place. A null argument throws once the list has already been
     * cleared. No change is signalled to the RecyclerView here.
     */
    public void setFrames(ArrayList frames){
        this.frames.clear();
        this.frames.addAll(frames);
    }


    /**
     * Passing null leaves download taps inert, because the handler checks for a listener first.
     */
    public void setClickListener(ImageSelectionListener listener) {
        clickListener = listener;
    }


    /**
     * Row holder whose annotated fields are filled by ButterKnife.bind, each from the id in its
     * annotation.
     */
    public static final class AppViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btnDownload)
        public ImageView btnDownload;
        @BindView(R.id.ivIcon)
        public ImageView ivIcon;
        @BindView(R.id.rlDownloadPIP)
        public RelativeLayout downloadPIP;
        @BindView(R.id.download_Btn_Layout)
        public RelativeLayout download_Btn_Layout;
        @BindView(R.id.progressBar_Layout)
        public RelativeLayout progressBar_Layout;
        @BindView(R.id.progressBar_Layout1)
        public RelativeLayout progressBar_Layout1;
        @BindView(R.id.progressBar_Layout2)
        public RelativeLayout progressBar_Layout2;
        @BindView(R.id.progressBar)
        public ProgressBar progressBar;
        @BindView(R.id.progressBar1)
        public ProgressBar progressBar1;
        @BindView(R.id.progressBar2)
        public ProgressBar progressBar2;
        @BindView(R.id.tvDownloadPerSize)
        public TextView tvDownloadPerSize;
        @BindView(R.id.tvDownloadPerSize1)
        public TextView tvDownloadPerSize1;
        @BindView(R.id.tvDownloadPerSize2)
        public TextView tvDownloadPerSize2;
        @BindView(R.id.tvName)
        public TextView tvName;
        @BindView(R.id.tvStatus)
        public TextView tvStatus;
        @BindView(R.id.tvStatus1)
        public TextView tvStatus1;
        @BindView(R.id.tvStatus2)
        public TextView tvStatus2;

        public AppViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
