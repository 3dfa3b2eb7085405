/*
 * Lists downloadable frames for a one-image flow: each row shows a thumbnail, a download control
 * and progress, and downloaded rows can be chosen. Download taps go to an ImageSelectionListener
 * set by the host. A tap on a downloaded row records the frame's layout and type in static fields,
 * then calls the FrameSelectionCallback given to the constructor. openFrameEditor reads those same
 * fields, so it opens the chosen frame only when it is called after such a tap.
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
import app.collage.data.CollageCatalog;
import app.collage.data.ImageSelectionListener;
import app.collage.data.PrefsHelper;

import java.util.ArrayList;

public class SingleFrameFragmentAdapter extends RecyclerView.Adapter {
    Activity activity;
    private ArrayList items = new ArrayList();
    private ImageSelectionListener listener;
    /**
     * Shared by all instances of this class and separate from the same-named fields of
     * LibraryFrameAdapterForSingleImage. They stay "" and 0 until a downloaded row is tapped.
     */
    public static String selectedFrameLayout = "";
    public static int selectedFrameType;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    FrameSelectionCallback selectionCallback;
    /**
     * Reloaded from preferences on each download tap, so a change to the stored value applies
     * without recreating the adapter.
     */
    String adStatus;

    public SingleFrameFragmentAdapter(Activity activity, FrameSelectionCallback selectionCallback) {
        this.activity = activity;
        // The private "myPref" file is opened once here and reused by every download tap.
        preferences = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // selectionCallback must not be null, because a tap on a downloaded row calls it without a
        // check.
        this.selectionCallback = selectionCallback;
    }

    private void bindItem(final AppViewHolder holder, final int pos) {
        final Frame layout = (Frame) this.items.get(pos);
        if (layout.isDownloaded()) {
            holder.downloadPIP.setVisibility(View.GONE);
        } else {
            holder.downloadPIP.setVisibility(View.VISIBLE);
        }
        holder.tvDownloadPerSize.setText(layout.getProgress() + "%");
        holder.progressBar.setProgress(layout.getProgress());
        holder.tvDownloadPerSize1.setText(layout.getProgress() + "%");
        holder.progressBar1.setProgress(layout.getProgress());
        Glide.with(holder.itemView.getContext()).load(layout.getThumb()).into(holder.ivIcon);
        holder.setIsRecyclable(false);
        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CollageCatalog.isNetworkConnected(activity)) {
                    if (listener != null) {
                        // A missing key yields "", which differs from "ads1", so the progress
                        // views are shown by default. The comparison ignores case, so "ADS1" also
                        // keeps them hidden.
                        adStatus = preferences.getString(AppUtils.ads1Key, "");
                        // Progress views are only shown when the stored status is not "ads1".
                        if(!adStatus.equalsIgnoreCase("ads1")) {
                            holder.download_Btn_Layout.setVisibility(View.INVISIBLE);
                            holder.progressBar_Layout.setVisibility(View.VISIBLE);
                            holder.progressBar_Layout1.setVisibility(View.VISIBLE);
                        }
                        // The listener is called either way; only the row's visual switch depends
                        // on the stored value.
                        listener.onItemClick(v, pos, layout);
                    }
                } else {
                    Toast.makeText(activity, "Check internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Checked when the row is tapped, so a frame that is not yet downloaded gives a
                // long toast instead of a selection.
                if (layout.isDownloaded()) {
                    selectedFrameLayout = layout.getLayout();
                    selectedFrameType = layout.getType();
                    // The fields are set before the callback runs, so a callback that calls
                    // openFrameEditor gets this frame.
                    selectionCallback.onFrameSelected();
                } else {
                    Toast.makeText(v.getContext(), "First Download this Image", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only AppViewHolder.
        bindItem((AppViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used: every row comes from the same layout, inflated without attaching
        // so that RecyclerView can add it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_adaper_download_frame, parent, false);
        return new AppViewHolder(view);
    }

    /**
     * Replaces the list contents without notifying the RecyclerView. Elements must be Frame
     * objects, because bindItem casts them.
     */
    public void replaceItems(ArrayList frames) {
        this.items.clear();
        this.items.addAll(frames);
    }

    public void setListener(ImageSelectionListener imageSelectionListener) {
        this.listener = imageSelectionListener;
    }

    /**
     * Does nothing when listImg is null or empty. Otherwise it stores the list under
     * "selectedImgList", starts FrameActivity with the frame from the static fields and finishes
     * the current activity. noOfImage is always 1, however many entries the list has.
     */
    public void openFrameEditor(ArrayList listImg) {
        if (listImg != null) {
            if (listImg.size() >= 1) {
                Intent intent = new Intent(activity, FrameActivity.class);
                // If a FrameActivity is already running in this task, the activities above it are
                // closed instead of a second copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("noOfImage", 1);
                intent.putExtra("currentFrameName", selectedFrameLayout);
                intent.putExtra("currentFrametype", selectedFrameType);
                // The images reach FrameActivity through preferences under the key
                // "selectedImgList" rather than as an Intent extra.
                PrefsHelper.saveStringList(activity,listImg,"selectedImgList");
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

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

        public AppViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Implemented by the host and called once for each tap on a downloaded row, after
     * selectedFrameLayout and selectedFrameType have been updated.
     */
    public interface FrameSelectionCallback {
        void onFrameSelected();
    }
}
