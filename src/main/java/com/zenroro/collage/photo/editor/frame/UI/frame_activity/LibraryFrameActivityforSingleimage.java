/*
 * Shows a two-column grid of frames for one image count, read from the frame database, and
 * downloads a frame's image and its shape image when a row is clicked. onItemClick passes the
 * click to onFrameSelected, which builds file names and URLs from the frame id and queues two
 * downloads into a LoveFrame folder under the app files directory. Each download has its own
 * listener; both write progress and status onto the same Frame object and touch the row's views
 * only while that row is on screen. When the frame image lands, its path is written to the
 * database and to the Frame. onPause pauses the shared DownloadManager, onResume queues paused
 * frames again, and a banner ad loads only when consent allows ad requests.
 */
package com.zenroro.collage.photo.editor.frame.UI.frame_activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zenroro.collage.photo.editor.frame.Adapters.LibraryFrameAdapterForSingleImage;
import com.zenroro.collage.photo.editor.frame.Models.Frame;
import com.zenroro.collage.photo.editor.frame.R;

import app.collage.data.ConsentManager;
import app.collage.data.FrameDatabaseHelper;
import app.collage.data.ImageSelectionListener;
import app.collage.data.SpacingItemDecoration;

import download.DownloadException;
import download.DownloadListener;
import download.DownloadManager;
import download.DownloadRequest;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class LibraryFrameActivityforSingleimage extends AppCompatActivity implements ImageSelectionListener {
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * The activity itself, used as the context for the adapter, the item decoration and the
     * database helper.
     */
    Activity activity = this;
    FrameDatabaseHelper frameLoader;
    RecyclerView recyclerView;
    LibraryFrameAdapterForSingleImage adapter;
    /**
     * Holds the Frame objects for the current image count and is handed to the adapter, so an
     * index here is the adapter position used by the listeners and by onResume.
     */
    ArrayList frames = new ArrayList();
    private boolean scrollPending;
    int imageCount;
    /**
     * Set on each selection to the LoveFrame folder, and read by both download listeners and by
     * isFrameComplete, so it has to be set before any download is queued.
     */
    File frameDir;
    private AdView adView;
    private FrameLayout adContainer;
    /**
     * Stays visible until an ad loads or fails, and is hidden at once when consent does not allow
     * ad requests.
     */
    private LinearLayout adPlaceholder;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar on the
        // line above.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        actionBar.setDisplayHomeAsUpEnabled(true);
        tvTitle.setText("Library");
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.rvallframe);
        // GridLayoutManager extends LinearLayoutManager, which is what lets isItemVisible cast it
        // and ask for the first and last visible positions.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The launching intent must carry extras; getInt yields 0 when the noOfImage key is
        // absent, and the count decides which frames the database returns.
        imageCount = getIntent().getExtras().getInt("noOfImage");
        adapter = new LibraryFrameAdapterForSingleImage(activity);
        adapter.setListener(this);
        // frameLoader must already exist here, which is why onCreate builds it before calling this
        // method.
        frames = frameLoader.getFramesByImageCount(imageCount);
        adapter.replaceItems(frames);
        recyclerView.setAdapter(adapter);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(activity, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.addOnScrollListener(new ScrollOffsetListener());
    }

     /**
      * Derives the download names and URLs for the row at position, writes them onto the given
      * Frame, makes sure the target folder exists, then queues the shape and frame downloads, each
      * with a listener bound to this position and Frame.
      */
     public void onFrameSelected(View view, final int position, Frame frame) {
         {
             // Names come from the id of the element at position in frames, not from the passed
             // frame; for id 7 the frame file is love_1_7_frame.png and the shape file
             // love_1_7_s1.png, and each URL ends with the same name.
             frame.setName("love_" + "1" + "_" + ((Frame) frames.get(position)).getId() + "_frame.png");
             frame.setUrl("http://frames.example/ARM/app/SampleDev/LoveCollage/LoveFrame/love_" + "1" + "_" + ((Frame) frames.get(position)).getId() + "_frame.png");
             frame.setShapename1("love_" + "1" + "_" + ((Frame) frames.get(position)).getId() + "_s1.png");
             frame.setShapeurl1("http://frames.example/ARM/app/SampleDev/LoveCollage/LoveFrame/love_" + "1" + "_" + ((Frame) frames.get(position)).getId() + "_s1.png");
             frameDir = new File(String.valueOf(getFilesDir()), "LoveFrame");
             // mkdir makes only this one folder, directly under the app files directory.
             if (!frameDir.exists()) {
                 frameDir.mkdir();
             }
             // Shape first, then frame; since both listeners write to this one Frame, its status
             // is whatever the most recent callback of either download set.
             downloadShapeImage(position, frame.getShapeurl1(), frame);
             downloadFrameImage(position, frame.getUrl(), frame);
         }
     }
     /**
      * Saves the file as frame.getName() inside frameDir; FrameDownloadListener reports back
      * against this position.
      */
     private void downloadFrameImage(final int position, String url, Frame frame) {
         {
             DownloadRequest request = new DownloadRequest.DownloadRequestBuilder()
                     .setName(frame.getName())
                     .setUrl(frame.getUrl())
                     .setFolder(frameDir)
                     .build();
             // The url argument is passed to download separately from the URL stored in the
             // request. Callers pass frame.getUrl(), so the two match.
             DownloadManager.getInstance().download(request, url, new FrameDownloadListener(position, frame));

         }


     }

     /**
      * Download shape image
      *
      * @param position the position of {@link Frame}
      * @param url      the download url
      * @param frame    the {@link Frame}
      */
     private void downloadShapeImage(final int position, String url, Frame frame) {
         {
             // Same folder as the frame image, but named and fetched by the shape fields, so the
             // two files sit side by side for isFrameComplete.
             DownloadRequest request = new DownloadRequest.DownloadRequestBuilder()
                     .setName(frame.getShapename1())
                     .setUrl(frame.getShapeurl1())
                     .setFolder(frameDir)
                     .build();
             DownloadManager.getInstance().download(request, url, new ShapeDownloadListener(position, frame));
         }
     }

    /**
     * Reports the shape download, driving the row's second progress bar and label (the fields
     * ending in 1); unlike FrameDownloadListener it never writes to the database.
     */
    class ShapeDownloadListener implements DownloadListener {

        private Frame frame;
        private int position;

        /**
         * Download shape image listener
         *
         * @param position the position of frame
         * @param frame    the {@link Frame}
         */
        public ShapeDownloadListener(int position, Frame frame) {
            this.frame = frame;
            this.position = position;
        }

        @Override
        public void onStarted() {
             // The shape and frame listeners both write status on the same Frame. The values are 0
             // on cancel, 1 on start, 3 on progress or resume, 4 on pause, 5 on error and 6 once
             // both are complete.
             frame.setStatus(Frame.STATUS_CONNECTING);
             if (isItemVisible(position)) {
                 getViewHolder(position);
             }
         }

        @Override
        public void onConnecting() {

        }

        @Override
        public void onFailed(DownloadException e) {

            // The shared Frame takes the error status even if the other download is still running.
            frame.setStatus(Frame.STATUS_DOWNLOAD_ERROR);
            frame.setDownloadPerSize("");
            if (isItemVisible(position)) {
                LibraryFrameAdapterForSingleImage.AppViewHolder holder = getViewHolder(position);
                holder.tvDownloadPerSize1.setText("");
            }
            e.printStackTrace();
        }

        @Override
        public void onProgress(long finished, long total, int progress) {

            // The megabyte text is kept on the Frame, while the visible label shows only the
            // percent.
            String downloadSize = formatDownloadSize(finished, total);
            frame.setProgress(progress);
            frame.setDownloadPerSize(downloadSize);
            frame.setStatus(Frame.STATUS_DOWNLOADING);
            if (isItemVisible(position)) {
                LibraryFrameAdapterForSingleImage.AppViewHolder holder = getViewHolder(position);
                holder.tvDownloadPerSize1.setText(progress + "%");
                holder.progressBar1.setProgress(progress);
            }
        }

        @Override
        public void onPaused() {

            frame.setStatus(Frame.STATUS_PAUSED);
            if (isItemVisible(position)) {
                getViewHolder(position);
            }
        }

        @Override
        public void onConnected(long finished, boolean supportRanges) {

            frame.setStatus(Frame.STATUS_DOWNLOADING);
            if (isItemVisible(position)) {
                getViewHolder(position);
            }
        }

        @Override
        public void onCompleted() {

            // Status turns complete only when both files exist, whichever listener finishes last;
            // if the shape ends first the frame file is still missing, so the check fails and the
            // frame listener sets complete later.
            if (isFrameComplete(frame)) {
                frame.setStatus(Frame.STATUS_COMPLETE);
            }
            File frameImage = new File(frameDir, frame.getName());
            if (frameImage.isFile() && frameImage.exists()) {
            }
            // Off-screen rows are not touched; only the Frame fields keep the new state.
            if (isItemVisible(position)) {
                LibraryFrameAdapterForSingleImage.AppViewHolder holder = getViewHolder(position);
                holder.tvDownloadPerSize1.setText("100%");
                holder.progressBar1.setProgress(100);
                holder.progressBar_Layout1.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCanceled() {
            // Resets the shared Frame to not downloaded and clears its size text.
            frame.setStatus(Frame.STATUS_NOT_DOWNLOAD);
            frame.setDownloadPerSize("");
            if (isItemVisible(position)) {
                LibraryFrameAdapterForSingleImage.AppViewHolder holder = getViewHolder(position);
                holder.tvDownloadPerSize1.setText("");
            }
        }
    }

    /**
     * Reports the frame image download through the row's first progress bar and label, and on
     * completion saves the file path to the database and to the Frame.
     */
    class FrameDownloadListener implements DownloadListener {

        private Frame frame;
        private int position;

        /**
         * Download frame image listener
         *
         * @param position the position of frame
         * @param frame    the {@link Frame}
         */
        public FrameDownloadListener(int position, Frame frame) {
            this.frame = frame;
            this.position = position;
        }

        @Override
        public void onStarted() {

            frame.setStatus(Frame.STATUS_CONNECTING);
            if (isItemVisible(position)) {
                getViewHolder(position);
            }
        }

        @Override
        public void onConnecting() {

        }

        @Override
        public void onFailed(DownloadException e) {

            // Clears only the first label; the shape label is left as the shape listener set it.
            frame.setStatus(Frame.STATUS_DOWNLOAD_ERROR);
            frame.setDownloadPerSize("");
            if (isItemVisible(position)) {
                LibraryFrameAdapterForSingleImage.AppViewHolder holder = getViewHolder(position);
                holder.tvDownloadPerSize.setText("");
            }
            e.printStackTrace();
        }

        @Override
        public void onProgress(long finished, long total, int progress) {

            String downloadSize = formatDownloadSize(finished, total);
            frame.setProgress(progress);
            frame.setDownloadPerSize(downloadSize);
            frame.setStatus(Frame.STATUS_DOWNLOADING);
            if (isItemVisible(position)) {
                LibraryFrameAdapterForSingleImage.AppViewHolder holder = getViewHolder(position);
                holder.tvDownloadPerSize.setText(progress + "%");
                holder.progressBar.setProgress(progress);
            }
        }

        @Override
        public void onPaused() {

            frame.setStatus(Frame.STATUS_PAUSED);
            if (isItemVisible(position)) {
                getViewHolder(position);
            }
        }

        @Override
        public void onConnected(long finished, boolean supportRanges) {

            frame.setStatus(Frame.STATUS_DOWNLOADING);
            if (isItemVisible(position)) {
                getViewHolder(position);
            }
        }

        @Override
        public void onCompleted() {

            // Same both-files check as the shape listener, so completion does not depend on which
            // download ends first.
            if (isFrameComplete(frame)) {
                frame.setStatus(Frame.STATUS_COMPLETE);
            }
            File frameImage = new File(frameDir, frame.getName());
            if (frameImage.isFile() && frameImage.exists()) {
                // The database row and the in-memory frame are updated whenever the downloaded
                // file exists, whether or not the row is on screen.
                frameLoader.updateFrameImage(frame.getNoofimage(), frame.getId(), frameImage.getAbsolutePath());
                frame.setImage(frameImage.getAbsolutePath());
                frame.setDownloaded(true);
            }
            if (isItemVisible(position)) {
                LibraryFrameAdapterForSingleImage.AppViewHolder holder = getViewHolder(position);
                holder.tvDownloadPerSize.setText("100%");
                holder.progressBar.setProgress(100);
                holder.progressBar_Layout.setVisibility(View.GONE);
                // Also hides the download icon, which only this listener does.
                holder.downloadPIP.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCanceled() {
            frame.setStatus(Frame.STATUS_NOT_DOWNLOAD);
            frame.setDownloadPerSize("");
            if (isItemVisible(position)) {
                LibraryFrameAdapterForSingleImage.AppViewHolder holder = getViewHolder(position);
                holder.tvDownloadPerSize.setText("");
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_frame);
        // Created before setupRecyclerView, which reads frames through it.
        frameLoader = new FrameDatabaseHelper(activity);
        setupToolbar();
        setupRecyclerView();
        adContainer = findViewById(R.id.ad_view_container);
        adPlaceholder = findViewById(R.id.ad_view_placeholder);
        if (ConsentManager.getInstance(this).canRequestAds()) {
            // Posting delays setupAd until the container has been laid out, so getAdSize can
            // usually read its real width.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    LibraryFrameActivityforSingleimage.this.setupAd();
                }
            });
        } else {
            // With no consent no AdView is created, so adView stays null and the lifecycle methods
            // skip it.
            adPlaceholder.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's up arrow is handled; other items return false so they are processed
        // elsewhere.
        if (menuItem.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setupAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.frame_selection_banner_placement));
        // Clears anything already in the container before adding the new banner.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // On failure only the placeholder is hidden; the container's visibility is left as
                // it was.
                adPlaceholder.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The container is made visible only once an ad has actually loaded.
                adContainer.setVisibility(View.VISIBLE);
                adPlaceholder.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns an anchored adaptive banner size for the current orientation, using the container
     * width converted from pixels to dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        // A width of 0 means the container has not been measured yet, so the full screen width is
        // used.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // For example 1080 pixels at density 2.625 gives 411.43, truncated to 411 dp.
        int adWidth = (int) (adWidthPixels / density);
        // Adaptive banner size for the container width in dp
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onPause() {
        // adView is null when consent was refused or the posted setupAd has not run yet.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        // pauseAll acts on the shared DownloadManager instance, so leaving this screen stops every
        // queued download, not only the ones started here. onResume starts this list's again.
        DownloadManager.getInstance().pauseAll();
    }

    @Override
    protected void onResume() {

        super.onResume();
        if (adView != null) adView.resume();
        // Downloads that onPause paused are started again
        for (int i = 0; i < frames.size(); i++) {
            Frame frame = (Frame) frames.get(i);
            if (frame.getStatus() == Frame.STATUS_PAUSED) {
                // The view argument is not read by onFrameSelected; names and URLs are rebuilt and
                // both shape and frame downloads are queued again for this position.
                onFrameSelected(null, i, frame);
            }
        }

    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        // The adapter's item is cast to Frame and handled like a direct selection.
        onFrameSelected(view, position, (Frame) item);
    }

    /**
     * Converts bytes to megabytes with two decimals; 1572864 of 3145728 bytes gives "1.50M/3.00M",
     * and a total of 0 gives "0.00M" for that part.
     */
    private String formatDownloadSize(long currSize, long totalSize) {

        float currSizeM = currSize / (1024.0f * 1024);
        float totalSizeM = totalSize / (1024.0f * 1024);
        DecimalFormat decimalFormat = LibraryFrameActivityforSingleimage.decimalFormat;
        return decimalFormat.format(currSizeM) + "M" + "/" + decimalFormat.format(totalSizeM) + "M";
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity goes away.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The frame and its shape download side by side into one Frame, so it reads complete only
     * once both files are in frameDir.
     */
    private boolean isFrameComplete(Frame frame) {
        // isFile is false both for a missing path and for a directory, so either case counts as
        // not complete.
        return new File(frameDir, frame.getName()).isFile() && new File(frameDir, frame.getShapename1()).isFile();
    }

    /**
     * findViewHolderForAdapterPosition returns null when no view is bound at that position, which
     * is why callers check isItemVisible first.
     */
    private LibraryFrameAdapterForSingleImage.AppViewHolder getViewHolder(int position) {
        return (LibraryFrameAdapterForSingleImage.AppViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }
    /**
     * Returns boolean result if the item is visible or not
     *
     * @param position the position of item.
     * @return if item is visible return true other false
     */
    private boolean isItemVisible(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        // With no laid-out items both positions are -1 (RecyclerView.NO_POSITION), so any real
        // position is reported as not visible.
        return firstVisiblePosition <= position && position <= lastVisiblePosition;
    }

    /**
     * Keeps the list's scroll position and clears scrollPending once scrolling stops.
     */
    class ScrollOffsetListener extends RecyclerView.OnScrollListener {
        private int scrollOffset = 0;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // scrollPending is cleared only when the list comes to rest, not on every state
            // change.
            if (scrollPending && newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollPending = false;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // computeVerticalScrollOffset gives the distance in pixels that the content has been
            // scrolled from the top, replacing the previous value after each scroll.
            scrollOffset = recyclerView.computeVerticalScrollOffset();
        }
    }


}
