/*
 * Shows a two-column grid of frames loaded from the frame database for one image count, and
 * downloads each tapped frame's image and shape image into an app-private folder, with progress
 * drawn on the row while it is visible. Taps are gated by a preference flag: while it reads
 * "ads1", a dialog offers a rewarded ad, and earning the reward rewrites the flag so later taps
 * download directly. Two listeners turn download callbacks into Frame status and row progress,
 * sharing the frames list, frameDir and the RecyclerView. When the adapter reports a frame chosen,
 * an image picker opens and the picked paths go to the adapter's frame editor. Downloads are
 * paused in onPause and paused frames restart in onResume.
 */
package app.textedit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.contract.PickVisualMedia;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zenroro.collage.photo.editor.frame.Adapters.SingleFrameFragmentAdapter;
import com.zenroro.collage.photo.editor.frame.Adapters.SingleFrameFragmentAdapter.AppViewHolder;
import com.zenroro.collage.photo.editor.frame.Models.Frame;
import com.zenroro.collage.photo.editor.frame.R;

import dmax.dialog.SpotsDialog;

import app.collage.data.AppUtils;
import app.collage.data.ConsentManager;
import app.collage.data.FrameDatabaseHelper;
import app.collage.data.ImageSelectionListener;
import app.collage.data.MediaSelectionLauncher;
import app.collage.data.SpacingItemDecoration;

import model.ImageItem;

import config.MediaType;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import download.DownloadException;
import download.DownloadListener;
import download.DownloadManager;
import download.DownloadRequest;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the adapter's frame-selection callback and its item-click listener, so picking a frame
 * and tapping a row both come back here.
 */
public class SingleFrameFragment extends Fragment implements ImageSelectionListener, SingleFrameFragmentAdapter.FrameSelectionCallback {

