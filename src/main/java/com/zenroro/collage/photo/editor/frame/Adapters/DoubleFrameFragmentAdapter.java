/*
 * Shows downloadable frame thumbnails in a RecyclerView and lets the user either start a download
 * or pick a downloaded frame for a two-image collage. bindFrame fills each row from the Frame
 * list: it sets the download overlay from the downloaded flag, fills three identical progress
 * readouts and loads the thumbnail through Glide. A download tap is forwarded to the
 * ImageSelectionListener set by setClickListener. A row tap on a downloaded frame stores its
 * layout and type in static fields and calls the OnFrameSelectListener. openFrameEditor reads
 * those static fields, so a frame must be chosen before it runs; otherwise the editor receives an
 * empty name and type 0.
 */
package com.zenroro.collage.photo.editor.frame.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import app.collage.data.AppUtils;
import app.collage.data.PrefsHelper;
import app.collage.data.ImageSelectionListener;
import app.collage.data.CollageCatalog;

import java.util.ArrayList;

public class DoubleFrameFragmentAdapter extends RecyclerView.Adapter {

    /**
     * Frames shown, in display order. Only setFrames fills it, and it copies the caller's items
     * into this list instead of keeping the caller's list.
     */
    private ArrayList frames;
    Activity activity;
    /**
     * These are static, so the selection is shared by every instance and outlives the adapter. A
     * row tap writes them and openFrameEditor reads them.
     */
    public static String currentFrameName = "";
    public static int currentFrameType;
    /**
     * Opened on the "myPref" file in private mode and read on every download tap to get the ads
     * setting.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    private ImageSelectionListener clickListener;
    String adsType;



    /**
     * frameListener is called without a null check when a downloaded row is tapped, so a non-null
     * listener must be passed.
     */
    public DoubleFrameFragmentAdapter(final Activity activity, OnFrameSelectListener frameListener) {
        super();
        frames= new ArrayList();
        this.activity = activity;
        prefs = this.activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        this.frameListener = frameListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.layout_adaper_download_frame_for_double_mage, parent, false);
        return new AppViewHolder(view);
    }



    private void bindFrame(final AppViewHolder holder, final int position) {


        final Frame frame = (Frame) frames.get(position);


        // For downloaded frames, GONE hides the download overlay and frees its space; every other
        // frame shows it.
        if (frame.isDownloaded()) {
            holder.downloadPIP.setVisibility(View.GONE);

        } else {
            holder.downloadPIP.setVisibility(View.VISIBLE);
        }

        // All three readouts show the same value. For example, progress 40 gives the text "40%"
        // and bars at 40.
        holder.tvDownloadPerSize.setText(((Frame) frames.get(position)).getProgress() + "%");
        holder.progressBar.setProgress(((Frame) frames.get(position)).getProgress());
        holder.tvDownloadPerSize1.setText(((Frame) frames.get(position)).getProgress() + "%");
        holder.progressBar1.setProgress(((Frame) frames.get(position)).getProgress());
        holder.tvDownloadPerSize2.setText(((Frame) frames.get(position)).getProgress() + "%");
        holder.progressBar2.setProgress(((Frame) frames.get(position)).getProgress());
        Glide.with(holder.itemView.getContext()).load(frame.getThumb()).into(holder.ivIcon);
        // bindFrame never resets download_Btn_Layout or the progress layouts. Keeping this holder
        // out of reuse stops a row from inheriting the states that a download tap set on another
        // row.
        holder.setIsRecyclable(false);


        holder.btnDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                // With no network the user only sees a toast, and the row's views stay as they
                // are.
                if (CollageCatalog.isNetworkConnected(activity)) {


                    // With no listener the tap does nothing, and the progress views do not appear
                    // either.
                    if (clickListener != null) {

                        // A missing key gives "", which does not match "ads2", so by default the
                        // progress views appear.
                        adsType = prefs.getString(AppUtils.ads2Key, "");

                        // the progress views are not shown for the "ads2" setting
                        if (!adsType.equalsIgnoreCase("ads2")) {
                            holder.download_Btn_Layout.setVisibility(View.INVISIBLE);
                            holder.progressBar_Layout.setVisibility(View.VISIBLE);
                            holder.progressBar_Layout1.setVisibility(View.VISIBLE);
                            holder.progressBar_Layout2.setVisibility(View.VISIBLE);
                        }

                        // The listener is told on both branches of the ads check. The position is
                        // the one captured when this row was bound.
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

                // A frame that is not downloaded only gets a toast, and the static fields keep any
                // earlier choice.
                if(frame.isDownloaded()){

                    // These are set before the callback, so a listener that goes on to call
                    // openFrameEditor sees this frame.
                    currentFrameName = frame.getLayout();
                    currentFrameType = frame.getType();
                    frameListener.onFrameSelected();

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
        bindFrame((AppViewHolder) holder, position);
    }


    /**
     * Starts the editor only for exactly two images. A null list or any other size does nothing.
     * The images go to PrefsHelper under "selectedImgList", not into the intent, and this
     * activity finishes.
     */
    public void openFrameEditor(ArrayList imagePaths){
        if(imagePaths!=null && imagePaths.size()==2){
            Intent intent = new Intent(this.activity, FrameActivity.class);
            // CLEAR_TOP clears any activities that sit above an existing FrameActivity in the task
            // instead of stacking another copy on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("noOfImage", 2);
            // The keys "currentFrameName", "currentFrametype" and "noOfImage" must match what
            // FrameActivity reads. The values come from the last row tap.
            intent.putExtra("currentFrameName", currentFrameName);
            intent.putExtra("currentFrametype", currentFrameType);
            PrefsHelper.saveStringList(activity,imagePaths,"selectedImgList");

            activity.startActivity(intent);
            activity.finish();

        }
    }

    /**
     * Replaces the contents in place. A null argument throws after the list has already been
     * cleared. The method itself signals no change to the RecyclerView.
     */
    public void setFrames(ArrayList frames){
        this.frames.clear();
        this.frames.addAll(frames);
    }


    /**
     * Passing null turns download taps off, because the download handler checks for a listener
     * first.
     */
    public void setClickListener(ImageSelectionListener listener) {
        clickListener = listener;
    }

    public interface OnFrameSelectListener{
        void onFrameSelected();
    }

    OnFrameSelectListener frameListener;


    /**
     * Row holder whose annotated fields ButterKnife.bind fills in the constructor, each from the
     * id named in its annotation.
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
