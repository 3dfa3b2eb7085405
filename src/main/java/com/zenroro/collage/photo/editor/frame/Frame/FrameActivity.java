/*
 * Builds a photo frame editor: one or two photos picked earlier are placed into shaped slots of a
 * frame layout, edited slot by slot (swap, replace, rotate, flip, crop, filter), decorated with
 * image and text stickers, and saved as one image captured from captureLayout. onCreate runs
 * initToolbar, initViews, initTabLayout, initTextSticker, initClickListeners and initFrame in that
 * order, and the later steps use the views that initViews looks up. The parallel per-slot state in
 * imagePaths, bitmaps, imageViews, rotationAngles and filterIndexes shares one index, and
 * selectedImageIndex picks the slot that the quick controls, picker results, crop result and
 * FilterTask act on. A frame can be chosen from the in-screen list or from a library screen, and
 * both paths end in inflateFrameLayout.
 */
package com.zenroro.collage.photo.editor.frame.Frame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.contract.PickVisualMedia;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zenroro.collage.photo.editor.frame.Adapters.LibraryFrameAdapterForDoubleimages;
import com.zenroro.collage.photo.editor.frame.Adapters.LibraryFrameAdapterForSingleImage;
import com.zenroro.collage.photo.editor.frame.CustomClasses.CustomViewPager1;
import com.zenroro.collage.photo.editor.frame.CustomClasses.PorterShapeImageView;
import com.zenroro.collage.photo.editor.frame.Models.Frame;
import com.zenroro.collage.photo.editor.frame.Models.StickerData;
import com.zenroro.collage.photo.editor.frame.R;
import com.zenroro.collage.photo.editor.frame.Stickerview.StickerView;
import com.zenroro.collage.photo.editor.frame.UI.ShareActivity;
import com.zenroro.collage.photo.editor.frame.UI.StickerDownloadActivity;
import com.zenroro.collage.photo.editor.frame.UI.frame_activity.FrameCropActivity;
import com.zenroro.collage.photo.editor.frame.UI.frame_activity.LibraryFrameActivityforSingleimage;
import com.zenroro.collage.photo.editor.frame.UI.frame_activity.LibraryFrameActivityforTwoimages;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import dmax.dialog.SpotsDialog;

import adapter.FilterAdapter;
import adapter.FrameAdapter;

import app.collage.data.AppUtils;
import app.collage.data.ConsentManager;
import app.collage.data.FrameDatabaseHelper;
import app.collage.data.CollageCatalog;
import app.collage.data.ImageUtils;
import app.collage.data.MediaSelectionLauncher;
import app.collage.data.OutlineDragShadowBuilder;
import app.collage.data.PrefsHelper;

import gpu.GpuImageProcessor;

import id.zelory.compressor.Compressor;

import app.collage.picker.ImagePagerAdapter;

import model.ImageItem;

import config.MediaType;

import sticker.DrawableSticker;
import sticker.Sticker;
import sticker.TextEditor;

import app.textedit.TextEditFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * Acts as the click listener for the store button and the image slots, as the callback
 * FrameAdapter calls when a frame is tapped, and as the callback FilterAdapter calls when a filter
 * is tapped.
 */
public class FrameActivity extends AppCompatActivity implements View.OnClickListener, FrameAdapter.OnFrameSelectedListener, FilterAdapter.OnFilterSelectedListener {

    /**
     * Holds the text sticker that the create branch of addTextSticker built most recently;
     * onBackPressed adds it to stickerView again when the alternate bottom text layout is open.
     */
    public static TextEditor newTextSticker;
    /**
     * Holds the text sticker that addTextSticker updates; while it is null, the next
     * addTextSticker creates a new sticker instead. It is set when a text sticker is clicked and
     * cleared when one is removed or when the text tab is selected.
     */
    public static TextEditor activeTextSticker;
    /**
     * Static so that addDrawableSticker can reach it without an instance; it holds the view that
     * the most recent initViews call found.
     */
    public static StickerView stickerView;
    StickerAdapter stickerAdapter;
    RecyclerView stickerRecycler;
    /**
     * Index into AppUtils.imageList of the sticker pack opened last; it is passed to the download
     * screen and reused when that screen returns with request code 9.
     */
    int selectedStickerPosition;
    RelativeLayout stickerPanel;
    RelativeLayout downloadLayout;
    ViewPager stickerPager;
    ImagePagerAdapter stickerPagerAdapter;
    CircleIndicator stickerIndicator;
    Button downloadStickerButton;
    String stickerDirectoryName;
    /**
     * Slot whose image the quick controls, picker results, crop result and FilterTask change;
     * onClick sets it to 0 or 1 through showImageControls.
     */
    int selectedImageIndex;
    /**
     * Per-slot value, reset to 0 when a slot's photo is replaced and increased by 90 when the crop
     * button is pressed.
     */
    int[] rotationAngles;
    RelativeLayout controlLayout;
    LinearLayout quickControlLayout;
    LinearLayout topLayer;
    RelativeLayout bottomTextLayout;
    LinearLayout captureLayout;
    RelativeLayout bottomTextLayoutAlt;
    LinearLayout mainFrameLayout;
    /**
     * Per-slot filter position chosen in the filter list; FilterTask reads the entry of the
     * selected slot.
     */
    int[] filterIndexes;
    /**
     * Width of topLayer in dp, measured once per inflateFrameLayout after layout; screenHeightDp
     * is measured the same way.
     */
    int screenWidthDp;
    GpuImageProcessor filterProcessor;
    int screenHeightDp;
    /**
     * Frame size in dp computed from the screen size and frameType, then converted to pixels for
     * captureLayout.
     */
    int frameWidthDp;
    Button saveButton;
    int frameHeightDp;
    LinearLayout.LayoutParams frameLayoutParams;
    /**
     * Working bitmaps per slot, in the same order as imagePaths; rotate, flip, crop, replace and
     * swap update this list, and FilterTask reads from it.
     */
    ArrayList<Bitmap> bitmaps;
    View frameView;
    LinearLayout storeLayout;
    InputMethodManager imm;
    CustomViewPager1 textViewPager;
    LinearLayout textEditLayout;
    CustomViewPager1 mainViewPager;
    ImageView doneIcon;
    EditText addTextEditText;
    LinearLayout statusTextLayout;
    Animation slideUpAnimation;
    public TabLayout tabLayout;
    Animation slideDownAnimation;
    RecyclerView frameRecycler;
    AlertDialog saveDialog;
    RecyclerView filterRecycler;
    Button rateUsButton;
    /**
     * File path returned by ImageUtils.saveBitmap; ShareActivity receives it under
     * AppUtils.storePathKey.
     */
    String savedImagePath;
    FrameAdapter frameAdapter;
    SpotsDialog adLoadingDialog;
    FilterAdapter filterAdapter;
    /**
     * Set only after a successful load and cleared on load failure, dismissal or failed show, so a
     * non-null value means an ad is ready to show.
     */
    private InterstitialAd interstitialAd;
    String frameImage;
    /**
     * Layout resource name of the current frame; it also serves as the prefix of the shape files
     * that mask each slot.
     */
    String currentFrameName;
    int frameLayoutId;
    /**
     * In inflateFrameLayout, 0 gives a square frame and 1 a 2:3 portrait frame; any other value
     * keeps the previous size.
     */
    int frameType;
    /**
     * Number of photo slots; initViews sets it from the stored path list and a library result can
     * change it.
     */
    int imageCount;
    LinearLayoutManager frameLayoutManager;
    LinearLayoutManager filterLayoutManager;
    ImageView mainImage;
    PorterShapeImageView[] imageViews;
    LinearLayout frameListLayout;
    LinearLayout filterLayout;
    LinearLayoutManager stickerLayoutManager;
    LinearLayout stickerListLayout;
    Activity activity = this;
    public ArrayList<Frame> frames = new ArrayList<>();
    int frameId = 0;
    /**
     * inflateFrameLayout finds slot i through imageViewIds[i], so imageCount must not exceed these
     * two ids, and onClick maps them back to slots 0 and 1.
     */
    int[] imageViewIds = {R.id.touchImageView1, R.id.touchImageView2};
    ArrayList stickerFiles = new ArrayList<>();
    int selectedFilter = 0;
    /**
     * Filled on the first tap of the filter button; an empty list means it has not been loaded
     * yet.
     */
    ArrayList filters = new ArrayList<>();
    /**
     * Read by the cancel button to decide whether the filter panel is shown again.
     */
    boolean isFilterOpen = false;
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Becomes true at the start of saveImage; once set, back no longer asks for confirmation and
     * leaves the screen, after an ad if one is loaded.
     */
    private boolean isSaved = false;
    /**
     * Tells showAdAndContinue to open ShareActivity instead of finishing; it is set only by the
     * save dialog's button when an ad is ready.
     */
    boolean openShareAfterAd = false;

