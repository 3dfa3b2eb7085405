/*
 * Shows a two-column grid of frames loaded from the local frame database by image count, and lets
 * the user either unlock them by watching a rewarded ad or download each frame's three image
 * files. A row click goes through onItemClick to onFrameClicked: a stored preference equal to
 * "ads2" opens a watch-ads dialog that leads to showRewardedAd, and any other value builds the
 * frame's file names and URLs from its id and starts three downloads into a LoveFrame folder.
 * Three listener classes, one per file, write status and progress into the same Frame object and
 * refresh the row only while it is on screen. Choosing photos goes through the system photo picker
 * or an in-app selection screen and ends in adapter.openFrameEditor with file paths. onCreateView
 * must run before any click, since it creates the database, preferences and loading dialog that
 * these paths read.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.contract.PickMultipleVisualMedia;
import androidx.activity.result.contract.PickVisualMedia;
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
import com.zenroro.collage.photo.editor.frame.Adapters.DoubleFrameFragmentAdapter;
import com.zenroro.collage.photo.editor.frame.Models.Frame;
import com.zenroro.collage.photo.editor.frame.R;

import dmax.dialog.SpotsDialog;

import app.collage.data.AppUtils;
import app.collage.data.FrameDatabaseHelper;
import app.collage.data.ConsentManager;
import app.collage.data.ImageSelectionListener;
import app.collage.data.MediaSelectionLauncher;
import app.collage.data.SpacingItemDecoration;

import model.ImageItem;

import config.MediaType;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import download.DownloadException;
import download.DownloadListener;
import download.DownloadManager;
import download.DownloadRequest;

public class DoubleFrameFragment extends Fragment implements ImageSelectionListener, DoubleFrameFragmentAdapter.OnFrameSelectListener {
    /**
     * Pattern "0.00" always prints two decimals and at least one integer digit, so 0.5 formats as
     * "0.50"; formatProgress is its only user.
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.00");
    /**
     * Replaced in setupRecyclerView by the database result. onFrameClicked and onResume index it
     * by adapter position, and each download listener keeps that same index for its row.
     */
    ArrayList frames = new ArrayList();
    /**
     * Null until the first download-branch click in onFrameClicked assigns it. The three download
     * methods, isFrameComplete and each onCompleted all resolve file names against it.
     */
    File frameDirectory;
    FrameDatabaseHelper frameDatabase;
    DoubleFrameFragmentAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Image count passed to getFramesByImageCount when the grid is filled.
     */
    int frameCategory = 2;
    private boolean isScrolling;
    View rootView;

    private RewardedAd rewardedAd;
    Dialog watchAdsDialog;
    Button showAdsButton;
    ImageView dialogCancelIcon;
    TextView dialogTitle;
    /**
     * Set by the reward callback and read when the ad is dismissed, to choose between storing the
     * unlock and loading another ad.
     */
    private boolean rewardEarned = false;
    // True while no load is pending: none started yet (consent may allow none) or the last failed
    private boolean adLoadFailed = true;
    /**
     * File "myPref", private mode; holds the AppUtils.ads2Key value that decides between the ad
     * dialog and a download.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Shown by showRewardedAd when the user taps Watch before an ad has arrived. onAdLoaded treats
     * "dialog is showing" as the sign to display the ad at once.
     */
    SpotsDialog loadingDialog;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. The contract caps the pick at 2 items and hands back a list of
     * Uris, which is empty on cancel.
     */
    ActivityResultLauncher mediaPickerLauncher = registerForActivityResult(
            new PickMultipleVisualMedia(2),
            uris -> {
                handleSelectedUris(uris);
            });

    /**
     * Result channel for the in-app selection screen used below API 34; its result carries a
     * serializable List of ImageItem under the "data" extra.
     */
    ActivityResultLauncher multiPhotoLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult activityResult) {
                    // A cancelled selection leaves the grid unchanged.
                    if (activityResult.getResultCode() == Activity.RESULT_OK) {
                        List<ImageItem> photos = (List<ImageItem>) activityResult.getData().getSerializableExtra("data");
                        // Paths are collected in the order the selection screen returned them.
                        ArrayList<String> imagePaths = new ArrayList<>();
                        for (ImageItem imageItem : photos) {
                            imagePaths.add(imageItem.getPath());
                        }
                        // One path is enough on this route, while handleSelectedUris asks for two.
                        if (imagePaths.size() >= 1) {
                            adapter.openFrameEditor(new ArrayList<>(imagePaths));
                        }
                    }
                }
            });

    /**
     * Each download listener reaches into this fragment's recyclerView, frames and frameDirectory.
     * Every request on the shared DownloadManager is paused here, after the superclass step, and
     * onResume starts this list's paused frames again.
     */
    @Override
    public void onPause() {
        super.onPause();
        DownloadManager.getInstance().pauseAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only frames in STATUS_PAUSED are requeued, each with all three files and its list index
        // as the row position. Since the three listeners share one status field, a pause reported
        // by any of them marks the whole frame.
        for (int i = 0; i < this.frames.size(); i++) {
            Frame frame = (Frame) this.frames.get(i);
            if (frame.getStatus() == Frame.STATUS_PAUSED) {
                downloadShapeOne(i, frame.getShapeurl1(), frame);
                downloadShapeTwo(i, frame.getShapeurl2(), frame);
                downloadFrameImage(i, frame.getUrl(), frame);
            }
        }
    }

    @Override
    public void onFrameSelected() {

        // UPSIDE_DOWN_CAKE is API 34. There the system picker is limited to images, and the 2-item
        // cap comes from the launcher's contract.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            mediaPickerLauncher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(PickVisualMedia.ImageOnly.INSTANCE).build());
        } else {
            // Older devices get the in-app selection screen with counts of 2 and a banner
            // placement id; its result arrives in multiPhotoLauncher.
            MediaSelectionLauncher.launchMediaSelection(MediaType.getDefault(), 2,
                    2, 2, getString(R.string.image_selection_screen_banner_placement), requireActivity(), multiPhotoLauncher);
        }
    }

    private void setupRecyclerView() {
        this.recyclerView = this.rootView.findViewById(R.id.rvForDoubleFrame);
        // 2 columns, vertical, not reversed. isPositionVisible casts this manager
        // to LinearLayoutManager, which GridLayoutManager extends. Swapping in another manager
        // type would break that cast.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 2, GridLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.adapter = new DoubleFrameFragmentAdapter(requireActivity(), this);
        this.adapter.setClickListener(this);
        // Needs frameDatabase, which onCreateView creates just before calling this method.
        this.frames = this.frameDatabase.getFramesByImageCount(this.frameCategory);
        this.adapter.setFrames(this.frames);
        this.recyclerView.setAdapter(this.adapter);
        // Adds the item_offset dimension as spacing around every cell.
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(requireActivity(), R.dimen.item_offset));
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Updated on every scroll with the recycler's current vertical scroll offset.
            private int scrollOffset = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // isScrolling is cleared once scrolling settles.
                if (DoubleFrameFragment.this.isScrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    DoubleFrameFragment.this.isScrolling = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                this.scrollOffset = recyclerView.computeVerticalScrollOffset();
            }
        });
    }

    /**
     * The request's name and folder set where the file lands, which is the same path
     * isFrameComplete and onCompleted check later. frameUrl travels with the request; callers pass
     * frame.getUrl(), the URL also built into the request.
     */
    private void downloadFrameImage(int position, String frameUrl, Frame frame) {
        DownloadRequest request = new DownloadRequest.DownloadRequestBuilder().setName(frame.getName()).setUrl(frame.getUrl()).setFolder(this.frameDirectory).build();
        DownloadManager.getInstance().download(request, frameUrl, new MainFrameDownloadListener(position, frame));
    }

    /**
     * Same as downloadFrameImage, but for the first shape file, reported to
     * Shape1DownloadListener.
     */
    private void downloadShapeOne(int pos, String shapeUrl1, Frame frame) {
        DownloadRequest request = new DownloadRequest.DownloadRequestBuilder().setName(frame.getShapename1()).setUrl(frame.getShapeurl1()).setFolder(this.frameDirectory).build();
        DownloadManager.getInstance().download(request, shapeUrl1, new Shape1DownloadListener(pos, frame));
    }

    /**
     * Same again for the second shape file, reported to Shape2DownloadListener.
     */
    private void downloadShapeTwo(int pos, String shapeUrl2, Frame frame) {
        DownloadRequest request = new DownloadRequest.DownloadRequestBuilder().setName(frame.getShapename2()).setUrl(frame.getShapeurl2()).setFolder(this.frameDirectory).build();
        DownloadManager.getInstance().download(request, shapeUrl2, new Shape2DownloadListener(pos, frame));
    }

    // Byte counts shown in megabytes, e.g. "1.20M/3.45M"
    private String formatProgress(long downloaded, long total) {
        // Float division keeps fractions that integer division would drop: 524288 of 1048576 bytes
        // gives "0.50M/1.00M" rather than 0. The divisor 1048576 is 2^20 bytes.
        return DECIMAL_FORMAT.format(downloaded / 1048576.0f) + "M/" + DECIMAL_FORMAT.format(total / 1048576.0f) + "M";
    }

    private DoubleFrameFragmentAdapter.AppViewHolder getViewHolder(int pos) {
        // Gives null when no holder is bound at that position. The listeners call
        // isPositionVisible first to stay on rows that have one.
        return (DoubleFrameFragmentAdapter.AppViewHolder) this.recyclerView.findViewHolderForAdapterPosition(pos);
    }

    private boolean isPositionVisible(int position) {
        // Partly visible rows count as visible. On an empty list both finders return NO_POSITION
        // (-1), so no real position falls inside the range.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
        return firstVisible <= position && position <= lastVisible;
    }

    /**
     * The frame and its two shapes download side by side into one Frame, so it reads complete
     * only once all three files are in frameDirectory.
     */
    private boolean isFrameComplete(Frame frame) {
        return new File(this.frameDirectory, frame.getName()).isFile() && new File(this.frameDirectory, frame.getShapename1()).isFile()
                && new File(this.frameDirectory, frame.getShapename2()).isFile();
    }

    private void handleSelectedUris(List<Uri> uris) {
        // The photo picker delivers an empty list when the user cancels.
        if (!uris.isEmpty()) {
            Log.d("PhotoPicker", "Number of items selected: " + uris.size());
            // With the 2-item cap the list holds 1 or 2 Uris, so a single photo ends in the toast
            // and nothing opens.
            if (uris.size() >= 2) {
                ArrayList<String> imagePathList = new ArrayList<>();
                for (int i = 0; i < uris.size(); i++) {
                    String imagePath = this.getPathFromUri(uris.get(i));
                    imagePathList.add(imagePath);
                }
                adapter.openFrameEditor(new ArrayList<>(imagePathList));
            } else {
                Toast.makeText(requireActivity(), "Select 2 Photos", Toast.LENGTH_LONG).show();
            }
        } else {
            Log.d("PhotoPicker", "No media selected");
        }
    }

    private String getPathFromUri(Uri uri) {
        // Queries all columns. When no cursor comes back, the Uri's own path component is used
        // instead of the DATA column.
        Cursor cursor = requireActivity().getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            // Reads only the first row, which is the single item the Uri points to.
            cursor.moveToFirst();
            int colIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(colIdx);
            cursor.close();
            return path;
        }
    }

    public void onFrameClicked(View view, int position, Frame frame) {
        // Starts a load ahead of time only when consent allows ad requests; loadRewardedAd itself
        // does nothing while an ad is already held.
        if (ConsentManager.getInstance(requireActivity()).canRequestAds()) {
            loadRewardedAd();
        }

        // A value of "ads2" in any letter case means locked. The default "" and any other value,
        // such as "ads12" written after a reward, take the download branch.
        String key = preferences.getString(AppUtils.ads2Key, "");
        if (key.equalsIgnoreCase("ads2")) {

            // A new dialog is built on every locked click. Back and outside touches are turned off
            // below, so only the two buttons close it.
            watchAdsDialog = new Dialog(requireActivity(), R.style.Custom_Dialog);
            watchAdsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            watchAdsDialog.setContentView(R.layout.dialog_watch_ads);
            watchAdsDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            dialogTitle = watchAdsDialog.findViewById(R.id.dialogTitle);
            dialogTitle.setText("Watch Ads to Unlock All Double Frames");
            watchAdsDialog.show();
            watchAdsDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            watchAdsDialog.setCancelable(false);
            watchAdsDialog.setCanceledOnTouchOutside(false);

            // Tapping Watch closes the dialog whatever showRewardedAd managed to do.
            showAdsButton = (Button) watchAdsDialog.findViewById(R.id.btnshowads);
            showAdsButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // showRewardedAd shows a loaded ad, or else opens the loading dialog
                            // while one is loading. The watch-ads dialog is dismissed in all cases.
                            showRewardedAd();
                            AppUtils.dismissDialogWithCheck(watchAdsDialog);
                        }
                    });

            // The cancel icon only closes the dialog; the frame stays locked and nothing
            // downloads.
            dialogCancelIcon = watchAdsDialog.findViewById(R.id.icon_dialog_cancel);
            dialogCancelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.dismissDialogWithCheck(watchAdsDialog);
                }
            });

        } else {

            // Names come from the id of the frame at this position in frames and are written onto
            // the clicked frame. For id 7 they are love_2_7_frame.png, love_2_7_s1.png and
            // love_2_7_s2.png, and each URL is a fixed base folder plus that name.
            frame.setName("love_2_" + ((Frame) this.frames.get(position)).getId() + "_frame.png");
            frame.setUrl("https://downloads.example/ARM/app/StudioDev/LoveCollage/LoveFrame/" + ("love_2_" + ((Frame) this.frames.get(position)).getId() + "_frame.png"));
            frame.setShapename1("love_2_" + ((Frame) this.frames.get(position)).getId() + "_s1.png");
            frame.setShapeurl1("https://downloads.example/ARM/app/StudioDev/LoveCollage/LoveFrame/" + ("love_2_" + ((Frame) this.frames.get(position)).getId() + "_s1.png"));
            frame.setShapename2("love_2_" + ((Frame) this.frames.get(position)).getId() + "_s2.png");
            frame.setShapeurl2("https://downloads.example/ARM/app/StudioDev/LoveCollage/LoveFrame/" + ("love_2_" + ((Frame) this.frames.get(position)).getId() + "_s2.png"));
            // Reassigned on every download click, always to LoveFrame under the app's internal
            // files directory. A single mkdir is enough because getFilesDir already exists.
            this.frameDirectory = new File(String.valueOf(requireActivity().getFilesDir()), "LoveFrame");
            if (!this.frameDirectory.exists()) {
                this.frameDirectory.mkdir();
            }
            // The three downloads run independently, first shape, second shape, then frame.
            // Whichever listener finishes last finds all three files and sets STATUS_COMPLETE.
            downloadShapeOne(position, frame.getShapeurl1(), frame);
            downloadShapeTwo(position, frame.getShapeurl2(), frame);
            downloadFrameImage(position, frame.getUrl(), frame);
        }
    }

    private void loadRewardedAd() {
        // Only asks for an ad when none is held. adLoadFailed is cleared first so that a Watch tap
        // during the load shows the loading dialog. The ad unit id comes from a string resource.
        if (this.rewardedAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            this.adLoadFailed = false;
            RewardedAd.load(
                    requireActivity(),
                    getResources().getString(R.string.frame_download_revered_video),
                    adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Until the next load starts, adLoadFailed stops showRewardedAd from
                            // opening the loading dialog.
                            DoubleFrameFragment.this.rewardedAd = null;
                            if (DoubleFrameFragment.this.loadingDialog.isShowing()) {
                                DoubleFrameFragment.this.loadingDialog.dismiss();
                            }
                            adLoadFailed = true;
                        }

                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            // The ad is kept until used. If the loading dialog is up, the user has
                            // already tapped Watch, so the dialog closes and the ad shows at once.
                            DoubleFrameFragment.this.rewardedAd = rewardedAd;
                            if (DoubleFrameFragment.this.loadingDialog.isShowing()) {
                                DoubleFrameFragment.this.loadingDialog.dismiss();
                                DoubleFrameFragment.this.showRewardedAd();
                            }
                        }
                    });
        }
    }

    private void showRewardedAd() {
        if (rewardedAd != null) {
            // Set before show() so dismissal and failure are both caught. Either way the ad object
            // is dropped, since a rewarded ad is shown only once.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    DoubleFrameFragment.this.rewardedAd = null;
                    // After an earned reward, "ads12" is stored with a synchronous commit, so the
                    // next click skips the dialog and downloads. Without a reward another ad is
                    // loaded for the next try.
                    if (DoubleFrameFragment.this.rewardEarned) {
                        DoubleFrameFragment.this.preferencesEditor.putString(AppUtils.ads2Key, "ads12");
                        preferencesEditor.commit();
                    } else {
                        DoubleFrameFragment.this.loadRewardedAd();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // No reload here; the next frame click's loadRewardedAd starts one.
                    DoubleFrameFragment.this.rewardedAd = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                }
            });
            FragmentActivity activityContext = requireActivity();
            rewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d("TAG", "The user earned the reward.");
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();
                    // Only the flag is kept; it takes effect when onAdDismissedFullScreenContent
                    // runs.
                    DoubleFrameFragment.this.rewardEarned = true;
                }
            });
        } else if (!this.adLoadFailed) {
            this.loadingDialog.show();
        }
    }

    /**
     * Tracks the main frame image. Status values set by these callbacks: 0 cancelled, 1 started, 3
     * connected or in progress, 4 paused, 5 failed, 6 completed (once the shapes are in too). Views
     * are touched only for visible positions, because off-screen rows have no bound holder at that
     * index.
     */
    class MainFrameDownloadListener
            implements DownloadListener {
        /**
         * The same Frame object is given to all three listeners of one click, so its status,
         * progress and size text hold whatever the latest callback from any of them wrote.
         */
        private Frame frame;
        private int position;

        public MainFrameDownloadListener(int position, Frame frame) {
            this.frame = frame;
            this.position = position;
        }

        @Override
        public void onCanceled() {
            // Back to the not-downloaded state, and only the main file's percentage text is
            // cleared.
            this.frame.setStatus(Frame.STATUS_NOT_DOWNLOAD);
            this.frame.setDownloadPerSize("");
            if (DoubleFrameFragment.this.isPositionVisible(this.position)) {
                DoubleFrameFragmentAdapter.AppViewHolder holder = DoubleFrameFragment.this.getViewHolder(this.position);
                holder.tvDownloadPerSize.setText("");
            }
        }

        @Override
        public void onPaused() {
            // onResume uses this status to requeue the frame's downloads.
            this.frame.setStatus(Frame.STATUS_PAUSED);
            if (DoubleFrameFragment.this.isPositionVisible(this.position)) {
                DoubleFrameFragmentAdapter.AppViewHolder holder = DoubleFrameFragment.this.getViewHolder(this.position);
            }
        }

        @Override
        public void onStarted() {
            this.frame.setStatus(Frame.STATUS_CONNECTING);
            if (DoubleFrameFragment.this.isPositionVisible(this.position)) {
                DoubleFrameFragmentAdapter.AppViewHolder holder = DoubleFrameFragment.this.getViewHolder(this.position);
            }
        }

        @Override
        public void onConnecting() {
        }

        @Override
        public void onFailed(DownloadException exception) {
            this.frame.setStatus(Frame.STATUS_DOWNLOAD_ERROR);
            this.frame.setDownloadPerSize("");
            if (DoubleFrameFragment.this.isPositionVisible(this.position)) {
                DoubleFrameFragmentAdapter.AppViewHolder holder = DoubleFrameFragment.this.getViewHolder(this.position);
                holder.tvDownloadPerSize.setText("");
            }
            exception.printStackTrace();
        }

        @Override
        public void onConnected(long total, boolean resumable) {
            this.frame.setStatus(Frame.STATUS_DOWNLOADING);
            if (DoubleFrameFragment.this.isPositionVisible(this.position)) {
                DoubleFrameFragmentAdapter.AppViewHolder holder = DoubleFrameFragment.this.getViewHolder(this.position);
            }
        }

        @Override
        public void onProgress(long downloaded, long total, int progress) {
            // The frame stores the megabyte text, while the row shows the percentage; both come
            // from the same callback.
            String formattedProgress = DoubleFrameFragment.this.formatProgress(downloaded, total);
            this.frame.setProgress(progress);
            this.frame.setDownloadPerSize(formattedProgress);
            this.frame.setStatus(Frame.STATUS_DOWNLOADING);
            if (DoubleFrameFragment.this.isPositionVisible(this.position)) {
                DoubleFrameFragmentAdapter.AppViewHolder holder = DoubleFrameFragment.this.getViewHolder(this.position);
                holder.tvDownloadPerSize.setText(progress + "%");
                holder.progressBar.setProgress(progress);
            }
        }

        @Override
        public void onCompleted() {
            // Complete only when the two shapes are already present as well.
            if (DoubleFrameFragment.this.isFrameComplete(this.frame)) {
                this.frame.setStatus(Frame.STATUS_COMPLETE);
            }
            File file = new File(DoubleFrameFragment.this.frameDirectory, this.frame.getName());
            // The database and the in-memory frame, which a row bound later reads, get the
            // absolute path only when the downloaded file is present under frameDirectory with the
            // frame's name.
            if (file.isFile() && file.exists()) {
                DoubleFrameFragment.this.frameDatabase.updateFrameImage(this.frame.getNoofimage(), this.frame.getId(), file.getAbsolutePath());
                this.frame.setImage(file.getAbsolutePath());
                this.frame.setDownloaded(true);
            }
            if (DoubleFrameFragment.this.isPositionVisible(this.position)) {
                DoubleFrameFragmentAdapter.AppViewHolder holder = DoubleFrameFragment.this.getViewHolder(this.position);
                holder.tvDownloadPerSize.setText("100%");
                holder.progressBar.setProgress(100);
                // This hides the progress area and the download badge for this row.
                holder.progressBar_Layout.setVisibility(View.GONE);
                holder.downloadPIP.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirrors MainFrameDownloadListener for the first shape file, but it drives the holder's views
     * ending in 1 and never writes to the database or the frame's image path.
     */
    class Shape1DownloadListener implements DownloadListener {
        private Frame frame;
        private int position;

        public Shape1DownloadListener(int position, Frame frame) {
            this.frame = frame;
            this.position = position;
        }

        @Override
        public void onCanceled() {
            // Resets the whole frame's status even though only this shape was cancelled.
            this.frame.setStatus(Frame.STATUS_NOT_DOWNLOAD);
            this.frame.setDownloadPerSize("");
            if (DoubleFrameFragment.this.isPositionVisible(this.position)) {
                DoubleFrameFragmentAdapter.AppViewHolder holder = DoubleFrameFragment.this.getViewHolder(this.position);
                holder.tvDownloadPerSize1.setText("");
            }
        }

        @Override
        public void onPaused() {
            this.frame.setStatus(Frame.STATUS_PAUSED);
            // onResume reads this status to restart all three downloads.
            if (DoubleFrameFragment.this.isPositionVisible(this.position)) {
                DoubleFrameFragmentAdapter.AppViewHolder holder = DoubleFrameFragment.this.getViewHolder(this.position);
            }
        }

        @Override
        public void onStarted() {
            this.frame.setStatus(Frame.STATUS_CONNECTING);
            if (DoubleFrameFragment.this.isPositionVisible(this.position)) {
                DoubleFrameFragmentAdapter.AppViewHolder holder = DoubleFrameFragment.this.getViewHolder(this.position);
            }
        }

        @Override
        public void onConnecting() {
        }

        @Override
        public void onFailed(DownloadException exception) {
            this.frame.setStatus(Frame.STATUS_DOWNLOAD_ERROR);
            this.frame.setDownloadPerSize("");
            if (DoubleFrameFragment.this.isPositionVisible(this.position)) {
                DoubleFrameFragmentAdapter.AppViewHolder holder = DoubleFrameFragment.this.getViewHolder(this.position);
                holder.tvDownloadPerSize1.setText("");
            }
            exception.printStackTrace();
        }

        @Override
        public void onConnected(long total, boolean resumable) {
            this.frame.setStatus(Frame.STATUS_DOWNLOADING);
            if (DoubleFrameFragment.this.isPositionVisible(this.position)) {
                DoubleFrameFragmentAdapter.AppViewHolder holder = DoubleFrameFragment.this.getViewHolder(this.position);
            }
        }

        @Override
        public void onProgress(long downloaded, long total, int progress) {
            String formattedProgress = DoubleFrameFragment.this.formatProgress(downloaded, total);
            // Overwrites the shared progress and size fields also written by the other two
            // listeners.
            this.frame.setProgress(progress);
            this.frame.setDownloadPerSize(formattedProgress);
            this.frame.setStatus(Frame.STATUS_DOWNLOADING);
            if (DoubleFrameFragment.this.isPositionVisible(this.position)) {
                DoubleFrameFragmentAdapter.AppViewHolder holder = DoubleFrameFragment.this.getViewHolder(this.position);
                holder.tvDownloadPerSize1.setText(progress + "%");
                holder.progressBar1.setProgress(progress);
            }
        }

        @Override
        public void onCompleted() {
            // Same three-file check as the main listener, so the shapes can also be the last to
            // finish.
            if (DoubleFrameFragment.this.isFrameComplete(this.frame)) {
                this.frame.setStatus(Frame.STATUS_COMPLETE);
            }
            File file = new File(DoubleFrameFragment.this.frameDirectory, this.frame.getName());
            if (file.isFile()) {
                boolean exists = file.exists();
            }
            if (DoubleFrameFragment.this.isPositionVisible(this.position)) {
                DoubleFrameFragmentAdapter.AppViewHolder holder = DoubleFrameFragment.this.getViewHolder(this.position);
                holder.tvDownloadPerSize1.setText("100%");
                holder.progressBar1.setProgress(100);
                // Hides only this shape's progress area; the download badge is hidden only by the
                // main listener.
                holder.progressBar_Layout1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirrors Shape1DownloadListener for the second shape file, driving the holder's views ending
     * in 2.
     */
    class Shape2DownloadListener implements DownloadListener {
        private Frame frame;
        private int position;

        public Shape2DownloadListener(int position, Frame frame) {
            this.frame = frame;
            this.position = position;
        }

        @Override
        public void onCanceled() {
            // As with the first shape, the status of the whole frame goes back to not-downloaded.
            this.frame.setStatus(Frame.STATUS_NOT_DOWNLOAD);
            this.frame.setDownloadPerSize("");
            if (DoubleFrameFragment.this.isPositionVisible(this.position)) {
                DoubleFrameFragmentAdapter.AppViewHolder holder = DoubleFrameFragment.this.getViewHolder(this.position);
                holder.tvDownloadPerSize2.setText("");
            }
        }

        @Override
        public void onPaused() {
            this.frame.setStatus(Frame.STATUS_PAUSED);
            if (DoubleFrameFragment.this.isPositionVisible(this.position)) {
                DoubleFrameFragmentAdapter.AppViewHolder holder = DoubleFrameFragment.this.getViewHolder(this.position);
            }
        }

        @Override
        public void onStarted() {
            this.frame.setStatus(Frame.STATUS_CONNECTING);
            if (DoubleFrameFragment.this.isPositionVisible(this.position)) {
                DoubleFrameFragmentAdapter.AppViewHolder holder = DoubleFrameFragment.this.getViewHolder(this.position);
            }
        }

        @Override
        public void onConnecting() {
        }

        @Override
        public void onFailed(DownloadException exception) {
            this.frame.setStatus(Frame.STATUS_DOWNLOAD_ERROR);
            this.frame.setDownloadPerSize("");
            if (DoubleFrameFragment.this.isPositionVisible(this.position)) {
                DoubleFrameFragmentAdapter.AppViewHolder holder = DoubleFrameFragment.this.getViewHolder(this.position);
                holder.tvDownloadPerSize2.setText("");
            }
            exception.printStackTrace();
        }

        @Override
        public void onConnected(long total, boolean resumable) {
            this.frame.setStatus(Frame.STATUS_DOWNLOADING);
            if (DoubleFrameFragment.this.isPositionVisible(this.position)) {
                DoubleFrameFragmentAdapter.AppViewHolder holder = DoubleFrameFragment.this.getViewHolder(this.position);
            }
        }

        @Override
        public void onProgress(long downloaded, long total, int progress) {
            String formattedProgress = DoubleFrameFragment.this.formatProgress(downloaded, total);
            // Progress here also overwrites the values the other two listeners stored on the
            // frame.
            this.frame.setProgress(progress);
            this.frame.setDownloadPerSize(formattedProgress);
            this.frame.setStatus(Frame.STATUS_DOWNLOADING);
            if (DoubleFrameFragment.this.isPositionVisible(this.position)) {
                DoubleFrameFragmentAdapter.AppViewHolder holder = DoubleFrameFragment.this.getViewHolder(this.position);
                holder.tvDownloadPerSize2.setText(progress + "%");
                holder.progressBar2.setProgress(progress);
            }
        }

        @Override
        public void onCompleted() {
            // Sets STATUS_COMPLETE only if the frame file and both shapes are on disk.
            if (DoubleFrameFragment.this.isFrameComplete(this.frame)) {
                this.frame.setStatus(Frame.STATUS_COMPLETE);
            }
            File file = new File(DoubleFrameFragment.this.frameDirectory, this.frame.getName());
            if (file.isFile()) {
                boolean exists = file.exists();
            }
            if (DoubleFrameFragment.this.isPositionVisible(this.position)) {
                DoubleFrameFragmentAdapter.AppViewHolder holder = DoubleFrameFragment.this.getViewHolder(this.position);
                holder.tvDownloadPerSize2.setText("100%");
                holder.progressBar2.setProgress(100);
                // Hides only the second shape's progress area.
                holder.progressBar_Layout2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(View
                                                 view, int position, Object item) {
        // Receives clicks from the adapter listener set in setupRecyclerView. An item that is not
        // a Frame would throw ClassCastException here.
        onFrameClicked(view, position, (Frame) item);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup group, Bundle bundle) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        this.rootView = layoutInflater.inflate(R.layout.fragment_double_frame, group, false);
        // Must come before setupRecyclerView, which reads the frame list from this database.
        this.frameDatabase = new FrameDatabaseHelper(requireActivity());
        setupRecyclerView();
        // Must exist before any row click: onFrameClicked reads preferences, and the ad callbacks
        // read loadingDialog.
        preferences = requireActivity().getSharedPreferences("myPref", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        loadingDialog = new SpotsDialog(requireActivity(), "Loading Rewarded Video Ads...", R.style.Custom);
        // Starts ad SDK setup with an empty completion callback; ad loads wait until a frame
        // click.
        MobileAds.initialize(requireActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        return this.rootView;
    }
}