    RecyclerView frameList;
    SingleFrameFragmentAdapter frameAdapter;
    FrameDatabaseHelper frameDb;
    /**
     * Raw list of Frame objects in adapter order, so the position a download listener or onResume
     * holds indexes both this list and the matching row.
     */
    ArrayList frames = new ArrayList();
    View rootView;
    Dialog watchAdsDialog;
    Button showAdsButton;
    ImageView cancelIcon;
    /**
     * Image count passed to getFramesByImageCount, so the grid holds the frames for that many
     * photos; nothing here changes it from 1.
     */
    int pageNumber = 1;
    /**
     * Set in onFrameClicked before any download starts, so it is null until the first unlocked
     * tap; the listeners and isFrameComplete resolve file names against it.
     */
    File frameDir;
    SpotsDialog loadingDialog;
    SharedPreferences prefs;
    /**
     * Created once in onCreateView; the ad dismissal callback writes the unlock flag through it.
     */
    SharedPreferences.Editor prefsEditor;
    private RewardedAd rewardedAd;
    /**
     * Set by the reward listener and read when the ad is dismissed; nothing here sets it back to
     * false.
     */
    private boolean rewardEarned = false;
    // True while no load is pending: none started yet (consent may allow none) or the last failed
    private boolean adLoadFailed = true;
    /**
     * Two decimal places for the megabyte figures built in formatSize.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    TextView dialogTitle;
    private boolean scrollPending;
    /**
     * Registered as a field initializer so the launcher exists before the fragment starts; the
     * callback receives the single picked Uri, or null when the picker is closed without a choice.
     */
    ActivityResultLauncher<PickVisualMediaRequest> photoPickerLauncher =
            registerForActivityResult(new PickVisualMedia(), uri -> handleSelectedUri(uri));
    /**
     * Result path for the older media picker: on RESULT_OK the "data" extra is read as a list of
     * ImageItem and each item's path is collected.
     */
    ActivityResultLauncher multiPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        ArrayList<String> imagePaths = new ArrayList<>();
                        List<ImageItem> imageItems = (List<ImageItem>) result.getData().getSerializableExtra("data");
                        Iterator<ImageItem> it = imageItems.iterator();
                        while (it.hasNext()) {
                            imagePaths.add(it.next().getPath());
                        }
                        // An empty selection opens nothing; one or more paths go to the adapter's
                        // editor as a fresh list.
                        if (imagePaths.size() >= 1) {
                            frameAdapter.openFrameEditor(new ArrayList<>(imagePaths));
                        }
                    }
                }
            });

    /**
     * Must run after frameDb is created, since it loads the frames for pageNumber; the same
     * adapter is registered as both selection callback and item listener, and the list is handed
     * to it before it is attached.
     */
    private void initRecycler() {
        this.frameList = this.rootView.findViewById(R.id.rvallframe);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(requireActivity(), 2, RecyclerView.VERTICAL, false);
        this.frameList.setLayoutManager(mGridLayoutManager);
        this.frameAdapter = new SingleFrameFragmentAdapter(requireActivity(), this);
        this.frameAdapter.setListener(this);
        this.frames = frameDb.getFramesByImageCount(pageNumber);
        this.frameAdapter.replaceItems(this.frames);
        this.frameList.setAdapter(this.frameAdapter);
        this.frameList.addItemDecoration(new SpacingItemDecoration(requireActivity(), R.dimen.item_offset));
        this.frameList.addOnScrollListener(new SingleFrameFragment.ScrollListener());
    }

    /**
     * Records the vertical scroll offset and clears scrollPending once the list stops moving.
     */
    class ScrollListener extends RecyclerView.OnScrollListener {
        private int scrollY = 0;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // scrollPending clears once scrolling stops.
            if (SingleFrameFragment.this.scrollPending && newState == RecyclerView.SCROLL_STATE_IDLE) {
                SingleFrameFragment.this.scrollPending = false;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // computeVerticalScrollOffset gives the offset in pixels from the top of the content.
            this.scrollY = recyclerView.computeVerticalScrollOffset();
        }
    }

    /**
     * The file is saved in frameDir under frame.getName(), the name isFrameComplete and
     * onCompleted later look up; progress goes to the row's first progress bar through
     * FrameDownloadListener.
     */
    private void downloadFrame(int position, String downloadUrl, Frame frame) {
        DownloadRequest download = new DownloadRequest.DownloadRequestBuilder()
                .setName(frame.getName())
                .setUrl(frame.getUrl())
                .setFolder(frameDir)
                .build();
        DownloadManager.getInstance().download(download, downloadUrl, new FrameDownloadListener(position, frame));
    }

    /**
     * Same as downloadFrame but for the shape image, saved under getShapename1() and reported
     * through ShapeDownloadListener to the row's second progress bar.
     */
    private void downloadShape(int position, String downloadUrl, Frame frame) {
        DownloadRequest download = new DownloadRequest.DownloadRequestBuilder()
                .setName(frame.getShapename1())
                .setUrl(frame.getShapeurl1())
                .setFolder(frameDir)
                .build();
        DownloadManager.getInstance().download(download, downloadUrl, new ShapeDownloadListener(position, frame));
    }

    /**
     * Turns each callback of one frame-image download into a Frame status and, when the row is on
     * screen, into the row's first set of progress views.
     */
    class FrameDownloadListener implements DownloadListener {
        private Frame frame;
        private int position;

        public FrameDownloadListener(int position, Frame frame) {
            this.frame = frame;
            this.position = position;
        }

        @Override
        public void onStarted() {
            // The status follows the last callback: 1 started, 3 progressing or resumed, 4 paused,
            // 0 cancelled, 5 error, 6 complete (once the frame and its shape are both in).
            frame.setStatus(Frame.STATUS_CONNECTING);
            if (isItemVisible(position)) {
                getViewHolder(position);
            }
        }

        @Override
        public void onProgress(long finishedBytes, long totalBytes, int progress) {
            // The Frame keeps the size text, e.g. "1.50M/3.00M", while the visible row shows only
            // the percentage.
            String size = formatSize(finishedBytes, totalBytes);
            frame.setProgress(progress);
            frame.setDownloadPerSize(size);
            frame.setStatus(Frame.STATUS_DOWNLOADING);
            if (isItemVisible(position)) {
                AppViewHolder holder = getViewHolder(position);
                holder.tvDownloadPerSize.setText(progress + "%");
                holder.progressBar.setProgress(progress);
            }
        }

        @Override
        public void onConnecting() {
        }

        @Override
        public void onConnected(long totalBytes, boolean isResumeSupported) {
            frame.setStatus(Frame.STATUS_DOWNLOADING);
            if (isItemVisible(position)) {
                getViewHolder(position);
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
        public void onCanceled() {
            frame.setStatus(Frame.STATUS_NOT_DOWNLOAD);
            // Clearing the stored size text keeps a row bound later from showing a stale figure.
            frame.setDownloadPerSize("");
            if (isItemVisible(position)) {
                AppViewHolder holder = getViewHolder(position);
                holder.tvDownloadPerSize.setText("");
            }
        }

        @Override
        public void onFailed(DownloadException e) {
            frame.setStatus(Frame.STATUS_DOWNLOAD_ERROR);
            frame.setDownloadPerSize("");
            if (isItemVisible(position)) {
                AppViewHolder holder = getViewHolder(position);
                holder.tvDownloadPerSize.setText("");
            }
            e.printStackTrace();
        }

        @Override
        public void onCompleted() {
            // Frame and shape run side by side, so whichever finishes second finds both files and
            // marks the frame complete; the one that finishes first leaves the status from its
            // last progress callback.
            if (isFrameComplete(frame)) {
                frame.setStatus(Frame.STATUS_COMPLETE);
            }
            File file = new File(frameDir, frame.getName());
            // The database row and the in-memory frame, which a row bound later reads, are updated
            // only when the file actually landed in frameDir. The row is keyed by the frame's image
            // count and its id.
            if (file.isFile() && file.exists()) {
                frameDb.updateFrameImage(frame.getNoofimage(), frame.getId(), file.getAbsolutePath());
                frame.setImage(file.getAbsolutePath());
                frame.setDownloaded(true);
            }
            // Besides showing 100%, hides the progress layout and the download icon; only this
            // listener hides the icon.
            if (isItemVisible(position)) {
                AppViewHolder holder = getViewHolder(position);
                holder.tvDownloadPerSize.setText("100%");
                holder.progressBar.setProgress(100);
                holder.progressBar_Layout.setVisibility(View.GONE);
                holder.downloadPIP.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Divides bytes by 1048576 to get megabytes, e.g. 524288 of 2097152 bytes gives "0.50M/2.00M".
     */
    private String formatSize(long finishedBytes, long totalBytes) {
        return decimalFormat.format(((float) finishedBytes / (float) (1024 * 1024))) + "M/"
                + decimalFormat.format(((float) totalBytes / (float) (1024 * 1024))) + "M";
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no laid-out view, which is
     * why callers check isItemVisible first.
     */
    private SingleFrameFragmentAdapter.AppViewHolder getViewHolder(int position) {
        return (SingleFrameFragmentAdapter.AppViewHolder) this.frameList.findViewHolderForAdapterPosition(position);
    }

    /**
     * The cast holds because GridLayoutManager extends LinearLayoutManager. The range is
     * inclusive: with visible positions 2 to 7, position 7 passes and 8 does not.
     */
    private boolean isItemVisible(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.frameList.getLayoutManager();
        return layoutManager.findFirstVisibleItemPosition() <= position && position <= layoutManager.findLastVisibleItemPosition();
    }

    /**
     * The frame and its shape download side by side into one Frame, so it reads complete only once
     * both files are in frameDir.
     */
    private boolean isFrameComplete(Frame frame) {
        return new File(frameDir, frame.getName()).isFile() && new File(frameDir, frame.getShapename1()).isFile();
    }

    /**
     * Mirrors FrameDownloadListener for the shape image but drives the row's second views
     * (tvDownloadPerSize1, progressBar1, progressBar_Layout1) and does not write the database or
     * hide the download icon.
     */
    class ShapeDownloadListener implements DownloadListener {
        private Frame frame;
        private int position;

        public ShapeDownloadListener(int position, Frame frame) {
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
        public void onProgress(long finishedBytes, long totalBytes, int progress) {
            // Writes into the same Frame fields as the frame download, so the status and size text
            // show whichever of the two downloads reported last.
            String size = formatSize(finishedBytes, totalBytes);
            frame.setProgress(progress);
            frame.setDownloadPerSize(size);
            frame.setStatus(Frame.STATUS_DOWNLOADING);
            if (isItemVisible(position)) {
                AppViewHolder holder = getViewHolder(position);
                holder.tvDownloadPerSize1.setText(progress + "%");
                holder.progressBar1.setProgress(progress);
            }
        }

        @Override
        public void onConnecting() {
        }

        @Override
        public void onConnected(long totalBytes, boolean isResumeSupported) {
            frame.setStatus(Frame.STATUS_DOWNLOADING);
            if (isItemVisible(position)) {
                getViewHolder(position);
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
        public void onCanceled() {
            frame.setStatus(Frame.STATUS_NOT_DOWNLOAD);
            frame.setDownloadPerSize("");
            if (isItemVisible(position)) {
                AppViewHolder holder = getViewHolder(position);
                holder.tvDownloadPerSize1.setText("");
            }
        }

        @Override
        public void onFailed(DownloadException e) {
            frame.setStatus(Frame.STATUS_DOWNLOAD_ERROR);
            frame.setDownloadPerSize("");
            if (isItemVisible(position)) {
                AppViewHolder holder = getViewHolder(position);
                holder.tvDownloadPerSize1.setText("");
            }
            e.printStackTrace();
        }

        @Override
        public void onCompleted() {
            // Same completion test as the frame listener, so the shape finishing second also marks
            // the frame complete.
            if (isFrameComplete(frame)) {
                frame.setStatus(Frame.STATUS_COMPLETE);
            }
            File file = new File(frameDir, frame.getName());
            if (file.isFile() && file.exists()) {

            }
            if (isItemVisible(position)) {
                AppViewHolder holder = getViewHolder(position);
                holder.tvDownloadPerSize1.setText("100%");
                holder.progressBar1.setProgress(100);
                holder.progressBar_Layout1.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // rootView must be inflated and frameDb created before initRecycler, which finds the list
        // inside rootView and queries the database.
        rootView = inflater.inflate(R.layout.fragment_single_frame, container, false);
        this.frameDb = new FrameDatabaseHelper(requireActivity());
        this.initRecycler();
        // Private preference file holding the unlock flag read in onFrameClicked.
        prefs = requireActivity().getSharedPreferences("myPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Shown by showRewardedAd while an ad is still loading; the load callbacks dismiss it.
        loadingDialog = new SpotsDialog(
                requireActivity(), "Loading Rewarded Video Ads...", R.style.Custom);
        // Starts the ads SDK on each view creation; the completion callback does nothing, so loads
        // are not held back until it finishes.
        MobileAds.initialize(requireActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull @NotNull InitializationStatus initializationStatus) {

            }
        });
        return rootView;
    }


    /**
     * Queries the content resolver for the picked Uri; with no cursor it falls back to the Uri's
     * own path, otherwise it reads the DATA column of the first row and closes the cursor.
     */
    private String getPathFromUri(Uri uri) {
        String path = null;
        Cursor cursor = requireActivity().getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            path = uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            path = cursor.getString(idx);
            cursor.close();
        }
        return path;
    }

    /**
     * A null Uri means the picker closed with no choice and is only logged.
     */
    private void handleSelectedUri(Uri uri) {
        if (uri != null) {
            ArrayList<String> imagePaths = new ArrayList<>();
            Log.d("PhotoPicker", "Selected URI: " + uri);
            imagePaths.add(getPathFromUri(uri));
            // The list always holds exactly one path here, the one just added.
            if (imagePaths.size() >= 1) {
                // An exception from opening the editor is printed and sent to Crashlytics, so a
                // bad pick does not crash the fragment.
                try {
                    frameAdapter.openFrameEditor(new ArrayList<>(imagePaths));
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } else {
            Log.d("PhotoPicker", "No media selected");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pauses every download the shared DownloadManager holds, not only those started
        // here. onResume starts this list's paused frames again.
        DownloadManager.getInstance().pauseAll();
    }

    /**
     * Restarts the shape, then the frame download, for each frame left in STATUS_PAUSED, passing
     * its list index so progress lands on the matching row.
     */
    @Override
    public void onResume() {
        super.onResume();
        for (int i = 0; i < frames.size(); i++) {
            Frame frame = (Frame) frames.get(i);
            if (frame.getStatus() == Frame.STATUS_PAUSED) {
                downloadShape(i, frame.getShapeurl1(), frame);
                downloadFrame(i, frame.getUrl(), frame);
            }
        }
    }

    /**
     * On Android 14 and later it opens the system photo picker for images only, whose result
     * reaches handleSelectedUri; earlier versions launch the older media picker, whose result
     * returns through multiPickerLauncher.
     */
    @Override
    public void onFrameSelected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            photoPickerLauncher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(PickVisualMedia.ImageOnly.INSTANCE)
                    .build());
        } else {
            MediaSelectionLauncher.launchMediaSelection(
                    MediaType.getDefault(), 1, 1, 1,
                    getString(R.string.image_selection_screen_banner_placement), requireActivity(),
                    multiPickerLauncher);
        }

    }

    @Override
    public void onItemClick(@NotNull View view, int position, @NotNull Object item) {
        onFrameClicked(view, position, (Frame) item);
    }

    /**
     * Starts loading a rewarded ad whenever consent allows, even if the tap then downloads
     * directly; loadRewardedAd skips the load while an ad is already held.
     */
    public void onFrameClicked(View view, int position, Frame frame) {
        if (ConsentManager.getInstance(requireActivity()).canRequestAds()) {
            loadRewardedAd();
        }
        // While the flag reads "ads1" the frames stay locked behind a rewarded ad
        if (prefs.getString(AppUtils.ads1Key, "").equalsIgnoreCase("ads1")) {


            // The dialog cannot be cancelled by back or an outside touch, so only the show-ads
            // button or the cancel icon closes it.
            watchAdsDialog = new Dialog(requireActivity(), R.style.Custom_Dialog);
            watchAdsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            watchAdsDialog.setContentView(R.layout.dialog_watch_ads);
            watchAdsDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            dialogTitle = watchAdsDialog.findViewById(R.id.dialogTitle);
            dialogTitle.setText("Watch Ads to Unlock All Single Frames");
            watchAdsDialog.show();
            watchAdsDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            watchAdsDialog.setCancelable(false);
            watchAdsDialog.setCanceledOnTouchOutside(false);
            showAdsButton = watchAdsDialog.findViewById(R.id.btnshowads);
            showAdsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If an ad is still loading, this shows the loading dialog and onAdLoaded shows
                    // the ad once it arrives. The watch dialog is dismissed either way.
                    showRewardedAd();
                    AppUtils.dismissDialogWithCheck(watchAdsDialog);
                }
            });

            cancelIcon = watchAdsDialog.findViewById(R.id.icon_dialog_cancel);
            cancelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.dismissDialogWithCheck(watchAdsDialog);
                }
            });


        } else {

            // File names and URLs come from the tapped row's id; for id 7 they are
            // "love_1_7_frame.png" and "love_1_7_s1.png" under the LoveFrame folder of the content
            // host.
            frame.setName("love_" + 1 + "_" + ((Frame) frames.get(position)).getId() + "_frame.png");
            frame.setUrl("https://content.example/LoveFrame/" + "love_" + 1 + "_" + ((Frame) frames.get(position)).getId() + "_frame.png");
            frame.setShapename1("love_" + 1 + "_" + ((Frame) frames.get(position)).getId() + "_s1.png");
            frame.setShapeurl1("https://content.example/LoveFrame/" + "love_" + 1 + "_" + ((Frame) frames.get(position)).getId() + "_s1.png");

            // frameDir lives in the app's internal files directory and is set before either
            // download starts, since the listeners resolve completed files against it.
            this.frameDir = new File(String.valueOf(requireActivity().getFilesDir()), "LoveFrame");
            if (!frameDir.exists()) {
                this.frameDir.mkdir();
            }
            // The shape starts first and both then run side by side; completion is judged by
            // isFrameComplete, not by the order they finish.
            downloadShape(position, frame.getShapeurl1(), frame);
            downloadFrame(position, frame.getUrl(), frame);
        }
    }

    /**
     * A load starts only while no ad is held. Setting adLoadFailed to false marks a load as
     * pending, which showRewardedAd reads to decide whether to wait.
     */
    private void loadRewardedAd() {
        if (rewardedAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adLoadFailed = false;

            RewardedAd.load(requireActivity(), getResources().getString(R.string.frame_download_revered_video),
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Dismisses the loading dialog and marks no load pending, so a later
                            // tap on the button shows nothing instead of waiting forever.
                            rewardedAd = null;
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            adLoadFailed = true;
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            rewardedAd = ad;
                            // Show the ad right away if the user is already waiting for it
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                showRewardedAd();
                            }

                        }
                    });
        }
    }


    /**
     * Handles three cases: with an ad loaded it shows it; with a load pending it shows the loading
     * dialog and onAdLoaded shows the ad; with neither it does nothing.
     */
    private void showRewardedAd() {
        if (rewardedAd != null) {

            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    rewardedAd = null;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Each ad is shown once, so the reference is dropped. With the reward earned
                    // the flag becomes "ads11", which no longer matches "ads1", so later taps
                    // download directly; commit writes it synchronously. Without the reward the
                    // next ad is loaded.
                    rewardedAd = null;
                    if (rewardEarned) {
                        prefsEditor.putString(AppUtils.ads1Key, "ads11");
                        prefsEditor.commit();
                    } else {
                        loadRewardedAd();
                    }

                }
            });
            FragmentActivity activityContext = requireActivity();
            rewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    Log.d("TAG", "The user earned the reward.");
                    rewardItem.getAmount();
                    rewardItem.getType();
                    // Set before the ad is dismissed, so the dismissal callback sees it and
                    // unlocks the frames.
                    rewardEarned = true;
                }
            });
        } else if (!adLoadFailed) {
            // The ad is still loading: wait for it behind the loading dialog
            loadingDialog.show();
        }
    }


}