    /**
     * System photo picker used on API 34 and above; it calls onImagePicked with a null Uri when
     * the user picks nothing.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMedia = registerForActivityResult(
            new PickVisualMedia(), uri -> onImagePicked(uri));

    /**
     * Receives results from MediaSelectionLauncher on older versions; it expects a serializable
     * list of ImageItem under the extra "data".
     */
    ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // Any result other than RESULT_OK leaves the slot unchanged.
            if (result.getResultCode() == RESULT_OK) {
                List<ImageItem> selectedImages = (List<ImageItem>) result.getData().getSerializableExtra("data");
                ArrayList<String> paths = new ArrayList<>();
                for (ImageItem imageItem : selectedImages) {
                    paths.add(imageItem.getPath());
                }
                // Only the first returned path is used, and it goes into the slot selected when
                // the replace button was pressed.
                if (paths.size() >= 1) {
                    // The path is stored before decoding, so if compression throws IOException,
                    // imagePaths holds the new path while the view, tag and bitmaps keep the
                    // previous image.
                    imagePaths.set(selectedImageIndex, paths.get(0));
                    try {
                        // Decodes the file with the same Compressor settings that initViews uses,
                        // so replaced photos are decoded the same way as the originals.
                        Bitmap bitmap = new Compressor(activity).setQuality(0)
                                .compressToBitmap(new File(imagePaths.get(selectedImageIndex)));
                        imageViews[selectedImageIndex].setImageBitmap(bitmap);
                        // A new photo starts with no rotation recorded.
                        rotationAngles[selectedImageIndex] = 0;
                        // The tag holds the file path; the drag swap in enableImageSwap reads it
                        // to find the slot's index through getImageIndex.
                        imageViews[selectedImageIndex].setTag(imagePaths.get(selectedImageIndex));
                        bitmaps.set(selectedImageIndex, bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }
        }
    });

    /**
     * Reads the row for currentFrameName, copies its id, type and overlay image into fields,
     * resolves the layout resource of the same name, and fills the frame list with every frame for
     * the current imageCount, marking the current id. It also attaches the sticker pack adapter,
     * so initViews must have run first to set the recyclers, currentFrameName and imageCount.
     */
    private void initFrames() {
        stickerAdapter = new StickerAdapter(activity, AppUtils.imageList);
        stickerRecycler.setAdapter(stickerAdapter);
        FrameDatabaseHelper databaseHelper = new FrameDatabaseHelper(activity);
        // The returned frame is used without a check, so a row must exist for currentFrameName.
        Frame frame = databaseHelper.getFrameByLayout(currentFrameName);
        frameId = frame.getId();
        frameType = frame.getType();
        // getIdentifier resolves the name to a layout id at run time, which inflateFrameLayout
        // then inflates.
        frameLayoutId = getResources().getIdentifier(currentFrameName, "layout", getPackageName());
        frameImage = frame.getImage();
        frames.clear();
        // The list holds only frames with the same image count, so picking one of them never
        // changes imageCount.
        frames = databaseHelper.getFramesByImageCount(imageCount);
        frameAdapter = new FrameAdapter(activity, frames, frame.getId());
        frameRecycler.setAdapter(frameAdapter);
        frameAdapter.notifyDataSetChanged();
        databaseHelper.close();
    }

