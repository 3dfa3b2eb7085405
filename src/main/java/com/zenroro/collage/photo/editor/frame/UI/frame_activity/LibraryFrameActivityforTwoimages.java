/*
 * Shows a two-column grid of frames for one image count, read from the frame database, and
 * downloads a tapped frame's image plus two shape masks into the app's private LoveFrame folder. A
 * tap goes through onItemClick to prepareFrameDownload, which fills in names and URLs from the
 * frame's id and starts three downloads. Each download has its own listener class that updates the
 * one shared Frame object and, when that row is on screen, its progress views. onPause pauses
 * every download and onResume restarts frames left in STATUS_PAUSED. An adaptive banner is loaded
 * after layout, and only when consent allows ad requests.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zenroro.collage.photo.editor.frame.Adapters.LibraryFrameAdapterForDoubleimages;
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

/**
 * Gets grid taps through ImageSelectionListener, because setupRecyclerView registers this activity
 * as the adapter's click listener.
 */
public class LibraryFrameActivityforTwoimages extends AppCompatActivity implements ImageSelectionListener{
    Activity activity = this;
    /**
     * Two-decimal format for megabyte figures, so 1572864 bytes prints as 1.50.
     */
    private static final DecimalFormat SIZE_FORMAT = new DecimalFormat("0.00");
    RecyclerView recyclerView;
    LibraryFrameAdapterForDoubleimages adapter;
    int imageCount;
    /**
     * Set by prepareFrameDownload before any download starts, then read by the request builders,
     * isFrameComplete and the listeners' onCompleted. It stays null until the first download is
     * prepared.
     */
    File frameDir;
    FrameDatabaseHelper frameDatabase;
    /**
     * Frame objects from the database, passed to the adapter, so an index here is the same as an
     * adapter position. prepareFrameDownload, onResume and the listeners all index by that
     * position.
     */
    ArrayList frames=new ArrayList();
    private AdView adView;
    private FrameLayout adContainer;
    private LinearLayout adPlaceholder;
    /**
     * Cleared by ScrollTracker once scrolling comes to rest.
     */
    private boolean scrollPending;
    /**
     * Makes the toolbar the action bar with a back arrow. Its home item is handled in
     * onOptionsItemSelected. getSupportActionBar is non-null here because a toolbar was just set.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        actionBar.setDisplayHomeAsUpEnabled(true);
        TextView title=findViewById(R.id.toolbar_title);
        title.setText("Library");
    }
    /**
     * Must run after frameDatabase is created, because it queries frames from it. The launching
     * intent must carry the int extra noOfImage. Without any extras, getExtras() returns null and
     * the call fails.
     */
    private void setupRecyclerView() {
        recyclerView =findViewById(R.id.rvallframe2);
        // Two columns stacked vertically, so rows fill left to right.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        imageCount=getIntent().getExtras().getInt("noOfImage");
        adapter=new LibraryFrameAdapterForDoubleimages(activity);
        adapter.setClickListener(this);
        // Loads only the frames whose image count matches the extra, and keeps them in frames so
        // positions can be resolved later.
        frames=frameDatabase.getFramesByImageCount(imageCount);
        adapter.setFrames(frames);
        recyclerView.setAdapter(adapter);
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(activity, R.dimen.item_offset);
        recyclerView.addItemDecoration(spacingItemDecoration);
        // Records scroll state while the user moves through the grid.
        recyclerView.addOnScrollListener(new ScrollTracker());
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById. frameDatabase must exist before
        // setupRecyclerView queries it.
        setContentView(R.layout.activity_library_frame2);
        frameDatabase = new FrameDatabaseHelper(activity);
        setupToolbar();
        setupRecyclerView();
        adContainer = findViewById(R.id.ad_view_container);
        adPlaceholder = findViewById(R.id.ad_view_placeholder);
        // Ads are requested only when the consent manager allows it. Otherwise the placeholder is
        // hidden so no empty ad space is left.
        if (ConsentManager.getInstance(this).canRequestAds()) {
            // Posting defers loadAd until the container has been laid out, so buildAdSize can read
            // a real width instead of 0.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            });
        } else {
            adPlaceholder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // The AdView exists only if loadAd ran, hence the null check. It is destroyed before the
        // activity goes away.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // The toolbar back arrow acts like the system back button. Any other item returns false so
        // it is handled elsewhere.
        if(id==android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return false;
    }
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        // Pauses every download the singleton manager holds, not only this screen's. The
        // listeners' onPaused set STATUS_PAUSED, which onResume looks for.
        DownloadManager.getInstance().pauseAll();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // the downloads onPause paused start again
        for (int i = 0; i < frames.size(); i++) {
            Frame frame = (Frame) frames.get(i);
            if (frame.getStatus() == Frame.STATUS_PAUSED) {
                prepareFrameDownload(null, i, frame);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, Object objectFrame) {
        // The adapter hands over the tapped item as Object; here it is treated as a Frame.
        Frame frame=(Frame) objectFrame;
        prepareFrameDownload(view,position,frame);
    }
    /**
     * Builds every name and URL from the id of the frame stored at position in frames, not from
     * the passed frame's id. For id 7 the names are love_2_7_frame.png, love_2_7_s1.png and
     * love_2_7_s2.png, and each URL is a fixed remote folder plus that name. Each call overwrites
     * the earlier values.
     */
    public void prepareFrameDownload(View v, int position, Frame frame){
        frame.setName("love_2_"+((Frame)frames.get(position)).getId()+"_frame.png");
        frame.setUrl("http://cdn.example/LoveCollage/LoveFrame/love_2_"+((Frame)frames.get(position)).getId()+"_frame.png");
        frame.setShapename1("love_2_"+((Frame)frames.get(position)).getId()+"_s1.png");
        frame.setShapeurl1("http://cdn.example/LoveCollage/LoveFrame/love_2_"+((Frame)frames.get(position)).getId()+"_s1.png");
        frame.setShapename2("love_2_"+((Frame)frames.get(position)).getId()+"_s2.png");
        frame.setShapeurl2("http://cdn.example/LoveCollage/LoveFrame/love_2_"+((Frame)frames.get(position)).getId()+"_s2.png");
        // The folder sits under the app's files directory. mkdir creates only this last level,
        // which is enough because getFilesDir already exists.
        frameDir = new File(String.valueOf(getFilesDir()), "LoveFrame");
        if (!frameDir.exists()){
            frameDir.mkdir();
        }

        // Both shape masks and the frame image are downloaded into the LoveFrame folder
        startShapeOneDownload(position,frame.getShapeurl1(),frame);
        startShapeTwoDownload(position,frame.getShapeurl2(),frame);
        // All three downloads are handed to the manager together, so they may finish in any order.
        // That is why each listener's onCompleted checks isFrameComplete instead of assuming it
        // finished last.
        startFrameDownload(position, frame.getUrl(), frame);
    }

    private void startFrameDownload(int position, String url, Frame frame) {

        // The builder takes the URL from the frame rather than from the url argument. The two hold
        // the same value, since prepareFrameDownload passes frame.getUrl().
        DownloadRequest request = getDownloadRequestPrimaryData(url, frame);
        FrameDownloadListener listener = new FrameDownloadListener(position, frame);
        DownloadManager.getInstance().download(request, url, listener);
    }

    /**
     * Saves the frame image under frame.getName() inside frameDir. frameDir must already be set,
     * which prepareFrameDownload does before starting any download.
     */
    private DownloadRequest getDownloadRequestPrimaryData(String url, Frame frame) {
        DownloadRequest.DownloadRequestBuilder builder = new DownloadRequest.DownloadRequestBuilder();
        builder.setName(frame.getName()).
                setUrl(frame.getUrl()).
                        setFolder(frameDir);

        return builder.build();
    }
    private void startShapeOneDownload(int position, String url, Frame frame) {
        DownloadRequest request = getDownloadRequestPrimaryDatashapeone(url, frame);
        ShapeOneDownloadListener listener = new ShapeOneDownloadListener(position, frame);
        DownloadManager.getInstance().download(request, url, listener);
    }

    /**
     * Same request shape as the frame image, but for the first shape mask's name and URL.
     */
    private DownloadRequest getDownloadRequestPrimaryDatashapeone(String url, Frame frame) {
        DownloadRequest.DownloadRequestBuilder builder = new DownloadRequest.DownloadRequestBuilder();
        builder.setName(frame.getShapename1()).
                setUrl(frame.getShapeurl1()).
                        setFolder(frameDir);



        return builder.build();
    }
    private void startShapeTwoDownload(int position, String url, Frame frame) {
        DownloadRequest request = getDownloadRequestPrimaryDatashapetwo(url, frame);
        ShapeTwoDownloadListener listener = new ShapeTwoDownloadListener(position, frame);
        DownloadManager.getInstance().download(request, url, listener);
    }

    /**
     * Same request shape again, for the second shape mask.
     */
    private DownloadRequest getDownloadRequestPrimaryDatashapetwo(String url, Frame frame) {
        DownloadRequest.DownloadRequestBuilder builder = new DownloadRequest.DownloadRequestBuilder();
        builder.setName(frame.getShapename2()).
                setUrl(frame.getShapeurl2()).
                        setFolder(frameDir);



        return builder.build();
    }
    /**
     * Converts the available width from pixels to dp for an anchored adaptive banner. For example,
     * 1080 px at density 2.75 gives 392 dp after the int cast drops the fraction. If the container
     * has not been measured, its width is 0 and the full screen width is used instead.
     */
    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    private void loadAd() {
        // A new AdView is created on each call. removeAllViews clears any earlier view from the
        // container before the new one is added.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.frame_selection_banner_placement));
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // On failure only the placeholder is hidden and the container is left as it was. On
        // success the container is shown and the placeholder hidden.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                adPlaceholder.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
                adPlaceholder.setVisibility(View.GONE);
            }
        });
    }
    // The frame and both shapes download side by side into one Frame, so it reads complete only
    // once all three files are in frameDir
    private boolean isFrameComplete(Frame frame) {
        return new File(frameDir, frame.getName()).isFile() && new File(frameDir, frame.getShapename1()).isFile()
                && new File(frameDir, frame.getShapename2()).isFile();
    }
    /**
     * Float division keeps the fraction that integer division would drop. For example, 1572864 of
     * 3145728 bytes gives 1.50M/3.00M.
     */
    private String formatSizeProgress(long downloaded, long total) {
        return SIZE_FORMAT.format(1f * downloaded / (1024 * 1024)) + "M/" +
                SIZE_FORMAT.format(1f * total / (1024 * 1024)) + "M";
    }
    private boolean isPositionVisible(int position) {
        // The cast holds because GridLayoutManager extends LinearLayoutManager. The first and last
        // positions include partly visible rows, so a row half off screen still counts as visible.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
        return firstVisibleItemPosition <= position && position <= lastVisibleItemPosition;
    }
    private LibraryFrameAdapterForDoubleimages.AppViewHolder getViewHolder(int position) {
        // Returns null when no bound holder exists for the position. Callers therefore use it only
        // after isPositionVisible confirms the row is on screen.
        return (LibraryFrameAdapterForDoubleimages.AppViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }
    /**
     * Callbacks for the frame image download. Position and frame are fixed when the download
     * starts. Only this listener stores the result in the database and marks the frame downloaded.
     */
    class FrameDownloadListener implements DownloadListener {
        private Frame frame;
        private int position;

        public FrameDownloadListener(int position, Frame frame){
            this.frame = frame;
            this.position = position;
        }
        @Override
        public void onPaused() {
            // Setting STATUS_PAUSED is what lets onResume find this frame and restart its
            // downloads.
            frame.setStatus(Frame.STATUS_PAUSED);
            if (isPositionVisible(position)){
                LibraryFrameAdapterForDoubleimages.AppViewHolder viewHolder = getViewHolder(position);
            }
        }
        @Override
        public void onCanceled() {
            // A cancelled download returns the frame to not downloaded and clears the size text in
            // both the model and the visible row.
            frame.setStatus(Frame.STATUS_NOT_DOWNLOAD);
            frame.setDownloadPerSize("");
            if (isPositionVisible(position)){
                LibraryFrameAdapterForDoubleimages.AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize.setText("");
            }
        }
        @Override
        public void onStarted() {
            frame.setStatus(Frame.STATUS_CONNECTING);
            if (isPositionVisible(position)){
                LibraryFrameAdapterForDoubleimages.AppViewHolder viewHolder = getViewHolder(position);
            }

        }
        @Override
        public void onConnected(long sofar, boolean isResumed) {
            frame.setStatus(Frame.STATUS_DOWNLOADING);
            if (isPositionVisible(position)){
                LibraryFrameAdapterForDoubleimages.AppViewHolder viewHolder = getViewHolder(position);
            }
        }
        @Override
        public void onProgress(long downloaded, long total, int percent) {

            // The model is updated even when the row is off screen, so the value is there when the
            // row is bound again. The three listeners write to one Frame, so its progress and size
            // reflect whichever file reported last.
            String downloadPerSize = formatSizeProgress(downloaded, total);
            frame.setProgress(percent);
            frame.setDownloadPerSize(downloadPerSize);
            frame.setStatus(Frame.STATUS_DOWNLOADING);
            if (isPositionVisible(position)) {
                LibraryFrameAdapterForDoubleimages.AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize.setText(percent + "%");
                viewHolder.progressBar.setProgress(percent);
            }
        }
        @Override
        public void onCompleted() {
            // Marks the frame complete only when the frame image and both masks exist in frameDir.
            // If a mask is still downloading, that mask's listener sets the status when it
            // finishes.
            if (isFrameComplete(frame)) {
                frame.setStatus(Frame.STATUS_COMPLETE);
            }
            // Stores the absolute path in the database, keyed by image count and id, and points
            // the in-memory frame at the local file.
            File file = new File(frameDir, frame.getName());
            if (file.isFile() && file.exists()) {
                frameDatabase.updateFrameImage(frame.getNoofimage(), frame.getId(), file.getAbsolutePath());
                frame.setImage(file.getAbsolutePath());
                frame.setDownloaded(true);
            }

            // Shows 100% and then hides this row's frame progress layout and its download
            // indicator.
            if (isPositionVisible(position)) {
                LibraryFrameAdapterForDoubleimages.AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize.setText("100%");
                viewHolder.progressBar.setProgress(100);
                viewHolder.progressBar_Layout.setVisibility(View.GONE);
                viewHolder.downloadPIP.setVisibility(View.GONE);
            }
        }
        @Override
        public void onFailed(DownloadException e) {
            // Marks the frame as failed and clears its size text. The exception is only printed,
            // so no retry happens here.
            frame.setStatus(Frame.STATUS_DOWNLOAD_ERROR);
            frame.setDownloadPerSize("");
            if (isPositionVisible(position)){
                LibraryFrameAdapterForDoubleimages.AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize.setText("");
            }
            e.printStackTrace();
        }
        @Override
        public void onConnecting() {

        }

    }
    /**
     * Callbacks for the first shape mask. They drive the row's views whose names end in 1 and
     * write nothing to the database.
     */
    class ShapeOneDownloadListener implements DownloadListener {
        private Frame frame;
        private int position;
        public ShapeOneDownloadListener(int position, Frame frame){
            this.frame = frame;
            this.position = position;
        }
        @Override
        public void onPaused() {
            frame.setStatus(Frame.STATUS_PAUSED);
            if (isPositionVisible(position)){
                LibraryFrameAdapterForDoubleimages.AppViewHolder viewHolder = getViewHolder(position);
            }
        }
        @Override
        public void onCanceled() {
            frame.setStatus(Frame.STATUS_NOT_DOWNLOAD);
            frame.setDownloadPerSize("");
            if (isPositionVisible(position)){
                LibraryFrameAdapterForDoubleimages.AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize1.setText("");
            }
        }
        @Override
        public void onStarted() {
            frame.setStatus(Frame.STATUS_CONNECTING);
            if (isPositionVisible(position)){
                LibraryFrameAdapterForDoubleimages.AppViewHolder viewHolder = getViewHolder(position);
            }

        }
        @Override
        public void onConnected(long sofar, boolean isResumed) {
            frame.setStatus(Frame.STATUS_DOWNLOADING);
            if (isPositionVisible(position)){
                LibraryFrameAdapterForDoubleimages.AppViewHolder viewHolder = getViewHolder(position);
            }
        }
        @Override
        public void onProgress(long downloaded, long total, int percent) {

            String downloadPerSize = formatSizeProgress(downloaded, total);
            frame.setProgress(percent);
            frame.setDownloadPerSize(downloadPerSize);
            frame.setStatus(Frame.STATUS_DOWNLOADING);
            if (isPositionVisible(position)) {
                LibraryFrameAdapterForDoubleimages.AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize1.setText(percent + "%");
                viewHolder.progressBar1.setProgress(percent);
            }
        }
        @Override
        public void onCompleted() {
            // Whichever of the three downloads finishes last finds all files present and sets
            // STATUS_COMPLETE.
            if (isFrameComplete(frame)) {
                frame.setStatus(Frame.STATUS_COMPLETE);
            }
            File file = new File(frameDir, frame.getName());
            if (file.isFile() && file.exists()) {

            }

            if (isPositionVisible(position)) {
                LibraryFrameAdapterForDoubleimages.AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize1.setText("100%");
                viewHolder.progressBar1.setProgress(100);
                // Hides only the first mask's progress layout. The download indicator is hidden by
                // the frame listener.
                viewHolder.progressBar_Layout1.setVisibility(View.GONE);
            }
        }
        @Override
        public void onFailed(DownloadException e) {
            frame.setStatus(Frame.STATUS_DOWNLOAD_ERROR);
            frame.setDownloadPerSize("");
            if (isPositionVisible(position)){
                LibraryFrameAdapterForDoubleimages.AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize1.setText("");
            }
            e.printStackTrace();
        }
        @Override
        public void onConnecting() {

        }

    }
    /**
     * Callbacks for the second shape mask. They drive the row's views whose names end in 2 and,
     * like the first mask's, write nothing to the database.
     */
    class ShapeTwoDownloadListener implements DownloadListener {
        private Frame frame;
        private int position;
        public ShapeTwoDownloadListener(int position, Frame frame){
            this.frame = frame;
            this.position = position;
        }
        @Override
        public void onPaused() {
            frame.setStatus(Frame.STATUS_PAUSED);
            if (isPositionVisible(position)){
                LibraryFrameAdapterForDoubleimages.AppViewHolder viewHolder = getViewHolder(position);
            }
        }
        @Override
        public void onCanceled() {
            frame.setStatus(Frame.STATUS_NOT_DOWNLOAD);
            frame.setDownloadPerSize("");
            if (isPositionVisible(position)){
                LibraryFrameAdapterForDoubleimages.AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize2.setText("");
            }
        }
        @Override
        public void onStarted() {
            frame.setStatus(Frame.STATUS_CONNECTING);
            if (isPositionVisible(position)){
                LibraryFrameAdapterForDoubleimages.AppViewHolder viewHolder = getViewHolder(position);
            }

        }
        @Override
        public void onConnected(long sofar, boolean isResumed) {
            frame.setStatus(Frame.STATUS_DOWNLOADING);
            if (isPositionVisible(position)){
                LibraryFrameAdapterForDoubleimages.AppViewHolder viewHolder = getViewHolder(position);
            }
        }
        @Override
        public void onProgress(long downloaded, long total, int percent) {

            String downloadPerSize = formatSizeProgress(downloaded, total);
            frame.setProgress(percent);
            frame.setDownloadPerSize(downloadPerSize);
            frame.setStatus(Frame.STATUS_DOWNLOADING);
            if (isPositionVisible(position)) {
                LibraryFrameAdapterForDoubleimages.AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize2.setText(percent + "%");
                viewHolder.progressBar2.setProgress(percent);
            }
        }
        @Override
        public void onCompleted() {
            // The same three-file check as the other listeners, so completion does not depend on
            // which download ends last.
            if (isFrameComplete(frame)) {
                frame.setStatus(Frame.STATUS_COMPLETE);
            }
            File file = new File(frameDir, frame.getName());
            if (file.isFile() && file.exists()) {

            }

            if (isPositionVisible(position)) {
                LibraryFrameAdapterForDoubleimages.AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize2.setText("100%");
                viewHolder.progressBar2.setProgress(100);
                // Hides only the second mask's progress layout once it reaches 100%.
                viewHolder.progressBar_Layout2.setVisibility(View.GONE);
            }
        }
        @Override
        public void onFailed(DownloadException e) {
            frame.setStatus(Frame.STATUS_DOWNLOAD_ERROR);
            frame.setDownloadPerSize("");
            if (isPositionVisible(position)){
                LibraryFrameAdapterForDoubleimages.AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize2.setText("");
            }
            e.printStackTrace();
        }
        @Override
        public void onConnecting() {

        }

    }
    /**
     * Watches the grid's scrolling. It keeps the latest vertical offset and clears scrollPending
     * when scrolling settles.
     */
    class ScrollTracker extends RecyclerView.OnScrollListener {

        /**
         * The vertical scroll offset in pixels as the RecyclerView computes it, refreshed on every
         * scroll event.
         */
        private int scrollOffset = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The flag is cleared only when the grid reaches SCROLL_STATE_IDLE. Dragging or
            // settling states leave it unchanged.
            if (scrollPending && newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollPending = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollOffset = recyclerView.computeVerticalScrollOffset();
        }
    }

}