    /**
     * Inflates the frame layout into mainFrameLayout, sizes captureLayout once layout has run, and
     * binds every slot to its shape mask, bitmap, path tag and listeners. onFrameSelected and
     * onActivityResult empty mainFrameLayout before calling it, and frameLayoutId, frameImage,
     * imageCount and bitmaps must already be set.
     */
    private void inflateFrameLayout() {
        frameView = getLayoutInflater().inflate(frameLayoutId, mainFrameLayout, false);
        mainFrameLayout.addView(frameView);
        // Sizes are read in a layout listener because topLayer measures 0 until a layout pass has
        // run; the listener removes itself, so each inflate sizes the frame once.
        topLayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topLayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Pixels are converted to dp with the system density, for example 1080 px at
                // density 3.0 gives 360 dp.
                screenWidthDp = (int) (topLayer.getMeasuredWidth() / Resources.getSystem().getDisplayMetrics().density);
                screenHeightDp = (int) (topLayer.getMeasuredHeight() / Resources.getSystem().getDisplayMetrics().density);
                // With topLayer at 360 x 500 dp, type 0 takes the smaller side and gives a 360 x
                // 360 dp square.
                if (frameType == 0) {
                    // square frame sized by the smaller side
                    if (screenWidthDp >= screenHeightDp) {
                        frameWidthDp = screenHeightDp;
                        frameHeightDp = screenHeightDp;
                    } else {
                        frameWidthDp = screenWidthDp;
                        frameHeightDp = screenWidthDp;
                    }
                } else if (frameType == 1) {
                    // Type 1 keeps the full height and sets the width to two thirds of it, for
                    // example a 540 dp height gives 360 x 540 dp.
                    frameWidthDp = (int) (screenHeightDp / 1.5);
                    frameHeightDp = screenHeightDp;
                }
                int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frameWidthDp,
                        activity.getResources().getDisplayMetrics());
                int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frameHeightDp,
                        activity.getResources().getDisplayMetrics());
                frameLayoutParams = new LinearLayout.LayoutParams(widthPx, heightPx);
                // captureLayout is the view saveImage captures, so the saved picture takes this
                // aspect ratio.
                captureLayout.setLayoutParams(frameLayoutParams);
            }
        });
        // The per-slot arrays are reallocated on every inflate, so switching frames resets
        // recorded rotations and filter choices, while imagePaths and bitmaps carry over.
        rotationAngles = new int[imageCount];
        imageViews = new PorterShapeImageView[imageCount];
        filterIndexes = new int[imageCount];
        for (int i = 0; i < imageCount; i++) {
            rotationAngles[i] = 0;
            filterIndexes[i] = 0;
            imageViews[i] = frameView.findViewById(imageViewIds[i]);
        }
        mainImage = frameView.findViewById(R.id.mainImage);
        // Glide loads the frame's overlay picture into mainImage asynchronously.
        Glide.with(activity).load(frameImage).into(mainImage);
        // FramePath is a stored directory that holds the shape files of the frames.
        String framePath = PrefsHelper.getString(activity, "FramePath");
        for (int i = 0; i < imageCount; i++) {
            Log.d("frame", currentFrameName);
            // each image slot is masked by the frame's numbered shape file
            imageViews[i].setShape(Drawable.createFromPath(framePath + File.separator + currentFrameName + "_s" + (i + 1) + ".png"));
            // Each slot is filled from bitmaps rather than from the old view, so a filter that
            // FilterTask showed only in the view does not carry over to the new frame.
            imageViews[i].setImageBitmap(bitmaps.get(i));
            imageViews[i].setTag(imagePaths.get(i));
            // Taps go to onClick, which maps the view id to a slot and opens the quick controls.
            imageViews[i].setOnClickListener(this);
        }
        // The slot views are new after each inflate, so the long-press and drag listeners are
        // attached again.
        enableImageSwap();
    }

    /**
     * Wraps the drawable in a DrawableSticker and adds it to the static stickerView, which must
     * have been set by initViews.
     */
    public static void addDrawableSticker(Drawable drawable) {
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    /**
     * Opens the sticker pack at a position in AppUtils.imageList: it lists the pack's files and,
     * if there are any, shows them in the pager with a page indicator; otherwise it shows the
     * download layout so the pack can be fetched.
     */
    private void showStickerPack(int position) {
        selectedStickerPosition = position;
        stickerDirectoryName = ((StickerData) AppUtils.imageList.get(position)).getStickerDirectoryName();
        try {
            // If the lookup throws, stickerFiles keeps the list from the previous call.
            stickerFiles = CollageCatalog.findStickerFiles(stickerDirectoryName, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stickerFiles.size() > 0) {
            stickerPagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), stickerFiles, getResources());
            // Keeps up to four pages on each side of the current one in memory.
            stickerPager.setOffscreenPageLimit(4);
            stickerPager.setAdapter(stickerPagerAdapter);
            stickerIndicator.setViewPager(stickerPager);
            // Registering the indicator's observer lets its dots follow later changes to the
            // adapter's data.
            stickerPagerAdapter.registerDataSetObserver(stickerIndicator.getDataSetObserver());
            downloadLayout.setVisibility(View.GONE);
            // The slide-up animation plays only when the panel was hidden, so switching packs with
            // the panel already open does not replay it.
            if (stickerPanel.getVisibility() != View.VISIBLE) {
                stickerPanel.startAnimation(slideUpAnimation);
            }
            stickerPanel.setVisibility(View.VISIBLE);
        } else {
            downloadLayout.setVisibility(View.VISIBLE);
            stickerPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes the stored photo paths into bitmaps, looks up the views and hides the optional
     * panels, reads the frame name and type from the intent, and sets up the frame, filter and
     * sticker lists. It sets imageCount, bitmaps and the view fields that the later init steps and
     * every handler use.
     */
    private void initViews() {
        imagePaths = PrefsHelper.getStringList(activity, "selectedImgList");
        // An empty stored list gives imageCount 0, so no slots are created.
        imageCount = imagePaths.size();
        bitmaps = new ArrayList<>(imageCount);
        for (int i = 0; i < imageCount; i++) {
            try {
                bitmaps.add(new Compressor(activity).setQuality(0).compressToBitmap(new File(imagePaths.get(i))));
            } catch (IOException e) {
                e.printStackTrace();
                // An unreadable photo shows the placeholder image, so bitmaps keeps one entry per
                // path and the slot can still be replaced.
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.default_image));
            }
        }
        topLayer = findViewById(R.id.topLayer);
        captureLayout = findViewById(R.id.captureLayout);
        mainFrameLayout = findViewById(R.id.mainFrameLayout);
        frameListLayout = findViewById(R.id.llframe);
        controlLayout = findViewById(R.id.llControl);
        filterLayout = findViewById(R.id.llfilter);
        saveButton = findViewById(R.id.btnSave);
        storeLayout = findViewById(R.id.llstore);
        storeLayout.setOnClickListener(this);
        bottomTextLayout = findViewById(R.id.bottomTextLayout);
        bottomTextLayoutAlt = findViewById(R.id.bottomTextLayout1);
        bottomTextLayoutAlt.setVisibility(View.GONE);
        String defaultFrameName;
        // The default name applies only when the intent lacks "currentFrameName": one photo uses
        // love_1_1, and any other count uses love_2_1.
        if (imageCount == 1) {
            defaultFrameName = "love_1_1";
        } else {
            defaultFrameName = "love_2_1";
        }
        // getExtras() is used without a null check, so the launching intent must carry an extras
        // bundle.
        currentFrameName = getIntent().getExtras().getString("currentFrameName", defaultFrameName);
        frameType = getIntent().getExtras().getInt("currentFrametype", 0);
        frameLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        frameRecycler = findViewById(R.id.rvframe);
        frameRecycler.setLayoutManager(frameLayoutManager);
        filterLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler = findViewById(R.id.rvfilter);
        filterRecycler.setLayoutManager(filterLayoutManager);
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        // The filter list gets its data here, and the filter button loads it again into a new
        // adapter on its first tap, while the filters field is still empty.
        filterAdapter = new FilterAdapter(activity, CollageCatalog.getFilterEffects());
        filterRecycler.setAdapter(filterAdapter);
        quickControlLayout = findViewById(R.id.quickLayout);
        // Quick controls, the text entry strip and the sticker panel start hidden and are opened
        // by slot taps, the text tab and the sticker list respectively.
        quickControlLayout.setVisibility(View.GONE);
        statusTextLayout = findViewById(R.id.statustextLayout);
        statusTextLayout.setVisibility(View.GONE);
        doneIcon = findViewById(R.id.icondone);
        addTextEditText = findViewById(R.id.addTxtEditText);
        downloadStickerButton = findViewById(R.id.btnDownloadSticker);
        stickerPager = findViewById(R.id.stickerPager);
        stickerIndicator = findViewById(R.id.indicator);
        stickerPanel = findViewById(R.id.stickerLayout);
        downloadLayout = findViewById(R.id.downloadLayout);
        stickerLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        stickerListLayout = findViewById(R.id.Stickers_List_Layout);
        stickerRecycler = findViewById(R.id.rvStickers);
        stickerRecycler.setLayoutManager(stickerLayoutManager);
        stickerPanel.setVisibility(View.GONE);
        stickerView = findViewById(R.id.stickerView);
        stickerView.setBackgroundColor(Color.WHITE);
        // The sticker view starts unlocked; saveImage locks it only for the capture and unlocks it
        // afterwards.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        mainFrameLayout.setOnClickListener(this);
    }

    /**
     * Builds the text panel as a pager of three TextEditFragment pages with Color, Style and
     * Shadow tabs, and registers the sticker listener through which clicking or removing a text
     * sticker drives that panel. It needs stickerView and addTextEditText from initViews, and
     * tabLayout from initTabLayout.
     */
    private void initTextSticker() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        textEditLayout = findViewById(R.id.textlayoutforedit);
        ViewGroup tabContainer = findViewById(R.id.tabTextSticker);
        // The pager layout is inflated into the container first, so the findViewById calls below
        // can find the pager and its tab strip.
        tabContainer.addView(LayoutInflater.from(this).inflate(R.layout.viewpager_text_sticker, tabContainer, false));
        textViewPager = findViewById(R.id.viewPagerTextSticker);
        SmartTabLayout textTabLayout = findViewById(R.id.viewpagertextsticker);
        // Swiping between pages is turned off, so only tab clicks change the page.
        textViewPager.setPagingEnabled(false);
        textTabLayout.setDividerColors(ContextCompat.getColor(activity, R.color.transparent));
        LayoutInflater tabInflater = LayoutInflater.from(textTabLayout.getContext());
        textTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View tabView = tabInflater.inflate(R.layout.custom_tab_text_stattooticker_layout, container, false);
                ImageView tabIcon = tabView.findViewById(R.id.imgIcon);
                TextView tabText = tabView.findViewById(R.id.tabtext);
                String title;
                if (position == 0) {
                    tabIcon.setImageResource(R.drawable.ic_f_color);
                    title = "Color";
                } else if (position == 1) {
                    tabIcon.setImageResource(R.drawable.ic_f_style);
                    title = "Style";
                } else if (position == 2) {
                    tabIcon.setImageResource(R.drawable.ic_f_shadow);
                    title = "Shadow";
                } else {
                    // Only positions 0 to 2 have tabs, matching the three pager items added below;
                    // a fourth item would need its own branch here.
                    throw new IllegalStateException("Invalid position: " + position);
                }
                tabText.setText(title);
                return tabView;
            }
        });
        FragmentPagerItems pagerItems = new FragmentPagerItems(activity);
        pagerItems.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        pagerItems.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        pagerItems.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        FragmentPagerItemAdapter pagerItemAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pagerItems);
        textViewPager.setAdapter(pagerItemAdapter);
        textTabLayout.setViewPager(textViewPager);
        // The panel opens on page 1, the Style tab.
        textViewPager.setCurrentItem(1, true);
        textTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // Moving to Style or Shadow hands the edit text to
                // TextEditFragment.disableEditText, which also receives the keyboard manager.
                if (position == 1 || position == 2) {
                    TextEditFragment.disableEditText(imm, addTextEditText);
                }
            }
        });
        stickerView.setOnStickerOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {}

            @Override
            public void onStickerClicked(Sticker sticker) {
                // Only text stickers react: a click selects the sticker, makes it the target of
                // addTextSticker and clears the chosen typeface. An open filter panel is only
                // closed; otherwise the text panel opens unless it is already showing.
                if (sticker instanceof TextEditor) {
                    stickerView.selectSticker(sticker);
                    stickerView.invalidate();
                    activeTextSticker = (TextEditor) sticker;
                    TextEditFragment.selectedTypeface = null;
                    if (filterLayout.getVisibility() == View.VISIBLE) {
                        filterLayout.setVisibility(View.GONE);
                    } else {
                        if (textEditLayout.getVisibility() != View.GONE) {
                            return;
                        }
                        // Hides the frame and sticker lists and dims the tab indicator before
                        // showing the text panel.
                        setPanelVisibility(View.GONE, View.GONE);
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.collage_imageselection_bg_color));
                        textEditLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onStickerDragged(Sticker sticker) {}

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {}

            @Override
            public void onStickerRemoved(Sticker sticker) {
                // Removing any text sticker clears activeTextSticker, so the next addTextSticker
                // creates a new sticker, and closes the text panel.
                if (sticker instanceof TextEditor) {
                    activeTextSticker = null;
                    stickerView.invalidate();
                    textEditLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {}
        });
    }

    /**
     * Installs the layout toolbar as the action bar and enables the up arrow, which
     * onOptionsItemSelected sends to onBackPressed.
     */
    private void initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText("Frame");
    }

    /**
     * Save runs saveImage; the download button opens StickerDownloadActivity for the current pack
     * with request code 9, and onActivityResult reopens the pack when it returns RESULT_OK.
     */
    private void initClickListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage();
            }
        });
        downloadStickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CollageCatalog.isNetworkConnected(FrameActivity.this)) {
                    Intent intent = new Intent(FrameActivity.this, StickerDownloadActivity.class);
                    intent.putExtra("stickerdirectoryname", stickerDirectoryName);
                    intent.putExtra("stickerDirectoryposition", selectedStickerPosition);
                    startActivityForResult(intent, 9);
                } else {
                    Toast.makeText(FrameActivity.this, "Please check your internet connection !", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Finds the slot whose stored path equals the given path by a linear search. If nothing
     * matches it returns 0, and with duplicate paths the first slot wins: if both slots hold the
     * same photo, both lookups give 0 and the list swap in enableImageSwap changes nothing.
     */
    private int getImageIndex(String path) {
        for (int i = 0; i < imageCount; i++) {
            if (imagePaths.get(i).equals(path)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Turns a picker Uri into a file path by reading the "_data" column of the first row of a
     * content query; when the query returns no cursor, the Uri's own path is used.
     */
    private String getPathFromUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        String path;
        if (cursor == null) {
            path = uri.getPath();
        } else {
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndex("_data"));
            cursor.close();
        }
        return path;
    }

    /**
     * initFrames must run first because it sets frameLayoutId and frameImage, which
     * inflateFrameLayout uses; inflateFrameLayout also replaces the one-element filterIndexes with
     * an array of imageCount entries.
     */
    private void initFrame() {
        initFrames();
        filterProcessor = new GpuImageProcessor(activity);
        filterIndexes = new int[1];
        inflateFrameLayout();
    }

    /**
     * A null Uri means nothing was picked and is only logged; otherwise the Uri is resolved to a
     * path and handled like a result from pickImageLauncher, replacing the selected slot's path,
     * view, tag and bitmap and resetting its rotation.
     */
    private void onImagePicked(Uri uri) {
        if (uri != null) {
            ArrayList<String> paths = new ArrayList<>();
            Log.d("PhotoPicker", "Selected URI: " + uri);
            paths.add(getPathFromUri(uri));
            if (paths.size() >= 1) {
                try {
                    // The outer catch covers failures other than IOException, such as a null path
                    // reaching the File constructor, and reports them to Crashlytics.
                    imagePaths.set(selectedImageIndex, paths.get(0));
                    try {
                        Bitmap bitmap = new Compressor(activity).setQuality(0)
                                .compressToBitmap(new File(imagePaths.get(selectedImageIndex)));
                        imageViews[selectedImageIndex].setImageBitmap(bitmap);
                        rotationAngles[selectedImageIndex] = 0;
                        imageViews[selectedImageIndex].setTag(imagePaths.get(selectedImageIndex));
                        bitmaps.set(selectedImageIndex, bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } else {
            Log.d("PhotoPicker", "No media selected");
        }
    }

    /**
     * Requests one interstitial for the placement id held in resources. Only onCreate calls this
     * method, so each activity instance loads at most one ad, and the callbacks clear
     * interstitialAd after dismissal or a failed show so it is not shown twice.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,
                getResources().getString(R.string.frame_photo_interstitial_placement), adRequest,
                new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }
        });
    }

    /**
     * The choice is stored for the selected slot before the task starts, because FilterTask reads
     * filterIndexes[selectedImageIndex] in the background.
     */
    @Override
    public void onFilterSelected(int position) {
        selectedFilter = position;
        filterIndexes[selectedImageIndex] = position;
        new FilterTask().execute();
    }

    /**
     * Toggles the quick control strip for a slot and attaches a handler to each of its seven
     * buttons. The handlers read selectedImageIndex when clicked, so they act on the slot tapped
     * last; closing the strip this way also closes the filter panel.
     */
    public void showImageControls(View view, int index) {
        selectedImageIndex = index;
        if (quickControlLayout.getVisibility() == View.GONE) {
            quickControlLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            // Every open or close animation of the strip runs for 30 ms.
            animation.setDuration(30L);
            quickControlLayout.setAnimation(animation);
            quickControlLayout.animate();
            animation.start();
        } else {
            if (filterLayout.getVisibility() == View.VISIBLE) {
                filterLayout.setVisibility(View.GONE);
            }
            quickControlLayout.setVisibility(View.GONE);
        }
        View cancelButton = findViewById(R.id.imgcancel);
        View replaceButton = findViewById(R.id.imgreplace);
        View filterButton = findViewById(R.id.imgfilter);
        View rotateButton = findViewById(R.id.imgrotate);
        View flipHorizontalButton = findViewById(R.id.imgflipH);
        View flipVerticalButton = findViewById(R.id.imgFlipV);
        View cropButton = findViewById(R.id.imgcrop);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quickControlLayout.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
                animation.setDuration(30L);
                quickControlLayout.setAnimation(animation);
                quickControlLayout.animate();
                animation.start();
                filterLayout.setVisibility(isFilterOpen ? View.VISIBLE : View.GONE);
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter list is loaded only on the first tap, while the filters field is
                // still empty.
                if (filters.size() == 0) {
                    filters = CollageCatalog.getFilterEffects();
                    filterAdapter = new FilterAdapter(activity, filters);
                    filterRecycler.setAdapter(filterAdapter);
                }
                if (filterLayout.getVisibility() == View.GONE) {
                    filterLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        replaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // API 34 and above use the system picker, whose result reaches onImagePicked;
                // older versions launch MediaSelectionLauncher, whose result reaches
                // pickImageLauncher. Both write into the slot selected now.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    pickMedia.launch(new PickVisualMediaRequest.Builder()
                            .setMediaType(PickVisualMedia.ImageOnly.INSTANCE).build());
                } else {
                    int pickerType = MediaType.getDefault();
                    String placement = getString(R.string.image_selection_screen_banner_placement);
                    MediaSelectionLauncher.launchMediaSelection(pickerType, 1, 1, 1, placement, FrameActivity.this, pickImageLauncher);
                }
                quickControlLayout.setVisibility(View.GONE);
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);
                }
            }
        });
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);
                    filterLayout.startAnimation(slideDownAnimation);
                }
                // The view's current picture, which may be filtered or cropped, is rotated 90
                // degrees clockwise for display, while the working bitmap in bitmaps is rotated
                // separately by ImageUtils.rotateBitmap.
                Drawable drawable = imageViews[selectedImageIndex].getDrawable();
                if (rotateDrawable((BitmapDrawable) drawable.getCurrent()) != null) {
                    imageViews[selectedImageIndex].setImageBitmap(rotateDrawable((BitmapDrawable) drawable.getCurrent()));
                }
                bitmaps.set(selectedImageIndex, ImageUtils.rotateBitmap(bitmaps.get(selectedImageIndex)));
            }
        });
        flipHorizontalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);
                    filterLayout.startAnimation(slideDownAnimation);
                }
                flipHorizontal();
            }
        });
        flipVerticalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);
                    filterLayout.startAnimation(slideDownAnimation);
                }
                flipVertical();
            }
        });
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rotationAngles[selectedImageIndex] += 90;
                // The displayed bitmap goes to FrameCropActivity through the static
                // AppUtils.sharedBitmap; the cropped result comes back as
                // FrameCropActivity.resultBitmap under request code 4.
                AppUtils.sharedBitmap = ((BitmapDrawable) imageViews[selectedImageIndex].getDrawable().getCurrent()).getBitmap();
                Intent intent = new Intent(activity, FrameCropActivity.class);
                startActivityForResult(intent, 4);
            }
        });
    }

    /**
     * The first value sets the visibility of the frame list and the second that of the sticker
     * list.
     */
    public void setPanelVisibility(int frameListVisibility, int stickerListVisibility) {
        frameListLayout.setVisibility(frameListVisibility);
        stickerListLayout.setVisibility(stickerListVisibility);
    }

    /**
     * Called by FrameAdapter with a position in frames: it empties the container, copies the
     * chosen row's layout name, id, type and overlay image, and re-inflates. Slot bitmaps and
     * paths are kept because the list holds only frames for the same image count.
     */
    @Override
    public void onFrameSelected(int position) {
        mainFrameLayout.removeAllViews();
        currentFrameName = frames.get(position).getLayout();
        frameLayoutId = getResources().getIdentifier(frames.get(position).getLayout(), "layout", getPackageName());
        frameId = frames.get(position).getId();
        frameType = frames.get(position).getType();
        frameImage = frames.get(position).getImage();
        inflateFrameLayout();
    }

    /**
     * Tab 0 shows the frame list, tab 1 the sticker pack list, and tab 2 opens text entry.
     * Selecting tab 2 resets TextEditFragment's background and typeface, readies the edit text and
     * clears activeTextSticker, so the next addTextSticker creates a new sticker.
     */
    public void initTabLayout() {
        tabLayout = findViewById(R.id.tablayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.white));
                if (position == 0) {
                    if (statusTextLayout.getVisibility() == View.VISIBLE) {
                        statusTextLayout.setVisibility(View.GONE);
                    }
                    // The panel visibilities come from the values held in AppUtils.counter and
                    // AppUtils.maxLimit.
                    setPanelVisibility(AppUtils.counter, AppUtils.maxLimit);
                } else if (position == 1) {
                    if (statusTextLayout.getVisibility() == View.VISIBLE) {
                        statusTextLayout.setVisibility(View.GONE);
                    }
                    setPanelVisibility(AppUtils.maxLimit, AppUtils.counter);
                } else if (position == 2) {
                    setPanelVisibility(AppUtils.maxLimit, AppUtils.maxLimit);
                    stickerPanel.setVisibility(View.GONE);
                    downloadLayout.setVisibility(View.GONE);
                    TextEditFragment.backgroundEnabled = false;
                    TextEditFragment.selectedTypeface = null;
                    statusTextLayout.setVisibility(View.VISIBLE);
                    TextEditFragment.enableEditText(imm, addTextEditText);
                    TextEditFragment.resetEditText(addTextEditText, activity);
                    activeTextSticker = null;
                    // Returning here skips the shared hiding below, which tab 2 has already done.
                    return;
                } else {
                    return;
                }
                stickerPanel.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.GONE);
            }

            // Leaving any of the three tabs hides both lists; leaving tab 0 or 1 also hides the
            // text entry strip if it is open.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0 || position == 1) {
                    if (statusTextLayout.getVisibility() == View.VISIBLE) {
                        statusTextLayout.setVisibility(View.GONE);
                    }
                    setPanelVisibility(AppUtils.maxLimit, AppUtils.maxLimit);
                } else if (position == 2) {
                    setPanelVisibility(AppUtils.maxLimit, AppUtils.maxLimit);
                    TextEditFragment.backgroundEnabled = false;
                    TextEditFragment.selectedTypeface = null;
                    statusTextLayout.setVisibility(View.GONE);
                }
            }

            // Reselecting a tab toggles its panel: if its list, or the text strip for tab 2, is
            // already visible, the panel closes and the indicator dims; otherwise the panel opens
            // and the indicator turns white.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0) {
                    if (statusTextLayout.getVisibility() == View.VISIBLE) {
                        statusTextLayout.setVisibility(View.GONE);
                    }
                    if (frameListLayout.getVisibility() == View.VISIBLE) {
                        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity,
                                R.color.collage_imageselection_bg_color));
                        setPanelVisibility(AppUtils.maxLimit, AppUtils.maxLimit);
                        return;
                    }
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.white));
                    setPanelVisibility(AppUtils.counter, AppUtils.maxLimit);
                } else if (position == 1) {
                    if (statusTextLayout.getVisibility() == View.VISIBLE) {
                        statusTextLayout.setVisibility(View.GONE);
                        stickerPanel.setVisibility(View.GONE);
                        downloadLayout.setVisibility(View.GONE);
                    }
                    if (stickerListLayout.getVisibility() == View.VISIBLE) {
                        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity,
                                R.color.collage_imageselection_bg_color));
                        setPanelVisibility(AppUtils.maxLimit, AppUtils.maxLimit);
                        stickerPanel.setVisibility(View.GONE);
                        downloadLayout.setVisibility(View.GONE);
                        return;
                    }
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.white));
                    setPanelVisibility(AppUtils.maxLimit, AppUtils.counter);
                } else if (position == 2) {
                    if (statusTextLayout.getVisibility() == View.VISIBLE) {
                        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity,
                                R.color.collage_imageselection_bg_color));
                        statusTextLayout.setVisibility(View.GONE);
                    } else {
                        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.white));
                        statusTextLayout.setVisibility(View.VISIBLE);
                    }
                    TextEditFragment.backgroundEnabled = false;
                    TextEditFragment.selectedTypeface = null;
                }
            }
        });
    }

    /**
     * Shows a loading dialog for one second, then opens ShareActivity with the saved path, or
     * finishes the activity if openShareAfterAd is false, and after that shows the interstitial if
     * one is loaded. It must run on a thread with a Looper, because the Handler binds to the
     * current thread.
     */
    public void showAdAndContinue() {
        adLoadingDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.dismissDialogWithCheck(adLoadingDialog);
                try {
                    if (openShareAfterAd) {
                        // The flag is cleared before navigating, so a later call through
                        // onBackPressed finishes instead of opening the share screen again.
                        openShareAfterAd = false;
                        Intent intent = new Intent(activity, ShareActivity.class);
                        intent.putExtra(AppUtils.storePathKey, savedImagePath);
                        startActivity(intent);
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                if (interstitialAd != null) {
                    interstitialAd.show(FrameActivity.this);
                }
            }
        }, 1000L);
    }

    /**
     * A long press on a slot starts a drag whose local state is that slot's view; dropping it on
     * another slot swaps the two slots' displayed bitmaps, path tags, and entries in bitmaps and
     * imagePaths.
     */
    public void enableImageSwap() {
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    view.startDrag(ClipData.newPlainText("test", "drag:"), new OutlineDragShadowBuilder(view), view, 0);
                    return true;
                }
            });
            imageViews[i].setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View view, DragEvent event) {
                    PorterShapeImageView draggedView;
                    PorterShapeImageView targetView;
                    try {
                        draggedView = (PorterShapeImageView) event.getLocalState();
                        targetView = (PorterShapeImageView) view;
                        switch (event.getAction()) {
                            // DRAG_STARTED falls through to the final return, so every slot except
                            // the dragged one accepts the drag, and the dragged slot gets no
                            // enter, location or drop events during it.
                            case DragEvent.ACTION_DRAG_STARTED:
                                break;
                            case DragEvent.ACTION_DRAG_LOCATION:
                                return true;
                            case DragEvent.ACTION_DROP: {
                                // swap images, tags and backing lists of both slots
                                String targetPath = targetView.getTag().toString();
                                String draggedPath = draggedView.getTag().toString();
                                Log.i("TagPosition",
                                        "bitmap-" + getImageIndex(targetPath) + " bitmap1-" + getImageIndex(draggedPath));
                                targetView.setTag(draggedPath);
                                draggedView.setTag(targetPath);
                                // With slot 0 holding path A and slot 1 holding path B, dragging
                                // slot 1 onto slot 0 gives targetIndex 0 and draggedIndex 1; both
                                // lists become [B, A], matching the swapped tags.
                                int targetIndex = getImageIndex(targetPath);
                                int draggedIndex = getImageIndex(draggedPath);
                                // The views swap what they display, which may be filtered or
                                // cropped, while the list swap moves the working bitmaps.
                                Bitmap targetBitmap = ((BitmapDrawable) targetView.getDrawable()).getBitmap();
                                targetView.setImageBitmap(((BitmapDrawable) draggedView.getDrawable()).getBitmap());
                                draggedView.setImageBitmap(targetBitmap);
                                Collections.swap(bitmaps, targetIndex, draggedIndex);
                                Collections.swap(imagePaths, targetIndex, draggedIndex);
                                return true;
                            }
                            case DragEvent.ACTION_DRAG_ENDED:
                                // When no slot accepted the drop, the dragged view sets its
                                // current bitmap again.
                                if (!event.getResult()) {
                                    draggedView.setImageBitmap(((BitmapDrawable) draggedView.getDrawable()).getBitmap());
                                }
                                return true;
                            case DragEvent.ACTION_DRAG_ENTERED:
                            case DragEvent.ACTION_DRAG_EXITED:
                                return true;
                            default:
                                return false;
                        }
                    } catch (Exception e) {
                        return false;
                    }
                    // a drag is only accepted by another image slot
                    return draggedView != targetView;
                }
            });
        }
    }

    /**
     * Mirrors the drawable's bitmap left to right into a new bitmap of the same size, or returns
     * null when the drawable has no bitmap.
     */
    public Bitmap flipDrawableHorizontal(BitmapDrawable drawable) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0F, 1.0F);
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    public Bitmap flipBitmapHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0F, 1.0F);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * The displayed bitmap and the working bitmap in bitmaps are both mirrored, so later edits
     * still start from a flipped image.
     */
    public void flipHorizontal() {
        Drawable drawable = imageViews[selectedImageIndex].getDrawable();
        if (flipDrawableHorizontal((BitmapDrawable) drawable.getCurrent()) != null) {
            imageViews[selectedImageIndex].setImageBitmap(flipDrawableHorizontal((BitmapDrawable) drawable.getCurrent()));
        }
        bitmaps.set(selectedImageIndex, flipBitmapHorizontal(bitmaps.get(selectedImageIndex)));
    }

    /**
     * Mirrors the drawable's bitmap top to bottom into a new bitmap of the same size, or returns
     * null when the drawable has no bitmap.
     */
    public Bitmap flipDrawableVertical(BitmapDrawable drawable) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0F, -1.0F);
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    public Bitmap flipBitmapVertical(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0F, -1.0F);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Flips the selected slot top to bottom in both the view and the bitmaps list.
     */
    public void flipVertical() {
        Drawable drawable = imageViews[selectedImageIndex].getDrawable();
        if (flipDrawableHorizontal((BitmapDrawable) drawable.getCurrent()) != null) {
            imageViews[selectedImageIndex].setImageBitmap(flipDrawableVertical((BitmapDrawable) drawable.getCurrent()));
        }
        bitmaps.set(selectedImageIndex, flipBitmapVertical(bitmaps.get(selectedImageIndex)));
    }

    /**
     * Rotating by 90 degrees swaps the dimensions, so a 400 x 300 bitmap becomes 300 x 400; the
     * result is null when the drawable has no bitmap.
     */
    public Bitmap rotateDrawable(BitmapDrawable drawable) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90.0F);
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Captures captureLayout, which holds the frame, the slots and the sticker view, as a bitmap,
     * scales it to the target size, saves it through ImageUtils, then shows a dialog whose button
     * leads to ShareActivity, through an interstitial first if one is loaded. The capture runs
     * while stickerView is locked, and the lock is released at the end.
     */
    public void saveImage() {
        isSaved = true;
        if (!stickerView.isLocked()) {
            stickerView.setLocked(true);
        }
        captureLayout.setDrawingCacheEnabled(true);
        Bitmap drawingCache = captureLayout.getDrawingCache();
        float aspectRatio = (float) drawingCache.getWidth() / drawingCache.getHeight();
        // images narrower than 1000px are scaled up so the shorter side reaches 1000px
        int targetWidth = 1000;
        int targetHeight;
        // At 1000 px wide or more the capture keeps its own size. A 360 x 540 capture has aspect
        // 0.667 and becomes 667 x 1000, and a 600 x 450 capture has aspect 1.333 and becomes 1000
        // x 750.
        if (drawingCache.getWidth() >= 1000) {
            targetWidth = drawingCache.getWidth();
            targetHeight = drawingCache.getHeight();
        } else if (drawingCache.getWidth() < drawingCache.getHeight()) {
            targetWidth = Math.round(1000 * aspectRatio);
            targetHeight = 1000;
        } else {
            targetHeight = Math.round(1000 / aspectRatio);
        }
        Matrix matrix = new Matrix();
        // The scale factors map the capture onto the target size, and filtering is turned on for
        // the resize.
        matrix.postScale((float) targetWidth / drawingCache.getWidth(), (float) targetHeight / drawingCache.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(drawingCache, 0, 0, drawingCache.getWidth(), drawingCache.getHeight(),
                matrix, true);
        savedImagePath = ImageUtils.saveBitmap(activity, bitmap, getResources().getString(R.string.save_image_name_1));
        saveDialog = new AlertDialog.Builder(this).setView(R.layout.custom_dialog_save).create();
        saveDialog.setCancelable(true);
        saveDialog.setCanceledOnTouchOutside(false);
        if (!saveDialog.isShowing()) {
            saveDialog.show();
        }
        // The dialog's content view exists only after show(), so the button is looked up after the
        // dialog is shown.
        rateUsButton = saveDialog.findViewById(R.id.btnrateus);
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.dismissDialogWithCheck(saveDialog);
                if (interstitialAd != null) {
                    // The ad path sets the flag so showAdAndContinue opens the share screen after
                    // the ad rather than finishing.
                    openShareAfterAd = true;
                    showAdAndContinue();
                } else {
                    try {
                        Intent intent = new Intent(activity, ShareActivity.class);
                        intent.putExtra(AppUtils.storePathKey, savedImagePath);
                        startActivity(intent);
                        Toast.makeText(activity, "Image Saved Successfully", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }
        });
        // The capture and save above have already run on this thread, so the view can be unlocked
        // right away.
        if (stickerView.isLocked()) {
            stickerView.setLocked(false);
        }
    }

    /**
     * Moves the text pager to page 2, the Shadow tab, first disabling the edit text through
     * TextEditFragment when page 1 was showing.
     */
    public void showTextStyleTab() {
        if (textViewPager.getCurrentItem() == 1) {
            TextEditFragment.disableEditText(imm, addTextEditText);
        }
        textViewPager.setCurrentItem(2, true);
    }

    /**
     * Hides the text panel and returns the tab indicator to its dimmed color.
     */
    public void OpcityTextLayoutClose(View view) {
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.collage_imageselection_bg_color));
        textEditLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the background for a text sticker at the given pixel size; unless
     * TextEditFragment.backgroundEnabled is set, it returns the transparent drawable. The width
     * and height come from the edit text's measured size and must be positive, because both
     * branches create bitmaps of that size.
     */
    private Drawable createTextBackground(View backgroundView, int width, int height) {
        Drawable background = ContextCompat.getDrawable(activity, R.drawable.transparent_background);
        if (TextEditFragment.backgroundEnabled) {
            if (TextEditFragment.backgroundMode == 0) {
                // tinted stroke shape stretched to the text size
                Drawable strokeShape = activity.getResources().getDrawable(R.drawable.stroke_rect);
                // backgroundValue is passed as both the multiply and the add color of the lighting
                // filter.
                strokeShape.setColorFilter(new LightingColorFilter(TextEditFragment.backgroundValue,
                        TextEditFragment.backgroundValue));
                int intrinsicWidth = strokeShape.getIntrinsicWidth();
                // Shapes without an intrinsic size report 0 or a negative value, and
                // Bitmap.createBitmap rejects sizes below 1, so such shapes are drawn at 1 x 1 and
                // then scaled up.
                int shapeWidth = intrinsicWidth <= 0 ? 1 : intrinsicWidth;
                int intrinsicHeight = strokeShape.getIntrinsicHeight();
                Bitmap shapeBitmap = Bitmap.createBitmap(shapeWidth, intrinsicHeight <= 0 ? 1 : intrinsicHeight,
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(shapeBitmap);
                strokeShape.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                strokeShape.draw(canvas);
                background = new BitmapDrawable(getResources(),
                        Bitmap.createScaledBitmap(shapeBitmap, width, height, true));
            } else {
                // texture tiled across the text size
                Bitmap texture = BitmapFactory.decodeResource(getResources(), TextEditFragment.backgroundValue);
                BitmapDrawable tiledTexture = new BitmapDrawable(getResources(), texture);
                Shader.TileMode mode = Shader.TileMode.REPEAT;
                tiledTexture.setTileModeXY(mode, mode);
                backgroundView.setBackgroundDrawable(tiledTexture);
                Bitmap textureBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(textureBitmap);
                backgroundView.layout(backgroundView.getLeft(), backgroundView.getTop(), backgroundView.getRight(),
                        backgroundView.getBottom());
                backgroundView.draw(canvas);
                background = new BitmapDrawable(getResources(), textureBitmap);
            }
            // Opacity is a percentage mapped to 0 to 255, for example 50 gives round(127.5) = 128.
            background.setAlpha(Math.round(TextEditFragment.backgroundOpacity / 100.0F * 255.0F));
        }
        return background;
    }

    /**
     * Sizes backgroundView to the edit text, then either updates activeTextSticker from the edit
     * text's current look or creates a new text sticker on stickerView. In both cases it closes
     * the entry strip and shows the text panel.
     */
    public void addTextSticker(View view) {
        View backgroundView = findViewById(R.id.viewBG);
        String text = addTextEditText.getText().toString();
        int measuredWidth = addTextEditText.getMeasuredWidth();
        int measuredHeight = addTextEditText.getMeasuredHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
        layoutParams.height = measuredHeight;
        layoutParams.width = measuredWidth;
        backgroundView.setLayoutParams(layoutParams);
        backgroundView.requestLayout();
        // Empty text changes no sticker, but the entry strip still closes below.
        if (!addTextEditText.getText().toString().equals("")) {
            if (activeTextSticker != null) {
                activeTextSticker.setText(text);
                activeTextSticker.setTypeface(addTextEditText.getTypeface());
                activeTextSticker.setTextColor(addTextEditText.getCurrentTextColor());
                Drawable background = createTextBackground(backgroundView, measuredWidth, measuredHeight);
                activeTextSticker.setDrawable(background);
                activeTextSticker.setShadowLayer(TextEditFragment.shadowRadius, TextEditFragment.shadowDx,
                        TextEditFragment.shadowDy, TextEditFragment.shadowColor);
                activeTextSticker.setAlpha(addTextEditText.getPaint().getAlpha());
                activeTextSticker.resizeText();
            } else {
                Drawable background = createTextBackground(backgroundView, measuredWidth, measuredHeight);
                newTextSticker = new TextEditor(activity);
                newTextSticker.setDrawable(background);
                newTextSticker.setText(text);
                newTextSticker.resizeText();
                // The sticker is added before it is styled; the invalidate after this branch
                // redraws it with the final properties.
                stickerView.addSticker(newTextSticker);
                activeTextSticker = newTextSticker;
                Typeface typeface = TextEditFragment.selectedTypeface;
                if (typeface != null) {
                    activeTextSticker.setTypeface(typeface);
                } else {
                    activeTextSticker.setTypeface(addTextEditText.getTypeface());
                }
                activeTextSticker.setShadowLayer(TextEditFragment.shadowRadius, TextEditFragment.shadowDx,
                        TextEditFragment.shadowDy, TextEditFragment.shadowColor);
                if (TextEditFragment.textColorMode == 0) {
                    activeTextSticker.setTextColor(TextEditFragment.textColor);
                } else {
                    activeTextSticker.setTextColor(addTextEditText.getCurrentHintTextColor());
                }
                // An opacity of 80 percent gives round(204.0) = 204 as the sticker's alpha.
                activeTextSticker.setAlpha(Math.round(TextEditFragment.opacity / 100.0F * 255.0F));
            }
            stickerView.invalidate();
            StickerView.textStickerChanged = true;
            // backgroundView goes back to wrap_content once its content has been drawn into the
            // sticker's background.
            backgroundView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            backgroundView.requestLayout();
        }
        TextEditFragment.disableEditText(imm, addTextEditText);
        if (statusTextLayout.getVisibility() == View.VISIBLE) {
            statusTextLayout.setVisibility(View.GONE);
        }
        if (textEditLayout.getVisibility() == View.GONE) {
            textEditLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Results other than RESULT_OK return at once, without reaching the super call. Code 4 brings
     * a crop from FrameCropActivity, codes 5 and 6 bring a frame from the single-image or
     * two-image library screens, and code 9 means stickers were downloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 4) {
            // The crop comes back through a static field, and a null value leaves the slot
            // unchanged.
            Bitmap croppedBitmap = FrameCropActivity.resultBitmap;
            if (croppedBitmap != null) {
                imageViews[selectedImageIndex].setImageBitmap(croppedBitmap);
                bitmaps.set(selectedImageIndex, croppedBitmap);
                imageViews[selectedImageIndex].setTag(imagePaths.get(selectedImageIndex));
            }
        } else if (requestCode == 5 || requestCode == 6) {
            mainFrameLayout.removeAllViews();
            if (requestCode == 5) {
                currentFrameName = LibraryFrameAdapterForSingleImage.selectedFrameLayout;
                frameType = LibraryFrameAdapterForSingleImage.selectedFrameType;
                // imageCount is replaced here but imagePaths and bitmaps are not, and
                // inflateFrameLayout reads bitmaps at indexes below imageCount, so the library
                // must return a count no larger than the number of stored photos.
                imageCount = LibraryFrameAdapterForSingleImage.selectedFlag;
            } else {
                currentFrameName = LibraryFrameAdapterForDoubleimages.currentFrameName;
                frameType = LibraryFrameAdapterForDoubleimages.currentFrameType;
                imageCount = LibraryFrameAdapterForDoubleimages.noOfImage;
            }
            FrameDatabaseHelper databaseHelper = new FrameDatabaseHelper(activity);
            Frame frame = databaseHelper.getFrameByLayout(currentFrameName);
            frameId = frame.getId();
            // The type read from the database replaces the one taken from the library screen.
            frameType = frame.getType();
            frameLayoutId = getResources().getIdentifier(currentFrameName, "layout", getPackageName());
            frameImage = frame.getImage();
            frames.clear();
            frames = databaseHelper.getFramesByImageCount(imageCount);
            frameAdapter = new FrameAdapter(activity, frames, frame.getId());
            frameRecycler.setAdapter(frameAdapter);
            frameAdapter.notifyDataSetChanged();
            databaseHelper.close();
            inflateFrameLayout();
        } else if (requestCode == 9) {
            // Opens the same pack again so the newly downloaded files are listed.
            showStickerPack(selectedStickerPosition);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes the first visible panel in a fixed order and then dims the tab indicator; closing the
     * quick controls returns before dimming. With no panel open, a saved image leads to the ad or
     * to finish, and an unsaved one opens a dialog offering to leave, stay or save.
     */
    @Override
    public void onBackPressed() {
        if (stickerPanel.getVisibility() == View.VISIBLE) {
            stickerPanel.startAnimation(slideDownAnimation);
            stickerPanel.setVisibility(View.GONE);
            stickerListLayout.setVisibility(View.GONE);
        } else if (downloadLayout.getVisibility() == View.VISIBLE) {
            downloadLayout.startAnimation(slideDownAnimation);
            downloadLayout.setVisibility(View.GONE);
            stickerListLayout.setVisibility(View.GONE);
        } else if (frameListLayout.getVisibility() == View.VISIBLE) {
            frameListLayout.startAnimation(slideDownAnimation);
            frameListLayout.setVisibility(View.GONE);
        } else if (filterLayout.getVisibility() == View.VISIBLE) {
            filterLayout.startAnimation(slideDownAnimation);
            filterLayout.setVisibility(View.GONE);
        } else if (stickerListLayout.getVisibility() == View.VISIBLE) {
            stickerListLayout.startAnimation(slideDownAnimation);
            stickerListLayout.setVisibility(View.GONE);
        } else if (bottomTextLayoutAlt.getVisibility() == View.VISIBLE) {
            bottomTextLayoutAlt.setVisibility(View.GONE);
            stickerView.addSticker(newTextSticker);
            showTextStyleTab();
        } else if (statusTextLayout.getVisibility() == View.VISIBLE) {
            statusTextLayout.startAnimation(slideDownAnimation);
            statusTextLayout.setVisibility(View.GONE);
        } else if (textEditLayout.getVisibility() == View.VISIBLE) {
            textEditLayout.setVisibility(View.GONE);
        } else if (quickControlLayout.getVisibility() == View.VISIBLE) {
            quickControlLayout.startAnimation(slideDownAnimation);
            quickControlLayout.setVisibility(View.GONE);
            return;
        } else if (isSaved) {
            if (interstitialAd != null) {
                showAdAndContinue();
                return;
            }
            // With no ad loaded, a saved session finishes at once.
            finish();
            return;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
            builder.setTitle(getResources().getString(R.string.alert_Title_text));
            builder.setMessage(getResources().getString(R.string.alert_Supporting_text));
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNeutralButton("Save", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    saveImage();
                }
            });
            builder.setCancelable(false);
            builder.show();
            return;
        }
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.collage_imageselection_bg_color));
    }

    /**
     * The store button opens the single-image or two-image frame library by imageCount, with
     * request codes 5 and 6 that onActivityResult tells apart. Slot taps open the quick controls
     * and then hide the sticker panel, the download layout and both lists, and dim the indicator;
     * unknown ids return without change.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llstore: {
                Intent intent;
                int requestCode;
                if (imageCount == 1) {
                    intent = new Intent(activity, LibraryFrameActivityforSingleimage.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("noOfImage", imageCount);
                    requestCode = 5;
                } else {
                    intent = new Intent(activity, LibraryFrameActivityforTwoimages.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("noOfImage", imageCount);
                    requestCode = 6;
                }
                startActivityForResult(intent, requestCode);
                return;
            }
            case R.id.touchImageView1:
                showImageControls(view, 0);
                break;
            case R.id.touchImageView2:
                showImageControls(view, 1);
                break;
            default:
                return;
        }
        stickerPanel.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);
        setPanelVisibility(AppUtils.maxLimit, AppUtils.maxLimit);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.collage_imageselection_bg_color));
    }

    /**
     * The init order matters: initViews sets imageCount and the views that initTabLayout,
     * initTextSticker and initFrame use, and initFrame comes after initTextSticker so the text
     * panel listeners are in place when the frame is inflated. The ad loads only when
     * ConsentManager allows ad requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame1);
        adLoadingDialog = new SpotsDialog(this, "Showing ADS...", R.style.Custom);
        initToolbar();
        initViews();
        initTabLayout();
        initTextSticker();
        initClickListeners();
        initFrame();
        if (ConsentManager.getInstance(this).canRequestAds()) {
            loadInterstitialAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled, and it runs the same path as the back button, including
        // the unsaved-changes dialog.
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }

    /**
     * Rebuilds the frame list on every resume, marking the current frame, so database changes made
     * while another screen was in front show up; at first start this repeats the list built by
     * initFrames.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FrameDatabaseHelper databaseHelper = new FrameDatabaseHelper(activity);
        Frame frame = databaseHelper.getFrameByLayout(currentFrameName);
        frames.clear();
        frames = databaseHelper.getFramesByImageCount(imageCount);
        frameAdapter = new FrameAdapter(activity, frames, frame.getId());
        frameRecycler.setAdapter(frameAdapter);
        frameAdapter.notifyDataSetChanged();
        databaseHelper.close();
    }

    /**
     * Lists sticker packs with icon and name and marks the tapped one with a border. The selection
     * is kept as a numeric string, with "-1" meaning none, and tapping an icon stores its
     * position, opens that pack and rebinds every row to move the border.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
        String selectedPosition = "-1";
        ArrayList stickers;
        Context context;

        public StickerAdapter(Context context, ArrayList stickers) {
            this.stickers = stickers;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, final int position) {
            Glide.with(FrameActivity.this)
                    .load(((StickerData) stickers.get(position)).getStickerIcon())
                    .placeholder(R.drawable.default_image)
                    .into(holder.stickerImage);
            holder.stickerName.setText(((StickerData) stickers.get(position)).getStickerName());
            // The stored string is parsed on every bind and compared with the row's position.
            if (position == Integer.parseInt(selectedPosition)) {
                holder.border.setVisibility(View.VISIBLE);
            } else {
                holder.border.setVisibility(View.INVISIBLE);
            }
            holder.stickerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = String.valueOf(position);
                    showStickerPack(position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_sticker, parent, false);
            return new StickerViewHolder(view);
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            ImageView stickerImage;
            RelativeLayout border;
            TextView stickerName;

            public StickerViewHolder(View view) {
                super(view);
                stickerImage = view.findViewById(R.id.sticker_img);
                border = view.findViewById(R.id.border);
                stickerName = view.findViewById(R.id.txtstickerName);
            }
        }
    }

    /**
     * Runs the chosen filter off the main thread behind a progress dialog that cannot be
     * cancelled. It reads the selected slot's working bitmap from bitmaps and writes the result
     * only to that slot's view, so filters do not stack: choosing another filter starts again from
     * the unfiltered bitmap.
     */
    public class FilterTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        public Bitmap filteredBitmap = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity, R.style.MyAlertDialogStyle);
            progressDialog.setMessage("Applying Filter...");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // CollageCatalog.createEffect builds the effect for the filter position stored for the
            // slot, and filterProcessor runs it on that slot's entry in bitmaps.
            filterProcessor.setFilter(CollageCatalog.createEffect(filterIndexes[selectedImageIndex], activity));
            filteredBitmap = filterProcessor.applyFilter(bitmaps.get(selectedImageIndex));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Only the view gets the filtered bitmap, so rotating, flipping or changing frame
            // afterwards works from the unfiltered working bitmap.
            imageViews[selectedImageIndex].setImageBitmap(filteredBitmap);
        }
    }
}
