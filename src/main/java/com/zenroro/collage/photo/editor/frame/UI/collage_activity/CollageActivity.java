/*
 * Runs the collage editor screen. It loads the photo paths from the starting intent into
 * compressed bitmaps on a worker thread, inflates a grid layout with one image slot per photo, and
 * lets the user swap, replace, filter, rotate, flip and crop photos, change spacing, corner
 * radius, background and aspect ratio, add image and text stickers, and save the captured result.
 * onCreate wires the views, adapters and tab listeners, while LoadImagesTask fills photoBitmaps
 * and then calls inflateCollage, so the per-slot arrays exist only after that task finishes.
 * photoPaths, photoBitmaps and the slot arrays are kept index-aligned, and selectedPhotoIndex, set
 * by showPhotoOptions, names the slot that quick actions, picker results, the crop result and
 * filters act on. Pattern backgrounds missing on disk are fetched as a zip by PatternDownloadTask,
 * unpacked by PatternUnzipTask through ZipExtractor, and then the category folder is scanned
 * again.
 */
package com.zenroro.collage.photo.editor.frame.UI.collage_activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.contract.PickVisualMedia;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import com.zenroro.collage.photo.editor.frame.CustomClasses.CustomViewPager1;
import com.zenroro.collage.photo.editor.frame.CustomClasses.PorterShapeImageView;
import com.zenroro.collage.photo.editor.frame.CustomClasses.RoundedCornerLayout;
import com.zenroro.collage.photo.editor.frame.Models.Background;
import com.zenroro.collage.photo.editor.frame.Models.Collage;
import com.zenroro.collage.photo.editor.frame.Models.StickerData;
import com.zenroro.collage.photo.editor.frame.R;
import com.zenroro.collage.photo.editor.frame.Stickerview.StickerView;
import com.zenroro.collage.photo.editor.frame.UI.ShareActivity;
import com.zenroro.collage.photo.editor.frame.UI.StickerDownloadActivity;
import com.zenroro.collage.photo.editor.frame.UI.frame_activity.FrameCropActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import dmax.dialog.SpotsDialog;

import adapter.BackgroundAdapter;
import adapter.CollageAdapter;
import adapter.ColorBackgroundAdapter;
import adapter.FilterAdapter;
import adapter.GradientAdapter;
import adapter.PatternAdapter;
import adapter.RatioAdapter;

import app.collage.data.AppUtils;
import app.collage.data.CollageCatalog;
import app.collage.data.ConsentManager;
import app.collage.data.ImageUtils;
import app.collage.data.ItemClickTouchListener;
import app.collage.data.MediaSelectionLauncher;
import app.collage.data.OutlineDragShadowBuilder;
import gpu.GpuImageProcessor;
import id.zelory.compressor.Compressor;
import config.MediaType;
import app.collage.picker.ImagePagerAdapter;
import model.ImageItem;
import sticker.DrawableSticker;
import sticker.Sticker;
import sticker.TextEditor;
import app.textedit.TextEditFragment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import me.relex.circleindicator.CircleIndicator;

/**
 * The activity is its own click, touch and seek-bar listener, and it receives collage and filter
 * picks from CollageAdapter and FilterAdapter. onClick dispatches on view ids and
 * onProgressChanged on seek-bar ids, so a new button or bar needs a case in those switches.
 */
public class CollageActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, CollageAdapter.OnCollageSelectedListener, FilterAdapter.OnFilterSelectedListener {
    //For Text Sticker
    public static StickerView stickerView;
    /**
     * Last text sticker built by addTextSticker when no sticker was active; it is added to
     * stickerView and then becomes activeTextSticker.
     */
    public static TextEditor newTextSticker;
    /**
     * Text sticker that addTextSticker edits in place. Null means the next apply creates a new
     * sticker. Tab 4 and the removal of a text sticker reset it to null, and a tap on a text
     * sticker sets it.
     */
    public static TextEditor activeTextSticker;

    FilterAdapter filterAdapter;
    TextView txtProgress;
    GpuImageProcessor gpuImage;
    TextView txtCancel;
    TextView txtDownloaded;
    LinearLayout adjustLayout;
    /**
     * Target of PatternDownloadTask's byte stream and source for unzipPatternZip; each download
     * overwrites the same file.
     */
    File downloadedZip;
    ImageView spacingIcon;
    /**
     * Folder under the app files dir that receives extracted patterns. It is set in
     * PatternDownloadTask.doInBackground, so unzipPatternZip can run only after a download has
     * started.
     */
    File patternsDir;
    ImageView radiusIcon;
    ImageView paddingIcon;
    StickerAdapter stickerAdapter;
    SeekBar spacingSeekBar;
    RelativeLayout stickerLayout;
    SeekBar radiusSeekBar;
    RelativeLayout downloadLayout;
    SeekBar paddingSeekBar;
    ViewPager stickerpager;
    ImagePagerAdapter stickerPagerAdapter;
    /**
     * One rounded frame per slot, indexed like photoViews. inflateCollage, onCollageSelected and
     * the radius seek bar push cornerRadius into every entry.
     */
    RoundedCornerLayout[] cornerLayouts;
    CircleIndicator stickerIndicator;
    Button btnDownloadSticker;
    /**
     * Wrapping layouts of the slots, filled only when layoutType is not 1; they take the spacing
     * as inner padding.
     */
    RelativeLayout[] paddingLayouts;
    String stickerDirectoryName;
    int stickerPosition;
    /**
     * Image view per slot, rebuilt on every inflateCollage. Its tag holds the slot's photo path,
     * which drag and drop uses to find the matching list index.
     */
    PorterShapeImageView[] photoViews;
    InputMethodManager inputMethodManager;
    Button btnSave;
    /**
     * Per-slot value, set to 0 on inflation and whenever a slot's image is replaced or cropped.
     */
    int[] photoModes;
    CustomViewPager1 viewPager;
    /**
     * Layout params of each frame in type 1 collages. setPhotoPadding changes their margins and
     * assigns them back, so the frame is laid out again.
     */
    LinearLayout.LayoutParams[] photoLayoutParams;
    EditText addTextEditText;
    RelativeLayout mainLayout;
    LinearLayout textEditLayout;
    LinearLayout captureLayout;
    ImageView icondone;
    LinearLayout mainViewLayout;
    LinearLayout statusTextLayout;
    Animation slideUpAnim;
    ProgressDialog progressDialog;
    TextView txtPaddingLabel;
    Animation slideDownAnim;
    RelativeLayout backgroundsLayout;
    TextView txtRadiusLabel;
    RecyclerView rvCollage;
    LinearLayout colorBackgroundLayout;
    TextView txtSpacingLabel;
    RecyclerView rvStickers;
    LinearLayout gradientBackgroundLayout;
    PatternAdapter patternAdapter;
    RecyclerView rvFilter;
    LinearLayout patternBackgroundLayout;
    RecyclerView rvRatio;
    ColorBackgroundAdapter colorAdapter;
    public TabLayout tabLayout;
    RecyclerView rvColor;
    GradientAdapter gradientAdapter;
    LinearLayout quickLayout;
    RecyclerView rvGradient;
    AlertDialog saveDialog;
    RecyclerView rvPattern;
    Button btnRateUs;
    RecyclerView rvBackground;
    LinearLayoutManager collageLayoutManager;
    BackgroundAdapter backgroundAdapter;
    SpotsDialog collageLoadingDialog;
    LinearLayoutManager ratioLayoutManager;
    LinearLayout downloadPatternLayout;
    SpotsDialog adLoadingDialog;
    LinearLayoutManager stickerLayoutManager;
    Button btnDownloadPattern;
    // Ads
    private InterstitialAd mInterstitialAd;
    LinearLayoutManager filterLayoutManager;
    /**
     * Pattern category picked in the background list. It names both the local pattern folder and
     * the zip that PatternDownloadTask fetches.
     */
    String selectedBackgroundTitle;
    LinearLayoutManager colorLayoutManager;
    LinearLayoutManager gradientLayoutManager;
    LinearLayoutManager patternLayoutManager;
    /**
     * Last gradient, pattern or image background, reused by onCollageSelected when backgroundType
     * is 1.
     */
    BitmapDrawable backgroundDrawable;
    LinearLayoutManager backgroundLayoutManager;
    private AssetManager assetManager;
    LinearLayout controlLayer;
    RatioAdapter ratioAdapter;
    int photoCount;
    /**
     * The capture area's params, sized to a screenWidth square in initViews and rewritten by
     * applyCaptureRatio. The object is changed in place and then assigned back to captureLayout.
     */
    LinearLayout.LayoutParams captureLayoutParams;
    int screenHeight;
    int screenWidth;
    /**
     * Current pattern download; the dialog's Cancel button reads its downloading flag to choose
     * between stopping it and closing the dialog.
     */
    PatternDownloadTask patternDownloadTask;
    Dialog downloadDialog;
    RelativeLayout blurLayer;
    CollageAdapter collageAdapter;
    Button btnDone;
    View collageView;
    LinearLayout failedLayout;
    LinearLayout mainFrame;
    ProgressBar progressBar;
    /**
     * Source bitmap for each slot, indexed like photoPaths. Filters read from it and paint only
     * the view, so a new filter starts from the unfiltered image. Rotate, flip, replace and crop
     * update it together with the view.
     */
    ArrayList photoBitmaps;
    LinearLayout progressLayout;
    LinearLayout doneLayout;
    /**
     * Resource id and type of the current collage. Type 1 means spacing is set as margins on the
     * frames; any other value means padding on the wrapping layouts.
     */
    int layoutId, layoutType;
    /**
     * Slot the quick actions work on. showPhotoOptions sets it, and picker, crop and filter
     * results are written to this index.
     */
    int selectedPhotoIndex;
    Activity activity = this;
    /**
     * Set once a save is attempted. From then on a back press with no panel open skips the exit
     * prompt and goes to the ad or finishes.
     */
    boolean saveRequested = false;
    /**
     * Filled from the starting intent's KEY_DATA_RESULT list in initViews, replacing this empty
     * list. Entries that fail to load are removed, and replace and drag and drop keep it aligned
     * with photoBitmaps.
     */
    ArrayList photoPaths = new ArrayList<>();
    /**
     * Spacing that applyDefaultPadding gives every slot right after inflation.
     */
    int defaultPadding = 6;
    ArrayList collageLayouts = new ArrayList<>();
    ArrayList filterList = new ArrayList<>();
    int selectedFilterIndex = 0;
    /**
     * Frame, wrapper and image ids for up to nine slots. Index i in each of the three arrays is
     * the same slot, so photoCount must not exceed nine.
     */
    int[] frameIds = {R.id.frame1, R.id.frame2, R.id.frame3, R.id.frame4, R.id.frame5, R.id.frame6, R.id.frame7, R.id.frame8, R.id.frame9};
    int[] relativeLayoutIds = {R.id.rel1, R.id.rel2, R.id.rel3, R.id.rel4, R.id.rel5, R.id.rel6, R.id.rel7, R.id.rel8, R.id.rel9};
    int[] imageViewIds = {R.id.image_add1, R.id.image_add2, R.id.image_add3, R.id.image_add4, R.id.image_add5, R.id.image_add6, R.id.image_add7, R.id.image_add8, R.id.image_add9};
    /**
     * Current radius and spacing values. They outlive collage changes: inflateCollage and
     * onCollageSelected apply them again to each newly inflated layout.
     */
    int cornerRadius = 10;
    int photoPadding = 6;
    int framePadding = 6;
    ArrayList colorValues = new ArrayList<>();
    ArrayList patternPaths = new ArrayList<>();
    ArrayList gradientNames = new ArrayList<>();
    /**
     * 0 means backgroundColor fills mainFrame, 1 means backgroundDrawable does. onCollageSelected
     * reads it to restore the background on the new layout.
     */
    int backgroundType = 0;
    int backgroundColor = Color.parseColor("#ffffff");
    ArrayList ratioList = new ArrayList<>();
    ArrayList stickerFiles = new ArrayList<>();
    /**
     * Path returned by ImageUtils.saveBitmap; the save dialog and showAdThenShare pass it to
     * ShareActivity.
     */
    String savedImagePath = "";
    /**
     * Set when the save dialog's button is pressed with an ad loaded and cleared by the delayed
     * run in showAdThenShare; false there means finish instead of share.
     */
    boolean shareAfterAd = false;

    /**
     * System photo picker, used by the replace action from API level UPSIDE_DOWN_CAKE on. Its
     * result goes to onPhotoPicked, with a null Uri when nothing was picked.
     */
    ActivityResultLauncher photoPickerLauncher =
            registerForActivityResult(new PickVisualMedia(), (Uri uri) -> onPhotoPicked(uri));

    /**
     * Picker used below API level UPSIDE_DOWN_CAKE through MediaSelectionLauncher. It expects a
     * serializable list of ImageItem under the "data" extra and uses only the first path.
     */
    ActivityResultLauncher multiPickLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A cancelled pick leaves the slot unchanged.
                    if (result.getResultCode() != RESULT_OK) {
                        return;
                    }
                    List<ImageItem> pickedItems = (List<ImageItem>) result.getData().getSerializableExtra("data");
                    ArrayList<String> paths = new ArrayList<>();
                    for (ImageItem imageItem : pickedItems) {
                        paths.add(imageItem.getPath());
                    }
                    // An empty list leaves the slot unchanged.
                    if (paths.size() < 1) {
                        return;
                    }
                    // The path is written once the image has loaded. On an IOException the path,
                    // the view and photoBitmaps all keep the previous image.
                    try {
                        Bitmap bitmap = new Compressor(CollageActivity.this)
                                .setQuality(0)
                                .compressToBitmap(new File(paths.get(0)));
                        photoPaths.set(selectedPhotoIndex, paths.get(0));
                        photoViews[selectedPhotoIndex].setImageBitmap(bitmap);
                        photoModes[selectedPhotoIndex] = 0;
                        photoViews[selectedPhotoIndex].setTag(photoPaths.get(selectedPhotoIndex));
                        photoBitmaps.set(selectedPhotoIndex, bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            });

    /**
     * Request code for FrameCropActivity; onActivityResult reads the cropped bitmap under it.
     * Codes 8 and 9 are handled there as plain numbers.
     */
    private static final int REQUEST_CROP_ACTIVITY = 4;

    /**
     * Stores the spacing first, so a collage inflated later picks it up, then pads mainFrame if
     * one is already inflated. Before the first inflation only the field changes.
     */
    private void setFramePadding(int padding) {
        this.framePadding = padding;
        try {
            if (mainFrame != null) {
                mainFrame.setPadding(padding, padding, padding, padding);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds layoutId into mainViewLayout and binds one slot per loaded photo. It needs
     * photoBitmaps, photoPaths and photoCount from loadPhotoBitmaps, and the layout must hold at
     * least photoCount slots with the ids in frameIds and imageViewIds.
     */
    private void inflateCollage() {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without attaching and then added explicitly, so the layout params are generated
        // from mainViewLayout.
        collageView = inflater.inflate(layoutId, mainViewLayout, false);
        mainViewLayout.addView(collageView);

        mainFrame = collageView.findViewById(R.id.mainFrame);

        // The per-slot arrays are recreated at photoCount length, dropping references to the
        // previous layout's views.
        photoModes = new int[photoCount];
        photoViews = new PorterShapeImageView[photoCount];
        cornerLayouts = new RoundedCornerLayout[photoCount];

        for (int index = 0; index < photoCount; index++) {
            photoModes[index] = 0;
            photoViews[index] = collageView.findViewById(imageViewIds[index]);
            cornerLayouts[index] = collageView.findViewById(frameIds[index]);
            cornerLayouts[index].setCornerRadius(cornerRadius);
            cornerLayouts[index].setBackgroundColor(Color.TRANSPARENT);
        }

        // Bitmaps and path tags are bound in a second loop, after every slot has been found. The
        // click listener routes taps to onClick, which maps the view id to a slot index.
        for (int index = 0; index < photoCount; index++) {
            photoViews[index].setImageBitmap((Bitmap) photoBitmaps.get(index));
            photoViews[index].setTag(photoPaths.get(index));
            photoViews[index].setOnClickListener(this);
        }

        // Layout type 1 uses margins on the frames, the others padding on the wrapping RelativeLayouts
        if (layoutType == 1) {
            // Type 1 keeps the frames' own LinearLayout params so that spacing is applied as
            // margins; the cast requires the frames to sit in a LinearLayout.
            photoLayoutParams = new LinearLayout.LayoutParams[photoCount];
            for (int index = 0; index < photoCount; index++) {
                photoLayoutParams[index] = (LinearLayout.LayoutParams) cornerLayouts[index].getLayoutParams();
            }
        } else {
            // Other types add spacing as padding on the RelativeLayout around each frame.
            paddingLayouts = new RelativeLayout[photoCount];
            for (int index = 0; index < photoCount; index++) {
                paddingLayouts[index] = collageView.findViewById(relativeLayoutIds[index]);
            }
        }

        // These calls index the arrays filled above, so they must run after them. setPhotoPadding
        // comes last, so the slots end with photoPadding rather than defaultPadding.
        setupDragAndDrop();
        applyDefaultPadding();
        setFramePadding(framePadding);
        setPhotoPadding(photoPadding);
    }

    /**
     * Gives every slot defaultPadding, as margins for type 1 and as padding otherwise, in the same
     * way setPhotoPadding applies its value.
     */
    private void applyDefaultPadding() {
        if (layoutType == 1) {
            for (int index = 0; index < photoCount; index++) {
                int padding = defaultPadding;
                photoLayoutParams[index].setMargins(padding, padding, padding, padding);
                cornerLayouts[index].setLayoutParams(photoLayoutParams[index]);
            }
        } else {
            for (int index = 0; index < photoCount; index++) {
                int padding = defaultPadding;
                paddingLayouts[index].setPadding(padding, padding, padding, padding);
            }
        }
    }

    /**
     * Wraps the drawable in a DrawableSticker and adds it to the canvas held in the static field;
     * initViews must have run first.
     */
    public static void addDrawableSticker(Drawable drawable) {
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    /**
     * Opens the sticker pack at position in AppUtils.imageList. The files in the pack's folder are
     * listed; a non-empty list is shown in a paged viewer, and an empty one brings up the download
     * button instead. onActivityResult calls it again after the download screen returns.
     */
    private void showStickerPack(int position) {
        stickerPosition = position;
        stickerDirectoryName = ((StickerData) AppUtils.imageList.get(position)).getStickerDirectoryName();

        try {
            // On an exception stickerFiles keeps its previous list, and the size check below uses
            // that list.
            stickerFiles = CollageCatalog.findStickerFiles(stickerDirectoryName, this.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        if (stickerFiles.size() > 0) {
            stickerPagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), stickerFiles, getResources());
            // Four pages on each side of the current one stay created while paging.
            stickerpager.setOffscreenPageLimit(4);
            stickerpager.setAdapter(stickerPagerAdapter);
            stickerIndicator.setViewPager(stickerpager);
            // Registering the indicator's observer keeps its dots in step with the adapter's page
            // count.
            stickerPagerAdapter.registerDataSetObserver(stickerIndicator.getDataSetObserver());
            downloadLayout.setVisibility(View.GONE);

            // The slide animation plays only when the panel opens, not when another pack is picked
            // while it is open.
            if (stickerLayout.getVisibility() != View.VISIBLE) {
                stickerLayout.startAnimation(slideUpAnim);
            }
            stickerLayout.setVisibility(View.VISIBLE);
        } else {
            downloadLayout.setVisibility(View.VISIBLE);
            stickerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches the save button and the item-tap handlers of the color, gradient, pattern, ratio
     * and background lists. Each background handler paints mainFrame and records the choice in
     * backgroundType, backgroundColor or backgroundDrawable, so onCollageSelected can restore it.
     */
    private void setupRecyclerListeners() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCollage();
            }
        });

        // A color tap sets backgroundType 0, so onCollageSelected repaints backgroundColor on the
        // next layout.
        rvColor.addOnItemTouchListener(new ItemClickTouchListener(activity, new ItemClickTouchListener.OnItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                mainFrame.setBackgroundColor((Integer) colorValues.get(position));
                colorAdapter.setSelectedPosition(position);
                backgroundType = 0;
                backgroundColor = (Integer) colorValues.get(position);
            }
        }));

        // A gradient tap decodes gradient/<name> from the assets into backgroundDrawable and
        // records type 1.
        rvGradient.addOnItemTouchListener(new ItemClickTouchListener(activity, new ItemClickTouchListener.OnItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                backgroundType = 1;
                InputStream gradientStream;
                try {
                    // The names come from CollageCatalog.listAssetFiles for the same gradient
                    // folder, so the position indexes that list.
                    gradientStream = assetManager.open("gradient/" + gradientNames.get(position));
                } catch (IOException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    gradientStream = null;
                }

                Bitmap gradientBitmap = BitmapFactory.decodeStream(gradientStream);
                try {
                    // Null when the asset did not open.
                    if (gradientStream != null) gradientStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Stored in backgroundDrawable so a later collage change reuses the same drawable.
                backgroundDrawable = new BitmapDrawable(getResources(), gradientBitmap);
                mainFrame.setBackground(backgroundDrawable);

                gradientAdapter.setSelectedPosition(String.valueOf(position));
                gradientAdapter.notifyDataSetChanged();
            }
        }));

        // A pattern tap reads the file at patternPaths[position], a list filled for the chosen
        // category by the background handler or by PatternUnzipTask.
        rvPattern.addOnItemTouchListener(new ItemClickTouchListener(activity, new ItemClickTouchListener.OnItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                backgroundType = 1;
                Bitmap patternBitmap = BitmapFactory.decodeFile((String) patternPaths.get(position));
                BitmapDrawable scaledDrawable;

                // The ripple category is used at the bitmap's own size without tiling; any other
                // pattern is turned into a repeating tile.
                if (selectedBackgroundTitle.equals("ripple")) {
                    scaledDrawable = new BitmapDrawable(patternBitmap);
                } else {
                    // Each tile is scaled to 400 by 400 pixels and repeated on both axes, so a 200
                    // by 200 file is drawn at twice its size.
                    int targetSize = 400;
                    Bitmap tileBitmap = Bitmap.createScaledBitmap(patternBitmap, targetSize, targetSize, true);
                    scaledDrawable = new BitmapDrawable(tileBitmap);
                    Shader.TileMode tileMode = Shader.TileMode.REPEAT;
                    scaledDrawable.setTileModeXY(tileMode, tileMode);
                }

                backgroundDrawable = scaledDrawable;
                mainFrame.setBackgroundDrawable(scaledDrawable);

                patternAdapter.setSelectedPosition(String.valueOf(position));
                patternAdapter.notifyDataSetChanged();
            }
        }));

        // A ratio tap resizes captureLayout through applyCaptureRatio, whose cases follow the
        // order of the ratio list.
        rvRatio.addOnItemTouchListener(new ItemClickTouchListener(activity, new ItemClickTouchListener.OnItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                CollageActivity.this.applyCaptureRatio(position);
                ratioAdapter.setSelectedPosition(position);
                ratioAdapter.notifyDataSetChanged();
            }
        }));

        rvBackground.addOnItemTouchListener(new ItemClickTouchListener(activity, new ItemClickTouchListener.OnItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // Background categories: index 0 opens the color list, 1 the gradient list, and
                // every later index is a pattern category looked up by title.
                if (position == 0) {
                    gradientBackgroundLayout.setVisibility(View.GONE);
                    patternBackgroundLayout.setVisibility(View.GONE);
                    downloadPatternLayout.setVisibility(View.GONE);
                    colorBackgroundLayout.startAnimation(slideUpAnim);
                    colorBackgroundLayout.setVisibility(LinearLayout.VISIBLE);
                } else if (position == 1) {
                    colorBackgroundLayout.setVisibility(View.GONE);
                    patternBackgroundLayout.setVisibility(View.GONE);
                    downloadPatternLayout.setVisibility(View.GONE);
                    gradientBackgroundLayout.startAnimation(slideUpAnim);
                    gradientBackgroundLayout.setVisibility(LinearLayout.VISIBLE);
                } else {
                    colorBackgroundLayout.setVisibility(View.GONE);
                    gradientBackgroundLayout.setVisibility(View.GONE);
                    // The title must be set here before the download button is pressed, since
                    // PatternDownloadTask and PatternUnzipTask both read it.
                    selectedBackgroundTitle = ((Background) CollageCatalog.getBackgrounds().get(position)).getTitle();

                    // On an exception patternPaths keeps its earlier list, which then decides the
                    // branch below.
                    try {
                        patternPaths = CollageCatalog.findPatternFiles(
                                selectedBackgroundTitle, CollageActivity.this.getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    // A category with files gets a fresh PatternAdapter; one without files shows
                    // the download button.
                    if (patternPaths.size() > 0) {
                        downloadPatternLayout.setVisibility(View.GONE);
                        patternBackgroundLayout.startAnimation(slideUpAnim);
                        patternBackgroundLayout.setVisibility(LinearLayout.VISIBLE);
                        patternAdapter = new PatternAdapter(activity, patternPaths);
                        rvPattern.setAdapter(patternAdapter);
                    } else {
                        patternBackgroundLayout.setVisibility(View.GONE);
                        downloadPatternLayout.setVisibility(View.VISIBLE);
                    }

                }

                // The selection marker moves even when the chosen category still has to be
                // downloaded.
                backgroundAdapter.setSelectedPosition(position);
                backgroundAdapter.notifyDataSetChanged();
            }
        }));
    }

    /**
     * Finds the views, sizes the capture area and wires the adjust and download buttons. It runs
     * before LoadImagesTask starts, so photoPaths and photoCount are read from the intent here
     * before any loading.
     */
    private void initViews() {
        // ---------------- Save ----------------
        btnSave = findViewById(R.id.btnSave);

        // ---------------- Screen Dimensions ----------------
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Only the width is used for sizing below; the capture area starts as a screenWidth
        // square, for example 1080 by 1080 on a 1080-pixel-wide screen.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        // ---------------- Photo Data ----------------
        photoPaths = getIntent().getExtras().getStringArrayList("KEY_DATA_RESULT");
        // photoCount may shrink later, when loadPhotoBitmaps drops photos that fail to load.
        photoCount = photoPaths.size();

        // ---------------- Animations ----------------
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

        // ---------------- Layout References ----------------
        mainLayout = findViewById(R.id.mainLayout);
        captureLayout = findViewById(R.id.captureLayout);
        mainViewLayout = findViewById(R.id.mainViewLayout);

        // This params object is changed in place and kept for applyCaptureRatio; the cast requires
        // captureLayout to sit in a LinearLayout.
        captureLayoutParams = (LinearLayout.LayoutParams) captureLayout.getLayoutParams();
        captureLayoutParams.width = screenWidth;
        captureLayoutParams.height = screenWidth;

        // Fills the static field used by addDrawableSticker and the text sticker code.
        stickerView = findViewById(R.id.stickerView);
        controlLayer = findViewById(R.id.rlControlLayer);

        // ---------------- RecyclerViews ----------------
        rvCollage = findViewById(R.id.rvCollage);
        rvStickers = findViewById(R.id.rvStickers);
        rvFilter = findViewById(R.id.rvFilter);
        rvColor = findViewById(R.id.rvColor1);
        rvGradient = findViewById(R.id.rvGradient);
        rvPattern = findViewById(R.id.rvPattern);
        rvBackground = findViewById(R.id.rvBackground);
        rvRatio = findViewById(R.id.rvRatio);

        // RecyclerView Layout Managers
        collageLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        // Every list scrolls horizontally, and each gets its own manager because one
        // LinearLayoutManager can serve only one RecyclerView.
        stickerLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        filterLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        colorLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        gradientLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        patternLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        backgroundLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        ratioLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        rvCollage.setLayoutManager(collageLayoutManager);
        rvStickers.setLayoutManager(stickerLayoutManager);
        rvFilter.setLayoutManager(filterLayoutManager);
        rvColor.setLayoutManager(colorLayoutManager);
        rvGradient.setLayoutManager(gradientLayoutManager);
        rvPattern.setLayoutManager(patternLayoutManager);
        rvBackground.setLayoutManager(backgroundLayoutManager);
        rvRatio.setLayoutManager(ratioLayoutManager);

        // ---------------- Background Panels ----------------
        backgroundsLayout = findViewById(R.id.rlBackgrounds);
        // All background panels start hidden; the background tab and the category handler in
        // setupRecyclerListeners open them.
        backgroundsLayout.setVisibility(View.GONE);

        colorBackgroundLayout = findViewById(R.id.llColorBackground);
        gradientBackgroundLayout = findViewById(R.id.llGradientBackground);
        gradientBackgroundLayout.setVisibility(View.GONE);

        patternBackgroundLayout = findViewById(R.id.llPatternBackground);
        patternBackgroundLayout.setVisibility(View.GONE);

        btnDownloadPattern = findViewById(R.id.btnDownloadPattern);
        downloadPatternLayout = findViewById(R.id.downloadPatternLayout);
        downloadPatternLayout.setVisibility(View.GONE);

        // ---------------- Adjust Layout ----------------
        adjustLayout = findViewById(R.id.llAdjustLayout);
        spacingIcon = findViewById(R.id.llAdjustSpacing);
        radiusIcon = findViewById(R.id.llAdjustRadius);
        paddingIcon = findViewById(R.id.llAdjustPadding);

        // The three adjust icons share onClick, which shows one seek bar and highlights its label.
        paddingIcon.setOnClickListener(this);
        radiusIcon.setOnClickListener(this);
        spacingIcon.setOnClickListener(this);

        spacingSeekBar = findViewById(R.id.sbSpacing);
        radiusSeekBar = findViewById(R.id.sbRadius);
        paddingSeekBar = findViewById(R.id.sbPadding);

        txtPaddingLabel = findViewById(R.id.txtpadding);
        txtRadiusLabel = findViewById(R.id.txtradius);
        txtSpacingLabel = findViewById(R.id.txtspacing);

        // All three seek bars report to onProgressChanged, which tells them apart by id.
        spacingSeekBar.setOnSeekBarChangeListener(this);
        radiusSeekBar.setOnSeekBarChangeListener(this);
        paddingSeekBar.setOnSeekBarChangeListener(this);

        // ---------------- Progress Dialog ----------------
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");

        // ---------------- Sticker Layout ----------------
        btnDownloadSticker = findViewById(R.id.btnDownloadSticker);
        stickerpager = findViewById(R.id.stickerPager);
        stickerIndicator = findViewById(R.id.indicator);
        stickerLayout = findViewById(R.id.stickerLayout);
        downloadLayout = findViewById(R.id.downloadLayout);

        mainLayout.setVisibility(View.VISIBLE);
        stickerView.setBackgroundColor(Color.WHITE);
        // The canvas starts unlocked for editing; saveCollage locks it only for the capture.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        // The control layer and sticker panel start hidden until a tab opens them.
        controlLayer.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);

        // ---------------- Text Sticker ----------------
        statusTextLayout = findViewById(R.id.statustextLayout);
        statusTextLayout.setVisibility(View.GONE);
        icondone = findViewById(R.id.icondone);
        addTextEditText = findViewById(R.id.addTxtEditText);

        quickLayout = findViewById(R.id.quickLayout);

        // ---------------- Sticker Download ----------------
        btnDownloadSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download screen starts under request code 9 with the pack's folder name and
                // list position; onActivityResult then reopens the pack.
                if (CollageCatalog.isNetworkConnected(CollageActivity.this)) {
                    Intent intent = new Intent(CollageActivity.this, StickerDownloadActivity.class);
                    intent.putExtra("stickerdirectoryname", stickerDirectoryName);
                    intent.putExtra("stickerDirectoryposition", stickerPosition);
                    startActivityForResult(intent, 9);
                } else {
                    Toast.makeText(CollageActivity.this, "Please check your internet connection !", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // ---------------- Pattern Download ----------------
        btnDownloadPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a connection, a non-cancelable progress dialog with a blur layer behind it
                // is shown and PatternDownloadTask starts; without one, only a toast appears.
                if (CollageCatalog.isNetworkConnected(CollageActivity.this)) {

                    downloadDialog = new Dialog(activity, R.style.Custom_Dialog);
                    downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    downloadDialog.setContentView(R.layout.layout_progrees1);
                    WindowManager.LayoutParams wmlp = downloadDialog.getWindow().getAttributes();
                    wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                    downloadDialog.show();

                    // The blur layer is hidden again by the Done and Cancel buttons and by a
                    // cancelled task.
                    blurLayer = activity.findViewById(R.id.blur_layout);
                    blurLayer.setVisibility(View.VISIBLE);
                    downloadDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    downloadDialog.setCancelable(false);
                    downloadDialog.setCanceledOnTouchOutside(false);

                    if (!downloadDialog.isShowing()) {
                        downloadDialog.show();
                    }

                    // These dialog views are kept in fields because PatternDownloadTask updates
                    // them from its progress and result callbacks.
                    progressLayout = downloadDialog.findViewById(R.id.llProgress);
                    doneLayout = downloadDialog.findViewById(R.id.llDone);
                    progressBar = downloadDialog.findViewById(R.id.progressBar);
                    txtProgress = downloadDialog.findViewById(R.id.txtProgress);
                    txtCancel = downloadDialog.findViewById(R.id.txtCancel);
                    btnDone = downloadDialog.findViewById(R.id.txtDone);
                    txtDownloaded = downloadDialog.findViewById(R.id.txtDownloadedText);
                    failedLayout = downloadDialog.findViewById(R.id.llfailed);

                    // Starts indeterminate; the task's onPreExecute switches to a determinate bar
                    // for percentages.
                    progressBar.setIndeterminate(true);

                    // Cancel stops a running download; once the task has finished it only closes
                    // the dialog.
                    txtCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // cancel(true) ends the task through onCancelled, and
                                // cancelDownload makes the result callback close the dialog
                                // instead of showing a result.
                                if (patternDownloadTask.downloading) {
                                    patternDownloadTask.cancel(true);
                                    patternDownloadTask.cancelDownload();
                                } else {
                                    AppUtils.dismissDialogWithCheck(downloadDialog);
                                    blurLayer.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }
                    });

                    btnDone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtils.dismissDialogWithCheck(downloadDialog);
                            blurLayer.setVisibility(View.GONE);
                        }
                    });

                    // A new task on each tap, since an AsyncTask instance can be executed only
                    // once.
                    patternDownloadTask = new PatternDownloadTask();
                    patternDownloadTask.execute();

                } else {
                    Toast.makeText(CollageActivity.this, "Please check your internet connection !", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Fills the filter, sticker, background, color, gradient and ratio lists from CollageCatalog,
     * AppUtils.imageList and the gradient asset folder. The color, gradient and ratio lists are
     * kept in fields because the tap handlers index them by position.
     */
    private void setupAdapters() {
        // Filter Adapter
        filterList = CollageCatalog.getFilterEffects();
        filterAdapter = new FilterAdapter(CollageActivity.this, filterList);
        rvFilter.setAdapter(filterAdapter);

        // Sticker Adapter
        stickerAdapter = new StickerAdapter(CollageActivity.this, AppUtils.imageList);
        rvStickers.setAdapter(stickerAdapter);

        // Background Adapter
        backgroundAdapter = new BackgroundAdapter(CollageActivity.this, CollageCatalog.getBackgrounds());
        rvBackground.setAdapter(backgroundAdapter);

        // Color Adapter
        colorValues = CollageCatalog.getPrimaryColors();
        colorAdapter = new ColorBackgroundAdapter(CollageActivity.this, colorValues);
        colorAdapter.setSelectedPosition(19);
        rvColor.setAdapter(colorAdapter);

        // Gradient Adapter
        gradientNames = CollageCatalog.listAssetFiles(CollageActivity.this, "gradient");
        gradientAdapter = new GradientAdapter(CollageActivity.this, gradientNames);
        rvGradient.setAdapter(gradientAdapter);

        // Aspect Ratio Adapter
        ratioList.clear();
        ratioList = CollageCatalog.getAspectRatios();
        ratioAdapter = new RatioAdapter(CollageActivity.this, ratioList);
        rvRatio.setAdapter(ratioAdapter);
    }

    /* ------------------------------
       Setup Text Sticker Tabs
       ------------------------------ */
    private void setupTextStickerTabs() {
        // Builds the three-tab text editor and the sticker listener that ties a tapped text
        // sticker to it. The keyboard service is kept for TextEditFragment's enable and disable
        // helpers, which addTextSticker and the tab handlers call.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        textEditLayout = findViewById(R.id.textlayoutforedit);

        ViewGroup tabTextSticker = findViewById(R.id.tabTextSticker);
        // The pager layout is inflated into tabTextSticker first, so the pager and its tab strip
        // can be found below.
        tabTextSticker.addView(LayoutInflater.from(this).inflate(R.layout.viewpager_text_sticker, tabTextSticker, false));

        viewPager = findViewById(R.id.viewPagerTextSticker);
        final SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertextsticker);
        // Swiping is turned off, so pages change only through the tab strip.
        viewPager.setPagingEnabled(false);

        viewPagerTab.setDividerColors(ContextCompat.getColor(activity, R.color.transparent));
        final LayoutInflater inflater = LayoutInflater.from(viewPagerTab.getContext());

        // Builds each tab view with its own icon and label; a position outside 0 to 2 throws,
        // matching the three pages added below.
        SmartTabLayout.TabProvider tabProvider = new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View tab = inflater.inflate(R.layout.custom_tab_text_stattooticker_layout, container, false);
                ImageView icon = tab.findViewById(R.id.imgIcon);
                TextView label = tab.findViewById(R.id.tabtext);
                switch (position) {
                    case 0:
                        icon.setImageResource(R.drawable.ic_f_color);
                        label.setText("Color");
                        break;
                    case 1:
                        icon.setImageResource(R.drawable.ic_f_style);
                        label.setText("Style");
                        break;
                    case 2:
                        icon.setImageResource(R.drawable.ic_f_shadow);
                        label.setText("Shadow");
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return tab;
            }
        };
        viewPagerTab.setCustomTabView(tabProvider);

        // Three pages of the same TextEditFragment class, labelled Color, Style and Shadow by the
        // tab provider above.
        FragmentPagerItems pages = new FragmentPagerItems(activity);
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditFragment.class));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(this.getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);

        viewPagerTab.setViewPager(viewPager);
        // Opens on the Style page.
        viewPager.setCurrentItem(1, true);

        viewPagerTab.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // Switching to Style or Shadow hides the keyboard through
                // TextEditFragment.disableEditText; the Color page leaves it as it is.
                if (position == 1 || position == 2) {
                    TextEditFragment.disableEditText(inputMethodManager, addTextEditText);
                }
            }
        });

        // Only clicks and removals of TextEditor stickers have an effect; other callbacks and
        // sticker kinds are ignored.
        stickerView.setOnStickerOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                // no-op
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                // A tapped text sticker becomes activeTextSticker, so the next addTextSticker
                // edits it instead of creating a new one.
                if (sticker instanceof TextEditor) {
                    CollageActivity.stickerView.selectSticker(sticker);
                    stickerView.invalidate();
                    activeTextSticker = (TextEditor) sticker;

                    // Clears the typeface chosen in TextEditFragment so that it does not carry
                    // over to this sticker.
                    TextEditFragment.selectedTypeface = null;
                    // A tap while the filter list is open only hides that list; a later tap opens
                    // the text panel.
                    if (rvFilter.getVisibility() == View.VISIBLE) {
                        rvFilter.setVisibility(View.GONE);
                    } else {
                        if (textEditLayout.getVisibility() == View.GONE) {
                            // Hides all bottom panels before the text edit layout is shown.
                            setPanelVisibilities(AppUtils.maxLimit, AppUtils.maxLimit,
                                    AppUtils.maxLimit, AppUtils.maxLimit,
                                    AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit);
                            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.collage_imageselection_bg_color));
                            textEditLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                // no-op
            }

            @Override
            public void onStickerDragged(Sticker sticker) {
                // no-op
            }

            @Override
            public void onStickerRemoved(Sticker sticker) {
                // Removing any text sticker clears activeTextSticker and hides the edit layout, so
                // the next apply starts a new sticker.
                if (sticker instanceof TextEditor) {
                    activeTextSticker = null;
                    stickerView.invalidate();
                    textEditLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
                // no-op
            }
        });
    }

    /* ------------------------------
       Toolbar Setup
       ------------------------------ */
    private void setupToolbar() {
        // Uses a custom title view inside the toolbar and shows the up arrow, which
        // onOptionsItemSelected routes to onBackPressed.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView txtToolbarTitle = toolbar.findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText("Collage");
    }

    /* ------------------------------
       Adjust SeekBars Visibility
       ------------------------------ */
    private void showAdjustSeekBars(int spacingVisible, int radiusVisible, int paddingVisible) {
        // reset colors
        spacingIcon.setColorFilter(getResources().getColor(R.color.Grid_Normal_Color));
        radiusIcon.setColorFilter(getResources().getColor(R.color.Grid_Normal_Color));
        paddingIcon.setColorFilter(getResources().getColor(R.color.Grid_Normal_Color));

        // Only the first argument equal to View.VISIBLE gets the selected tint; the others keep
        // the normal tint set just above.
        if (spacingVisible == View.VISIBLE) {
            spacingIcon.setColorFilter(getResources().getColor(R.color.Grid_Selected_Color));
        } else if (radiusVisible == View.VISIBLE) {
            radiusIcon.setColorFilter(getResources().getColor(R.color.Grid_Selected_Color));
        } else if (paddingVisible == View.VISIBLE) {
            paddingIcon.setColorFilter(getResources().getColor(R.color.Grid_Selected_Color));
        }

        // The arguments go straight through as visibility values; onClick passes AppUtils.counter
        // for the bar to show and AppUtils.maxLimit for the rest.
        spacingSeekBar.setVisibility(spacingVisible);
        radiusSeekBar.setVisibility(radiusVisible);
        paddingSeekBar.setVisibility(paddingVisible);
    }

    /* ------------------------------
       Panel Visibility Helper
       ------------------------------ */
    private void setPanelVisibilities(int collage, int adjust, int filter, int sticker, int text, int background, int ratio) {
        // Argument order is collage, adjust, filter, sticker, text, background, ratio, and
        // statusTextLayout is set last from the fifth argument. Callers pass AppUtils.counter for
        // the one panel to show and AppUtils.maxLimit for the others.
        rvCollage.setVisibility(collage);
        adjustLayout.setVisibility(adjust);
        rvFilter.setVisibility(filter);
        rvStickers.setVisibility(sticker);
        backgroundsLayout.setVisibility(background);
        rvRatio.setVisibility(ratio);
        statusTextLayout.setVisibility(text);
    }

    /* ------------------------------
       Utility Functions
       ------------------------------ */
    private int indexOfPhoto(String photoTag) {
        // Linear search of photoPaths by tag within photoCount. A path that is not found yields 0,
        // and with duplicate paths the first match wins.
        for (int i = 0; i < photoCount; i++) {
            if (photoPaths.get(i).equals(photoTag)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Reads the "_data" column of the first row as a file path. When the resolver returns no
     * cursor, no row or no such column, it falls back to the URI's own path.
     */
    private String getPathFromUri(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        }
        int index = cursor.getColumnIndex("_data");
        String path = cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : contentUri.getPath();
        cursor.close();
        return path;
    }

    /**
     * Runs on the LoadImagesTask worker thread. A photo with a null path or a failed load is left
     * out: its path is removed and photoCount lowered, so the two lists keep matching.
     */
    private void loadPhotoBitmaps() {
        // The processor is created here, on the worker thread, and reused by onFilterSelected for
        // every later filter.
        gpuImage = new GpuImageProcessor(activity);
        // Capacity only; the list starts empty and grows by one per loaded photo.
        photoBitmaps = new ArrayList(photoCount);
        for (int i = 0; i < photoCount; i++) {
            try {
                // Entries are appended in path order, so index i matches photoPaths[i] and, after
                // inflation, photoViews[i].
                if (photoPaths.get(i) != null) {
                    Bitmap bmp = new Compressor(this)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setQuality(0)
                            .compressToBitmap(new File((String) photoPaths.get(i)));
                    photoBitmaps.add(bmp);
                }
            } catch (IOException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // If no bitmap was added for i, the path is dropped and i steps back so the next path,
            // now at i, is tried. With paths a, null, c: a is added, the null entry removes index
            // 1 and leaves a, c with photoCount 2, and c then loads as index 1.
            if (photoBitmaps.size() == i) {
                photoPaths.remove(i--);
                photoCount--;
            }
        }
    }

    /**
     * Result of the system photo picker for the slot in selectedPhotoIndex. The Uri becomes a file
     * path through getPathFromUri and is loaded with Compressor; the slot's path, view, tag and
     * source bitmap are replaced only after the load succeeds.
     */
    private void onPhotoPicked(Uri uri) {
        if (uri != null) {
            ArrayList<String> paths = new ArrayList<>();
            Log.d("PhotoPicker", "Selected URI: " + uri);
            String path = getPathFromUri(uri);
            paths.add(path);

            if (paths.size() < 1) {
                return;
            }
            // The outer catch records runtime errors from the load or the slot update, which the
            // inner IOException catch does not take.
            try {
                try {
                    Bitmap bitmap = new Compressor(this)
                            .setQuality(0)
                            .compressToBitmap(new File(paths.get(0)));
                    photoPaths.set(selectedPhotoIndex, paths.get(0));

                    photoViews[selectedPhotoIndex].setImageBitmap(bitmap);
                    photoModes[selectedPhotoIndex] = 0;
                    photoViews[selectedPhotoIndex].setTag(photoPaths.get(selectedPhotoIndex));
                    photoBitmaps.set(selectedPhotoIndex, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else {
            Log.d("PhotoPicker", "No media selected");
        }
    }


    /* ------------------------------
       AdMob Interstitial Loader
       ------------------------------ */
    private void loadInterstitialAd() {
        // Loads one interstitial for the save flow. mInterstitialAd holds it until it is shown,
        // fails to show or fails to load, and showAdThenShare and onBackPressed test it for null.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,
                getResources().getString(R.string.collage_photo_save_interstitial_placement),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        // After a dismissal or a failed show the reference is cleared, so the same
                        // ad is not shown twice and later checks fall back to sharing or finishing
                        // without an ad.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves the reference null, so saving shares or finishes
                        // without an ad.
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Decodes the image file at backgroundPath and stretches it to mainFrame's current size as the
     * background drawable. mainFrame must already be laid out, as createScaledBitmap needs a
     * positive width and height.
     */
    public void applyBackgroundImage(String backgroundPath, int unusedParam) {
        File imageFile = new File(backgroundPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(
                bitmap,
                mainFrame.getWidth(),
                mainFrame.getHeight(),
                true
        );
        backgroundDrawable = new BitmapDrawable(getResources(), resizedBitmap);
        mainFrame.setBackground(backgroundDrawable);
    }

    /**
     * Switches to the layout at position in collageLayouts: the old view tree is removed, the new
     * one is inflated with the same photos, and the background, corner radius and spacing chosen
     * so far are carried over.
     */
    @Override
    public void onCollageSelected(int position) {
        mainViewLayout.removeAllViews();
        layoutId = ((Collage) collageLayouts.get(position)).getLayout();
        layoutType = ((Collage) collageLayouts.get(position)).getType();

        // Inflate collage view and bind photos/corners
        inflateCollage();

        // Restore background
        if (backgroundType == 1) {
            // backgroundType decides which stored background is applied again: 1 uses
            // backgroundDrawable, from a gradient, pattern or image, and any other value uses
            // backgroundColor.
            mainFrame.setBackgroundDrawable(backgroundDrawable);
        } else {
            mainFrame.setBackgroundColor(backgroundColor);
        }

        // Reapply corner radius
        for (int i = 0; i < photoCount; i++) {
            cornerLayouts[i].setCornerRadius(cornerRadius);
            cornerLayouts[i].invalidate();
        }

        // Reapply padding/spacing
        setPhotoPadding(photoPadding);
    }

    /**
     * Returns a new bitmap turned 90 degrees clockwise, so a 400 by 300 image comes back 300 by
     * 400, or null when the drawable has no bitmap. The source bitmap is left as it is.
     */
    public Bitmap rotateDrawable(BitmapDrawable drawable) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);

        Bitmap bitmap = drawable.getBitmap();
        if (bitmap == null) {
            return null;
        }

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Spacing between photos: margins on each frame for type 1 collages, padding on each wrapper
     * otherwise. It needs inflateCollage to have filled the per-slot arrays, and it stores the
     * value so later layouts reuse it.
     */
    public void setPhotoPadding(int padding) {
        this.photoPadding = padding;

        for (int i = 0; i < photoCount; i++) {
            if (layoutType == 1) {
                // Case 1: Adjust margins for LinearLayout photos
                photoLayoutParams[i].setMargins(padding, padding, padding, padding);
                cornerLayouts[i].setLayoutParams(photoLayoutParams[i]);
            } else {
                // Other case: Adjust padding for RelativeLayouts
                paddingLayouts[i].setPadding(padding, padding, padding, padding);
            }
        }
    }


    /**
     * Resizes the capture area from screenWidth by ratio index. On a 1080-pixel-wide screen 0
     * gives 1080 by 1080, 1 gives 864 by 1080, 2 gives 1080 by 864, 3 gives 810 by 1080, 4 gives
     * 1080 by 810, 5 gives 540 by 1080 and 6 gives 1080 by 540. An index above 6 matches no case
     * and applies the current size again.
     */
    public void applyCaptureRatio(int ratioIndex) {
        LinearLayout.LayoutParams layoutParams;
        switch (ratioIndex) {
            case 0:
                layoutParams = captureLayoutParams;
                layoutParams.width = screenWidth;
                layoutParams.height = screenWidth;
                break;
            case 1:
                layoutParams = captureLayoutParams;
                layoutParams.width = (screenWidth * 4) / 5;
                layoutParams.height = screenWidth;
                break;
            case 2:
                layoutParams = captureLayoutParams;
                layoutParams.width = screenWidth;
                layoutParams.height = (screenWidth * 4) / 5;
                break;
            case 3:
                layoutParams = captureLayoutParams;
                layoutParams.width = (screenWidth * 3) / 4;
                layoutParams.height = screenWidth;
                break;
            case 4:
                layoutParams = captureLayoutParams;
                layoutParams.width = screenWidth;
                layoutParams.height = (screenWidth * 3) / 4;
                break;
            case 5:
                layoutParams = captureLayoutParams;
                layoutParams.width = (screenWidth * 1) / 2;
                layoutParams.height = screenWidth;
                break;
            case 6:
                layoutParams = captureLayoutParams;
                layoutParams.width = screenWidth;
                layoutParams.height = (screenWidth * 1) / 2;
                break;
        }
        // Assigning the params requests a new layout pass at the changed size.
        captureLayout.setLayoutParams(captureLayoutParams);
        captureLayout.invalidate();
    }


    /**
     * Extracts downloadedZip into patternsDir on a background task; the trailing separator lets
     * ZipExtractor join entry names to the folder by plain concatenation.
     */
    public void unzipPatternZip() throws IOException {
        new PatternUnzipTask().execute(downloadedZip.getCanonicalPath(), patternsDir.getCanonicalPath() + "/");
    }

    /**
     * Applies the filter at position to the slot in selectedPhotoIndex. The filter runs on the
     * slot's entry in photoBitmaps rather than on what is shown, so picking filters one after
     * another replaces the earlier one instead of stacking; photoBitmaps itself stays unfiltered.
     */
    @Override
    public void onFilterSelected(int position) {
        selectedFilterIndex = position;
        gpuImage.setFilter(CollageCatalog.createEffect(position, activity));
        photoViews[selectedPhotoIndex].setImageBitmap(gpuImage.applyFilter((Bitmap) photoBitmaps.get(selectedPhotoIndex)));
    }


    /**
     * Opens the quick action bar for slot index: every bottom panel closes, the index is stored,
     * and the cancel, replace, filter, rotate, flip and crop buttons get fresh listeners. The
     * listeners read selectedPhotoIndex when tapped, so they act on the slot opened last.
     */
    public void showPhotoOptions(View view, int index) {
        tabLayout.setSelectedTabIndicatorColor(
                ContextCompat.getColor(activity, R.color.collage_imageselection_bg_color)
        );

        setPanelVisibilities(
                AppUtils.maxLimit,
                AppUtils.maxLimit,
                AppUtils.maxLimit,
                AppUtils.maxLimit,
                AppUtils.maxLimit,
                AppUtils.maxLimit,
                AppUtils.maxLimit
        );

        controlLayer.setVisibility(View.GONE);
        selectedPhotoIndex = index;
        quickLayout.setVisibility(View.VISIBLE);

        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        // The slide lasts 30 ms, so the bar appears almost at once.
        slideUp.setDuration(30);
        quickLayout.setAnimation(slideUp);
        quickLayout.animate();
        slideUp.start();

        // ==================== Quick Actions ====================
        View imgCancel = findViewById(R.id.imgcancel);
        View imgReplace = findViewById(R.id.imgreplace);
        View imgFilter = findViewById(R.id.imgfilter);
        View imgRotate = findViewById(R.id.imgrotate);
        View imgFlipH = findViewById(R.id.imgflipH);
        View imgFlipV = findViewById(R.id.imgFlipV);
        View imgCrop = findViewById(R.id.imgcrop);

        // Cancel
        imgCancel.setOnClickListener(v -> {
            // Cancel first closes the filter list if it is open, then hides the bar.
            if (rvFilter.getVisibility() == View.VISIBLE) {
                setPanelVisibilities(
                        AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit,
                        AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit
                );
                controlLayer.setVisibility(View.GONE);
            }
            quickLayout.setVisibility(View.GONE);

            Animation slideDown = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
            slideDown.setDuration(30);
            quickLayout.setAnimation(slideDown);
            quickLayout.animate();
            slideDown.start();
        });

        // Filter
        imgFilter.setOnClickListener(v -> {
            // Filter opens the control layer with only the filter list shown; a second tap while
            // the layer is visible hides it again.
            if (controlLayer.getVisibility() != View.VISIBLE) {
                setPanelVisibilities(
                        AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.counter, AppUtils.maxLimit,
                        AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit
                );
                controlLayer.startAnimation(slideUpAnim);
                controlLayer.setVisibility(View.VISIBLE);
                stickerLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.GONE);
            } else {
                setPanelVisibilities(
                        AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit,
                        AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit
                );
                controlLayer.startAnimation(slideDownAnim);
                controlLayer.setVisibility(View.GONE);
            }
        });

        // Replace
        imgReplace.setOnClickListener(v -> {
            // Replace closes the filter list and the bar, then opens a picker; the chosen image
            // lands in selectedPhotoIndex through onPhotoPicked or multiPickLauncher.
            if (rvFilter.getVisibility() == View.VISIBLE) {
                setPanelVisibilities(
                        AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit,
                        AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit
                );
                controlLayer.setVisibility(View.GONE);
            }
            quickLayout.getVisibility();
            quickLayout.setVisibility(View.GONE);
            // From API level UPSIDE_DOWN_CAKE on, the system picker is limited to images; older
            // levels go through MediaSelectionLauncher with the banner placement string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                photoPickerLauncher.launch(
                        new PickVisualMediaRequest.Builder()
                                .setMediaType(PickVisualMedia.ImageOnly.INSTANCE)
                                .build()
                );
            } else {
                MediaSelectionLauncher.launchMediaSelection(
                        MediaType.getDefault(),
                        1,
                        1,
                        1,
                        getString(R.string.image_selection_screen_banner_placement),
                        this,
                        multiPickLauncher
                );
            }

        });

        // Rotate
        imgRotate.setOnClickListener(v -> {
            if (rvFilter.getVisibility() == View.VISIBLE) {
                setPanelVisibilities(
                        AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit,
                        AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit
                );
                controlLayer.setVisibility(View.GONE);
            }
            // The view's current drawable, which may show a filter, is rotated for display, while
            // photoBitmaps gets its own turn through ImageUtils.rotateBitmap so later filters
            // start from the rotated source. rotateDrawable is called a second time to get the
            // bitmap that is set.
            Drawable drawable = photoViews[selectedPhotoIndex].getDrawable();
            if (rotateDrawable((BitmapDrawable) drawable.getCurrent()) != null) {
                photoViews[selectedPhotoIndex].setImageBitmap(
                        rotateDrawable((BitmapDrawable) drawable.getCurrent())
                );
            }
            photoBitmaps.set(
                    selectedPhotoIndex,
                    ImageUtils.rotateBitmap((Bitmap) photoBitmaps.get(selectedPhotoIndex))
            );
        });

        // Flip Horizontal
        imgFlipH.setOnClickListener(v -> {
            if (rvFilter.getVisibility() == View.VISIBLE) {
                setPanelVisibilities(
                        AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit,
                        AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit
                );
                controlLayer.setVisibility(View.GONE);
            }
            // flipPhotoHorizontal changes both the view and the photoBitmaps entry of
            // selectedPhotoIndex.
            flipPhotoHorizontal();
        });

        // Flip Vertical
        imgFlipV.setOnClickListener(v -> {
            if (rvFilter.getVisibility() == View.VISIBLE) {
                setPanelVisibilities(
                        AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit,
                        AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit
                );
                controlLayer.setVisibility(View.GONE);
            }
            // flipPhotoVertical changes both the view and the photoBitmaps entry of
            // selectedPhotoIndex.
            flipPhotoVertical();
        });

        // Crop
        imgCrop.setOnClickListener(v -> {
            if (rvFilter.getVisibility() == View.VISIBLE) {
                setPanelVisibilities(
                        AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit,
                        AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit, AppUtils.maxLimit
                );
                controlLayer.setVisibility(View.GONE);
            }
            // Passes the currently shown bitmap, which may carry a filter, to the crop screen
            // through a static field. The cropped result comes back in
            // FrameCropActivity.resultBitmap, read under REQUEST_CROP_ACTIVITY.
            AppUtils.sharedBitmap = ((BitmapDrawable)
                    photoViews[selectedPhotoIndex].getDrawable().getCurrent()).getBitmap();

            Intent intent = new Intent(getApplicationContext(), FrameCropActivity.class);
            // The result comes back in onActivityResult under REQUEST_CROP_ACTIVITY and is written
            // to the slot that selectedPhotoIndex names at that time.
            startActivityForResult(intent, REQUEST_CROP_ACTIVITY);
        });
    }


    // ---------------- Save Collage ----------------
    public void saveCollage() {
        // Captures captureLayout as a bitmap, scales it up to a width of at least 1000 pixels
        // while keeping the aspect ratio, saves it and shows a dialog whose button leads to
        // ShareActivity. The flag is set first, so onBackPressed skips the exit prompt even when
        // the capture below fails; any exception is recorded and no dialog appears.
        saveRequested = true;

        try {
            // Lock StickerView before capturing
            if (!stickerView.isLocked()) {
                // The canvas stays locked during the capture and is unlocked once the dialog is
                // up.
                stickerView.setLocked(true);
            }

            // Enable caching
            captureLayout.setDrawingCacheEnabled(true);
            // The drawing cache renders captureLayout and its children at their on-screen size.
            Bitmap cachedBitmap = captureLayout.getDrawingCache();

            // Calculate aspect ratio
            float aspectRatio = (float) cachedBitmap.getWidth() / cachedBitmap.getHeight();

            // Target max resolution
            int maxSize = 1000;
            // A width of 1000 or more is kept as it is. A narrower portrait capture becomes 1000
            // high: 576 by 720 has ratio 0.8 and becomes 800 by 1000. Otherwise the width becomes
            // 1000: 720 by 720 becomes 1000 by 1000, and 720 by 576 becomes 1000 by 800.
            int newWidth, newHeight;

            if (cachedBitmap.getWidth() >= maxSize) {
                newWidth = cachedBitmap.getWidth();
                newHeight = cachedBitmap.getHeight();
            } else {
                if (cachedBitmap.getWidth() < cachedBitmap.getHeight()) {
                    newWidth = Math.round(maxSize * aspectRatio);
                    newHeight = maxSize;
                } else {
                    newWidth = maxSize;
                    newHeight = Math.round(maxSize / aspectRatio);
                }
            }

            // Scale bitmap
            Matrix matrix = new Matrix();
            matrix.postScale(
                    (float) newWidth / cachedBitmap.getWidth(),
                    (float) newHeight / cachedBitmap.getHeight()
            );

            // The filtered scale matrix produces the resized copy written to storage below.
            Bitmap resizedBitmap = Bitmap.createBitmap(
                    cachedBitmap,
                    0,
                    0,
                    cachedBitmap.getWidth(),
                    cachedBitmap.getHeight(),
                    matrix,
                    true
            );

            // Save file
            savedImagePath = ImageUtils.saveBitmap(
                    activity,
                    resizedBitmap,
                    getResources().getString(R.string.save_image_name_2)
            );

            // Show custom save dialog
            saveDialog = new AlertDialog.Builder(this)
                    .setView(R.layout.custom_dialog_save)
                    .create();
            // Back can close the dialog, while a touch outside cannot.
            saveDialog.setCancelable(true);
            saveDialog.setCanceledOnTouchOutside(false);

            if (!saveDialog.isShowing()) {
                saveDialog.show();
            }

            // Dialog Button Logic
            btnRateUs = saveDialog.findViewById(R.id.btnrateus);
            // With an ad loaded the share waits for showAdThenShare; otherwise ShareActivity
            // starts at once with savedImagePath.
            btnRateUs.setOnClickListener(v -> {
                AppUtils.dismissDialogWithCheck(saveDialog);

                if (mInterstitialAd != null) {
                    shareAfterAd = true;
                    showAdThenShare();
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
            });

            // Reset sticker lock
            if (stickerView.isLocked()) {
                stickerView.setLocked(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // ---------------- Tabs Setup ----------------
    public void setupTabs() {
        // Wires the six bottom tabs. Selecting a tab opens its panel: 0 the collage list, 1 the
        // adjust controls, 2 backgrounds, 3 sticker packs, 4 text entry, 5 ratios; selecting it
        // again toggles that panel. A white indicator marks an open panel and the selection color
        // a closed one.
        tabLayout = findViewById(R.id.tablayout);
        tabLayout.setSelectedTabIndicatorColor(
                ContextCompat.getColor(activity, R.color.colorPrimary)
        );

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();

                tabLayout.setSelectedTabIndicatorColor(
                        ContextCompat.getColor(activity, R.color.white)
                );

                // hide and show are the two visibility values passed to setPanelVisibilities in
                // the cases below.
                int hide = AppUtils.maxLimit;
                int show = AppUtils.counter;

                switch (index) {
                    case 0:
                        setPanelVisibilities(show, hide, hide, hide, hide, hide, hide);
                        controlLayer.startAnimation(slideUpAnim);
                        controlLayer.setVisibility(View.VISIBLE);
                        stickerLayout.setVisibility(View.GONE);
                        downloadLayout.setVisibility(View.GONE);
                        break;

                    case 1:
                        setPanelVisibilities(hide, show, hide, hide, hide, hide, hide);
                        controlLayer.startAnimation(slideUpAnim);
                        controlLayer.setVisibility(View.VISIBLE);
                        stickerLayout.setVisibility(View.GONE);
                        downloadLayout.setVisibility(View.GONE);
                        break;

                    // Backgrounds live outside controlLayer, so the control layer is hidden and
                    // backgroundsLayout animated on its own.
                    case 2:
                        setPanelVisibilities(hide, hide, hide, hide, hide, show, hide);
                        controlLayer.setVisibility(View.GONE);
                        backgroundsLayout.startAnimation(slideUpAnim);
                        backgroundsLayout.setVisibility(View.VISIBLE);
                        stickerLayout.setVisibility(View.GONE);
                        downloadLayout.setVisibility(View.GONE);
                        break;

                    case 3:
                        setPanelVisibilities(hide, hide, hide, show, hide, hide, hide);
                        controlLayer.startAnimation(slideUpAnim);
                        controlLayer.setVisibility(View.VISIBLE);
                        stickerLayout.setVisibility(View.GONE);
                        downloadLayout.setVisibility(View.GONE);
                        break;

                    // Text entry closes every panel and the control layer, clears the text options
                    // left by a previous sticker, resets and enables the edit box, and clears
                    // activeTextSticker so the next apply adds a new sticker.
                    case 4:
                        setPanelVisibilities(hide, hide, hide, hide, hide, hide, hide);
                        controlLayer.setVisibility(View.GONE);
                        stickerLayout.setVisibility(View.GONE);
                        downloadLayout.setVisibility(View.GONE);

                        TextEditFragment.backgroundEnabled = false;
                        TextEditFragment.selectedTypeface = null;

                        statusTextLayout.setVisibility(View.VISIBLE);
                        TextEditFragment.enableEditText(inputMethodManager, addTextEditText);
                        TextEditFragment.resetEditText(addTextEditText, activity);

                        activeTextSticker = null;
                        break;

                    case 5:
                        setPanelVisibilities(hide, hide, hide, hide, hide, hide, show);
                        controlLayer.startAnimation(slideUpAnim);
                        controlLayer.setVisibility(View.VISIBLE);
                        stickerLayout.setVisibility(View.GONE);
                        downloadLayout.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // No action needed
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselection toggles: the same panels are shown or hidden depending on whether
                // controlLayer, backgroundsLayout or statusTextLayout is visible at that moment.
                int index = tab.getPosition();

                switch (index) {
                    case 0:
                        if (controlLayer.getVisibility() != View.VISIBLE) {
                            tabLayout.setSelectedTabIndicatorColor(
                                    ContextCompat.getColor(activity, R.color.white)
                            );
                            setPanelVisibilities(
                                    AppUtils.counter,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit
                            );
                            controlLayer.startAnimation(slideUpAnim);
                            controlLayer.setVisibility(View.VISIBLE);
                        } else {
                            tabLayout.setSelectedTabIndicatorColor(
                                    ContextCompat.getColor(activity, R.color.collage_imageselection_bg_color)
                            );
                            setPanelVisibilities(
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit
                            );
                            controlLayer.startAnimation(slideDownAnim);
                            controlLayer.setVisibility(View.GONE);
                        }
                        break;

                    case 1:
                        if (controlLayer.getVisibility() != View.VISIBLE) {
                            tabLayout.setSelectedTabIndicatorColor(
                                    ContextCompat.getColor(activity, R.color.white)
                            );
                            setPanelVisibilities(
                                    AppUtils.maxLimit,
                                    AppUtils.counter,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit
                            );
                            controlLayer.startAnimation(slideUpAnim);
                            controlLayer.setVisibility(View.VISIBLE);
                        } else {
                            tabLayout.setSelectedTabIndicatorColor(
                                    ContextCompat.getColor(activity, R.color.collage_imageselection_bg_color)
                            );
                            setPanelVisibilities(
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit
                            );
                            controlLayer.startAnimation(slideDownAnim);
                            controlLayer.setVisibility(View.GONE);
                        }
                        break;

                    case 2:
                        if (backgroundsLayout.getVisibility() == View.VISIBLE) {
                            tabLayout.setSelectedTabIndicatorColor(
                                    ContextCompat.getColor(activity, R.color.collage_imageselection_bg_color)
                            );
                            setPanelVisibilities(
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit
                            );
                            backgroundsLayout.startAnimation(slideDownAnim);
                            backgroundsLayout.setVisibility(View.GONE);
                        } else {
                            tabLayout.setSelectedTabIndicatorColor(
                                    ContextCompat.getColor(activity, R.color.white)
                            );
                            setPanelVisibilities(
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.counter,
                                    AppUtils.maxLimit
                            );
                            backgroundsLayout.startAnimation(slideUpAnim);
                            backgroundsLayout.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 3:
                        if (controlLayer.getVisibility() != View.VISIBLE) {
                            tabLayout.setSelectedTabIndicatorColor(
                                    ContextCompat.getColor(activity, R.color.white)
                            );
                            setPanelVisibilities(
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.counter,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit
                            );
                            controlLayer.startAnimation(slideUpAnim);
                            controlLayer.setVisibility(View.VISIBLE);
                        } else {
                            tabLayout.setSelectedTabIndicatorColor(
                                    ContextCompat.getColor(activity, R.color.collage_imageselection_bg_color)
                            );
                            setPanelVisibilities(
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit
                            );
                            controlLayer.startAnimation(slideDownAnim);
                            controlLayer.setVisibility(View.GONE);
                        }
                        break;

                    case 4:
                        if (statusTextLayout.getVisibility() == View.VISIBLE) {
                            tabLayout.setSelectedTabIndicatorColor(
                                    ContextCompat.getColor(activity, R.color.collage_imageselection_bg_color)
                            );
                            statusTextLayout.setVisibility(View.GONE);
                        } else {
                            tabLayout.setSelectedTabIndicatorColor(
                                    ContextCompat.getColor(activity, R.color.white)
                            );
                            statusTextLayout.setVisibility(View.VISIBLE);
                        }
                        // Tab 4 clears the background and typeface choices whether it opens or
                        // closes the entry bar.
                        TextEditFragment.backgroundEnabled = false;
                        TextEditFragment.selectedTypeface = null;
                        break;

                    case 5:
                        if (controlLayer.getVisibility() != View.VISIBLE) {
                            tabLayout.setSelectedTabIndicatorColor(
                                    ContextCompat.getColor(activity, R.color.white)
                            );
                            setPanelVisibilities(
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.counter
                            );
                            controlLayer.startAnimation(slideUpAnim);
                            controlLayer.setVisibility(View.VISIBLE);
                        } else {
                            tabLayout.setSelectedTabIndicatorColor(
                                    ContextCompat.getColor(activity, R.color.collage_imageselection_bg_color)
                            );
                            setPanelVisibilities(
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit
                            );
                            controlLayer.startAnimation(slideDownAnim);
                            controlLayer.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Shows a loading dialog for 1000 ms, then dismisses it, starts ShareActivity when
     * shareAfterAd is set or finishes the activity otherwise, and finally shows the interstitial
     * if one is loaded. The save dialog and a back press after a save both come here, and
     * shareAfterAd tells them apart.
     */
    public void showAdThenShare() {
        adLoadingDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.dismissDialogWithCheck(adLoadingDialog);
                try {
                    if (shareAfterAd) {
                        shareAfterAd = false;
                        Intent shareIntent = new Intent(activity, ShareActivity.class);
                        shareIntent.putExtra(AppUtils.storePathKey, savedImagePath);
                        startActivity(shareIntent);
                    } else {
                        // A back press after a save reaches this branch, as onBackPressed calls
                        // here without setting shareAfterAd.
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(CollageActivity.this);
                }
            }
        }, 1000L);
    }

    /**
     * Lets the user swap two slots by long pressing one and dropping it on another. The dragged
     * view travels as the drag's local state, so the drop handler can swap images, tags and list
     * entries between the two views. It needs photoViews from inflateCollage.
     */
    public void setupDragAndDrop() {
        for (int i = 0; i < photoViews.length; i++) {
            photoViews[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The clip data is a fixed placeholder; the drop reads only the local state.
                    ClipData clipData = ClipData.newPlainText("test", "drag:");
                    View.DragShadowBuilder shadowBuilder = new OutlineDragShadowBuilder(v);
                    v.startDrag(clipData, shadowBuilder, v, 0);
                    return true;
                }
            });

            photoViews[i].setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    try {
                        PorterShapeImageView droppedView = (PorterShapeImageView) event.getLocalState();
                        PorterShapeImageView targetView = (PorterShapeImageView) v;

                        switch (event.getAction()) {
                            // A view declines the drag that started from it, so a photo cannot be
                            // dropped on itself and that view gets no further events for this
                            // drag.
                            case DragEvent.ACTION_DRAG_STARTED:
                                return droppedView != targetView;

                            case DragEvent.ACTION_DRAG_LOCATION:
                                return true;

                            case DragEvent.ACTION_DRAG_ENTERED:
                                return true;

                            case DragEvent.ACTION_DRAG_EXITED:
                                return true;

                            case DragEvent.ACTION_DROP:
                                // Swap tags and bitmaps between two views
                                String targetTag = targetView.getTag().toString();
                                String droppedTag = droppedView.getTag().toString();
                                targetView.setTag(droppedTag);
                                droppedView.setTag(targetTag);

                                // The indexes are looked up before the lists are swapped. Dropping
                                // slot 0 with path a on slot 2 with path c gives targetIndex 2 and
                                // droppedIndex 0, and both lists swap entries 0 and 2. With
                                // duplicate paths both lookups return the first match and the
                                // lists stay as they are.
                                int targetIndex = CollageActivity.this.indexOfPhoto(targetTag);
                                int droppedIndex = CollageActivity.this.indexOfPhoto(droppedTag);

                                // The shown bitmaps are swapped, so any filter on a slot moves
                                // with its photo.
                                Bitmap targetBitmap = ((BitmapDrawable) targetView.getDrawable()).getBitmap();
                                Bitmap droppedBitmap = ((BitmapDrawable) droppedView.getDrawable()).getBitmap();

                                targetView.setImageBitmap(droppedBitmap);
                                droppedView.setImageBitmap(targetBitmap);

                                Collections.swap(CollageActivity.this.photoBitmaps, targetIndex, droppedIndex);
                                Collections.swap(CollageActivity.this.photoPaths, targetIndex, droppedIndex);
                                return true;

                            case DragEvent.ACTION_DRAG_ENDED:
                                // When the drop was not accepted, the source view is given its own
                                // bitmap again.
                                if (!event.getResult()) {
                                    droppedView.setImageBitmap(
                                            ((BitmapDrawable) droppedView.getDrawable()).getBitmap()
                                    );
                                }
                                return true;
                        }
                    } catch (Exception e) {
                        // Any exception, such as a drawable that is not a BitmapDrawable, is
                        // recorded and the event is refused.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        return false;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Returns a left-right mirrored copy of the drawable's bitmap, or null when it has none.
     * preScale(-1, 1) mirrors around x = 0, and createBitmap places the result in a new bitmap of
     * the same size.
     */
    public Bitmap flipDrawableHorizontal(BitmapDrawable drawable) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        Bitmap source = drawable.getBitmap();
        if (source == null) {
            return null;
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
    }

    /**
     * Applies the same left-right mirror to a bitmap directly, for the photoBitmaps entry.
     */
    public Bitmap flipBitmapHorizontal(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
    }

    /**
     * Flips the selected slot's shown image and its source bitmap separately, so the view keeps
     * any filter while the source stays unfiltered and in step with it.
     */
    public void flipPhotoHorizontal() {
        Drawable drawable = photoViews[selectedPhotoIndex].getDrawable();
        if (flipDrawableHorizontal((BitmapDrawable) drawable.getCurrent()) != null) {
            photoViews[selectedPhotoIndex].setImageBitmap(
                    flipDrawableHorizontal((BitmapDrawable) drawable.getCurrent())
            );
        }
        photoBitmaps.set(
                selectedPhotoIndex, flipBitmapHorizontal((Bitmap) photoBitmaps.get(selectedPhotoIndex))
        );
    }

    /**
     * Returns a top-bottom mirrored copy of the drawable's bitmap, or null when it has none.
     */
    public Bitmap flipDrawableVertical(BitmapDrawable drawable) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Applies the same top-bottom mirror to a bitmap directly, for the photoBitmaps entry.
     */
    public Bitmap flipBitmapVertical(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Flips the selected slot top to bottom, both the shown image and its entry in photoBitmaps.
     */
    public void flipPhotoVertical() {
        Drawable drawable = photoViews[selectedPhotoIndex].getDrawable();
        if (flipDrawableHorizontal((BitmapDrawable) drawable.getCurrent()) != null) {
            photoViews[selectedPhotoIndex].setImageBitmap(
                    flipDrawableVertical((BitmapDrawable) drawable.getCurrent())
            );
        }
        photoBitmaps.set(
                selectedPhotoIndex, flipBitmapVertical((Bitmap) photoBitmaps.get(selectedPhotoIndex))
        );
    }

    /**
     * OnClick event for Opacity text
     */
    public void OpcityTextLayoutClose(View view) {
        // Closing the text edit layout also resets the tab indicator to the closed color.
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.collage_imageselection_bg_color));

        textEditLayout.setVisibility(View.GONE);
    }

    /**
     * OnClick event that adds a new text sticker or updates the active one
     */
    public void addTextSticker(View view) {
        // Applies the entry box to the canvas: non-empty text updates activeTextSticker when one
        // is set and otherwise creates a new TextEditor sticker. The helper background view is
        // first sized to the measured edit text so a pattern can be drawn at text size. Either way
        // the keyboard is hidden and the text edit layout shown afterwards.
        View textBackground = findViewById(R.id.viewBG);

        // Get current text
        String text = addTextEditText.getText().toString();

        // Measure the edit text
        int textWidth = addTextEditText.getMeasuredWidth();
        // The measured sizes come from the last layout pass, so the box must have been laid out; a
        // zero size would make the bitmap creation below throw.
        int textHeight = addTextEditText.getMeasuredHeight();

        // Resize background view to match edit text
        RelativeLayout.LayoutParams backgroundParams =
                (RelativeLayout.LayoutParams) textBackground.getLayoutParams();
        backgroundParams.height = textHeight;
        backgroundParams.width = textWidth;
        textBackground.setLayoutParams(backgroundParams);
        textBackground.requestLayout();

        // Empty text changes no sticker but still closes the entry bar below.
        if (!addTextEditText.getText().toString().equals("")) {

            if (activeTextSticker != null) {
                // Apply updated text and properties to active sticker

                activeTextSticker.setText(text);
                // An edited sticker takes its typeface and color from the edit box, not from
                // TextEditFragment.selectedTypeface or textColorMode as a new sticker does.
                activeTextSticker.setTypeface(addTextEditText.getTypeface());
                activeTextSticker.setTextColor(addTextEditText.getCurrentTextColor());

                // Create drawable background
                Drawable viewBgDrawable = ContextCompat.getDrawable(activity, R.drawable.transparent_background);
                BitmapDrawable bd;

                // Without a background choice the transparent drawable loaded above is kept.
                if (TextEditFragment.backgroundEnabled) {
                    // backgroundMode 0 tints a stroke shape with backgroundValue used as a color;
                    // any other mode uses backgroundValue as a drawable resource id for a tiled
                    // pattern.
                    if (TextEditFragment.backgroundMode == 0) {
                        // Case: solid stroke
                        Drawable drawable = activity.getResources().getDrawable(R.drawable.stroke_rect);
                        int color = TextEditFragment.backgroundValue;
                        // LightingColorFilter with the same color twice multiplies each channel by
                        // that color and then adds it.
                        drawable.setColorFilter(new LightingColorFilter(color, color));

                        // Drawables without an intrinsic size are rendered at 1 by 1 before being
                        // scaled to the text size.
                        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
                        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;

                        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bmp);
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);

                        // The shape is scaled to the measured text size. Opacity is a percentage:
                        // 40 gives round(0.4 × 255) = 102 alpha.
                        bd = new BitmapDrawable(getResources(),
                                Bitmap.createScaledBitmap(bmp, textWidth, textHeight, true));

                        // Apply transparency
                        bd.setAlpha((int) Math.round((TextEditFragment.backgroundOpacity / 100f) * 255f));
                        viewBgDrawable = bd;

                    } else {
                        // Case: pattern drawable
                        int patternRes = TextEditFragment.backgroundValue;
                        // The pattern is tiled on the helper view, which is drawn into a
                        // text-sized bitmap at its current bounds, so the tiles fill the sticker's
                        // background at their own scale.
                        Bitmap bmpFromResource = BitmapFactory.decodeResource(getResources(), patternRes);

                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bmpFromResource);
                        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        textBackground.setBackgroundDrawable(bitmapDrawable);

                        // Render view into bitmap
                        Bitmap composedBitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(composedBitmap);

                        textBackground.layout(textBackground.getLeft(), textBackground.getTop(), textBackground.getRight(), textBackground.getBottom());
                        textBackground.draw(canvas);

                        bd = new BitmapDrawable(getResources(), composedBitmap);
                        bd.setAlpha((int) Math.round((TextEditFragment.backgroundOpacity / 100f) * 255f));
                        viewBgDrawable = bd;
                    }
                }

                // Apply drawable to sticker
                activeTextSticker.setDrawable(viewBgDrawable);

                // Apply shadow
                activeTextSticker.setShadowLayer(
                        TextEditFragment.shadowRadius,
                        TextEditFragment.shadowDx,
                        TextEditFragment.shadowDy,
                        TextEditFragment.shadowColor
                );

                // Apply alpha transparency
                activeTextSticker.setAlpha(addTextEditText.getPaint().getAlpha());

                // Refresh sticker rendering
                activeTextSticker.resizeText();

            } else {
                // Case: create new sticker if no active one

                Drawable viewBgDrawable = ContextCompat.getDrawable(activity, R.drawable.transparent_background);
                // The new-sticker branch builds the same background and applies the opacity once
                // after either case.
                BitmapDrawable bd;

                if (TextEditFragment.backgroundEnabled) {
                    if (TextEditFragment.backgroundMode == 0) {
                        // Solid stroke
                        Drawable drawable = activity.getResources().getDrawable(R.drawable.stroke_rect);
                        int color = TextEditFragment.backgroundValue;
                        drawable.setColorFilter(new LightingColorFilter(color, color));

                        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
                        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;

                        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bmp);
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);

                        bd = new BitmapDrawable(getResources(),
                                Bitmap.createScaledBitmap(bmp, textWidth, textHeight, true));

                    } else {
                        // Pattern drawable
                        int patternRes = TextEditFragment.backgroundValue;
                        Bitmap bmpFromResource = BitmapFactory.decodeResource(getResources(), patternRes);

                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bmpFromResource);
                        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        textBackground.setBackgroundDrawable(bitmapDrawable);

                        // Render view into bitmap
                        Bitmap composedBitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(composedBitmap);

                        textBackground.layout(textBackground.getLeft(), textBackground.getTop(), textBackground.getRight(), textBackground.getBottom());
                        textBackground.draw(canvas);

                        bd = new BitmapDrawable(getResources(), composedBitmap);
                    }

                    // Apply transparency
                    bd.setAlpha((int) Math.round((TextEditFragment.backgroundOpacity / 100f) * 255f));
                    viewBgDrawable = bd;
                }

                // Create new TextSticker
                newTextSticker = new TextEditor(activity);
                // The sticker gets its background and text and is sized by resizeText before it is
                // added; typeface, shadow, color and alpha are set once it is on the canvas.
                newTextSticker.setDrawable(viewBgDrawable);
                newTextSticker.setText(text);
                newTextSticker.resizeText();

                // Add to stickerView
                stickerView.addSticker(newTextSticker);
                // The new sticker becomes the active one, so the next apply edits it instead of
                // adding another.
                activeTextSticker = newTextSticker;

                // Apply typeface
                Typeface selectedTypeface = TextEditFragment.selectedTypeface;
                // A typeface chosen in TextEditFragment wins; otherwise the edit box's typeface is
                // used.
                if (selectedTypeface != null) {
                    activeTextSticker.setTypeface(selectedTypeface);
                } else {
                    activeTextSticker.setTypeface(addTextEditText.getTypeface());
                }

                // Apply shadow
                activeTextSticker.setShadowLayer(
                        TextEditFragment.shadowRadius,
                        TextEditFragment.shadowDx,
                        TextEditFragment.shadowDy,
                        TextEditFragment.shadowColor
                );

                // Apply color
                if (TextEditFragment.textColorMode == 0) {
                    // textColorMode 0 uses TextEditFragment.textColor; any other mode takes the
                    // edit box's hint color.
                    activeTextSticker.setTextColor(TextEditFragment.textColor);
                } else {
                    activeTextSticker.setTextColor(addTextEditText.getCurrentHintTextColor());
                }

                // Apply alpha
                activeTextSticker.setAlpha(
                        Math.round(TextEditFragment.opacity / 100f * 255f)
                );
            }

            // Redraw sticker view
            stickerView.invalidate();
            StickerView.textStickerChanged = true;

            // Reset background layout params
            RelativeLayout.LayoutParams wrapParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );

            // The helper view goes back to wrap-content once its size has served the drawing
            // above.
            textBackground.setLayoutParams(wrapParams);
            textBackground.requestLayout();
        }

        // Disable editing after applying
        TextEditFragment.disableEditText(inputMethodManager, addTextEditText);

        // Toggle UI visibility
        if (statusTextLayout.getVisibility() == View.VISIBLE) {
            // The entry bar closes and the text edit layout opens, whether or not a sticker
            // changed.
            statusTextLayout.setVisibility(View.GONE);
        }
        if (textEditLayout.getVisibility() == View.GONE) {
            textEditLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Handles the crop result, a background image under code 8 and the sticker download screen
     * under code 9. A result other than RESULT_OK returns before the switch and before the super
     * call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CROP_ACTIVITY:
                // The crop screen hands its bitmap back through a static field; a null field
                // leaves the slot unchanged.
                Bitmap bitmap = FrameCropActivity.resultBitmap;
                if (bitmap != null) {
                    photoViews[selectedPhotoIndex].setImageBitmap(bitmap);
                    photoModes[selectedPhotoIndex] = 0;
                    photoBitmaps.set(selectedPhotoIndex, FrameCropActivity.resultBitmap);
                    break;
                } else {
                    break;
                }
            case 8:
                // Code 8 carries the chosen image path in bgclickname; the image becomes a
                // stretched background, and backgroundType 1 keeps it across collage changes.
                String backgroundPath = intent.getStringExtra("bgclickname");
                int id = intent.getIntExtra("bgClickId", 0) - 1;
                backgroundType = 1;
                applyBackgroundImage(backgroundPath, id);
                break;
            case 9:
                // After the download screen the same pack is scanned again so newly saved files
                // appear.
                showStickerPack(stickerPosition);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Back closes the first open panel in a fixed order: sticker pack, download button, control
     * layer, text entry, text edit, backgrounds, quick actions. With nothing open, a saved collage
     * leaves through the ad or finish, and an unsaved one asks whether to leave, stay or save.
     */
    @Override
    public void onBackPressed() {
        if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerLayout.startAnimation(slideDownAnim);
            stickerLayout.setVisibility(View.GONE);
            tabLayout.setSelectedTabIndicatorColor(
                    ContextCompat.getColor(activity, R.color.collage_imageselection_bg_color)
            );
            controlLayer.startAnimation(slideDownAnim);
            controlLayer.setVisibility(View.GONE);
        } else if (downloadLayout.getVisibility() == View.VISIBLE) {
            downloadLayout.startAnimation(slideDownAnim);
            downloadLayout.setVisibility(View.GONE);
            tabLayout.setSelectedTabIndicatorColor(
                    ContextCompat.getColor(activity, R.color.collage_imageselection_bg_color)
            );
            controlLayer.startAnimation(slideDownAnim);
            controlLayer.setVisibility(View.GONE);
        } else if (controlLayer.getVisibility() == View.VISIBLE) {
            tabLayout.setSelectedTabIndicatorColor(
                    ContextCompat.getColor(activity, R.color.collage_imageselection_bg_color)
            );
            controlLayer.startAnimation(slideDownAnim);
            controlLayer.setVisibility(View.GONE);
        } else if (statusTextLayout.getVisibility() == View.VISIBLE) {
            statusTextLayout.startAnimation(slideDownAnim);
            statusTextLayout.setVisibility(View.GONE);
            tabLayout.setSelectedTabIndicatorColor(
                    ContextCompat.getColor(activity, R.color.collage_imageselection_bg_color)
            );
        } else if (textEditLayout.getVisibility() == View.VISIBLE) {
            textEditLayout.setVisibility(View.GONE);
            tabLayout.setSelectedTabIndicatorColor(
                    ContextCompat.getColor(activity, R.color.collage_imageselection_bg_color)
            );
        } else if (backgroundsLayout.getVisibility() == View.VISIBLE) {
            tabLayout.setSelectedTabIndicatorColor(
                    ContextCompat.getColor(activity, R.color.collage_imageselection_bg_color)
            );
            backgroundsLayout.startAnimation(slideDownAnim);
            backgroundsLayout.setVisibility(View.GONE);
        } else if (quickLayout.getVisibility() == View.VISIBLE) {
            quickLayout.startAnimation(slideDownAnim);
            quickLayout.setVisibility(View.GONE);
        } else if (saveRequested) {
            // showAdThenShare finishes the activity after its delay unless shareAfterAd is set.
            if (mInterstitialAd != null) {
                showAdThenShare();
            } else {
                finish();
            }
        } else {
            // The dialog is not cancelable, so one of its three buttons must be chosen.
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(activity, R.style.MyDialogTheme);

            builder.setTitle(getResources().getString(R.string.alert_Title_text));
            builder.setMessage(getResources().getString(R.string.alert_Supporting_text));

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // finish current activity
                    CollageActivity.this.finish();
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });

            builder.setNeutralButton("Save", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    CollageActivity.this.saveCollage();
                }
            });

            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Handles the llDone button, taps on the nine photo slots and the three adjust icons. A slot
     * id maps to its zero-based index in imageViewIds and opens the quick actions for it; any
     * other id returns without effect.
     */
    @Override
    public void onClick(View view) {
        // Handle done button click
        if (view.getId() == R.id.llDone) {
            controlLayer.startAnimation(slideDownAnim);
            // INVISIBLE rather than GONE keeps the control layer's space in the layout.
            controlLayer.setVisibility(View.INVISIBLE);
            stickerLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
        } else {
            int photoIndex;

            // Handle photo selection clicks
            switch (view.getId()) {
                case R.id.image_add1:
                    photoIndex = 0;
                    break;

                case R.id.image_add2:
                    photoIndex = 1;
                    break;

                case R.id.image_add3:
                    photoIndex = 2;
                    break;

                case R.id.image_add4:
                    photoIndex = 3;
                    break;

                case R.id.image_add5:
                    showPhotoOptions(view, 4);
                    return;

                case R.id.image_add6:
                    photoIndex = 5;
                    break;

                case R.id.image_add7:
                    photoIndex = 6;
                    break;

                case R.id.image_add8:
                    photoIndex = 7;
                    break;

                case R.id.image_add9:
                    showPhotoOptions(view, 8);
                    return;

                default:
                    // Handle adjustment buttons (padding, radius, spacing)
                    switch (view.getId()) {
                        // Each adjust icon shows only its own seek bar through showAdjustSeekBars
                        // and highlights its own label.
                        case R.id.llAdjustPadding:
                            showAdjustSeekBars(
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit,
                                    AppUtils.counter
                            );
                            txtPaddingLabel.setTextColor(getResources().getColor(R.color.Grid_Selected_Color));
                            txtRadiusLabel.setTextColor(getResources().getColor(R.color.Grid_Normal_Color));
                            txtSpacingLabel.setTextColor(getResources().getColor(R.color.Grid_Normal_Color));
                            return;

                        case R.id.llAdjustRadius:
                            showAdjustSeekBars(
                                    AppUtils.maxLimit,
                                    AppUtils.counter,
                                    AppUtils.maxLimit
                            );
                            txtPaddingLabel.setTextColor(getResources().getColor(R.color.Grid_Normal_Color));
                            txtRadiusLabel.setTextColor(getResources().getColor(R.color.Grid_Selected_Color));
                            txtSpacingLabel.setTextColor(getResources().getColor(R.color.Grid_Normal_Color));
                            return;

                        case R.id.llAdjustSpacing:
                            showAdjustSeekBars(
                                    AppUtils.counter,
                                    AppUtils.maxLimit,
                                    AppUtils.maxLimit
                            );
                            txtPaddingLabel.setTextColor(getResources().getColor(R.color.Grid_Normal_Color));
                            txtRadiusLabel.setTextColor(getResources().getColor(R.color.Grid_Normal_Color));
                            txtSpacingLabel.setTextColor(getResources().getColor(R.color.Grid_Selected_Color));
                            return;
                    }
                    return;
            }

            // Case for clicked photo index
            showPhotoOptions(view, photoIndex);
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        // Order matters: initViews reads the intent and sets photoCount before LoadImagesTask
        // starts, and both loading dialogs exist before the task's onPreExecute shows one. The
        // task's onPostExecute runs later on the main thread, after onCreate returns, and inflates
        // the first collage into views found here.
        super.onCreate(bundle);
        setContentView(R.layout.activity_collage);
        assetManager = getAssets();
        setupToolbar();
        initViews();
        collageLoadingDialog = new SpotsDialog(this, "Please Wait Create Grid...", R.style.Custom);
        adLoadingDialog = new SpotsDialog(this, "Showing ADS...", R.style.Custom);
        // Loading starts before the adapters are set; until its main-thread callback the task
        // touches only photoPaths, photoCount, photoBitmaps and the processor.
        new LoadImagesTask().execute();


        setupAdapters();

        setupRecyclerListeners();
        setupTabs();
        setupTextStickerTabs();

        // The interstitial is requested only when ConsentManager allows ads; otherwise
        // mInterstitialAd stays null and saves share or finish without an ad.
        if (ConsentManager.getInstance(CollageActivity.this).canRequestAds()) {
            loadInterstitialAd();
        }
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like back, so it also closes open panels first.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each bar writes its own field before applying it, so the value survives a later collage
        // change. Padding progress is used directly as pixels: 12 puts 12 px on every side of each
        // slot.
        switch (seekBar.getId()) {
            case R.id.sbPadding:
                // Adjust padding for photo layouts
                photoPadding = progress;
                setPhotoPadding(photoPadding);
                break;

            case R.id.sbRadius:
                // Adjust corner radius for photos
                cornerRadius = progress;
                // The radius goes to every frame, and each is redrawn.
                for (int i = 0; i < photoCount; i++) {
                    cornerLayouts[i].setCornerRadius(cornerRadius);
                    cornerLayouts[i].invalidate();
                }
                break;

            case R.id.sbSpacing:
                // Adjust frame padding
                framePadding = progress;
                // The spacing bar pads mainFrame as a whole rather than the individual slots.
                setFramePadding(framePadding);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Returning false leaves the touch unhandled, so the view's own handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /* ------------------------------
       Load Image Bitmaps Task
       ------------------------------ */
    private class LoadImagesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a worker thread; loadPhotoBitmaps fills photoBitmaps and may shrink
            // photoPaths and photoCount.
            loadPhotoBitmaps();
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            collageLayouts.clear();
            // Layouts are chosen for the number of photos that actually loaded, after failures
            // have lowered photoCount.
            collageLayouts = CollageCatalog.getCollageLayouts(photoCount);
            collageAdapter = new CollageAdapter(activity, collageLayouts);
            rvCollage.setAdapter(collageAdapter);

            // Initialize collage view
            layoutId = ((Collage) collageLayouts.get(0)).getLayout();
            // layoutId and layoutType come from the first layout in the list, which must not be
            // empty for get(0) to succeed.
            layoutType = ((Collage) collageLayouts.get(0)).getType();
            inflateCollage();

            // The loading dialog shown in onPreExecute closes only after the collage is inflated.
            AppUtils.dismissDialogWithCheck(collageLoadingDialog);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The user cannot dismiss the dialog while photos load.
            collageLoadingDialog.setCanceledOnTouchOutside(false);
            collageLoadingDialog.setCancelable(false);
            collageLoadingDialog.show();
        }
    }

    /* ------------------------------
       Sticker Adapter
       ------------------------------ */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
        /**
         * Selected pack index kept as a string and parsed on every bind; -1 matches no row, so no
         * border shows at first.
         */
        String selectedPosition = "-1";
        ArrayList stickers;
        Context context;

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, int position) {
            Glide.with(CollageActivity.this)
                    .load(((StickerData) stickers.get(position)).getStickerIcon())
                    .placeholder(R.drawable.default_image)
                    .into(holder.stickerImage);

            holder.stickerNameText.setText(((StickerData) stickers.get(position)).getStickerName());

            // Only the selected row shows its border; the others are made invisible, which keeps
            // their space.
            if (position == Integer.parseInt(selectedPosition)) {
                holder.borderLayout.setVisibility(View.VISIBLE);
            } else {
                holder.borderLayout.setVisibility(View.INVISIBLE);
            }

            // The click captures the bound position, opens that pack and rebinds every row so the
            // border moves.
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
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_sticker, parent, false);
            return new StickerViewHolder(itemView);
        }

        /**
         * Keeps the given list reference; rows index it directly by position.
         */
        public StickerAdapter(Context context, ArrayList stickers) {
            this.stickers = stickers;
            this.context = context;
        }

        /**
         * Holds the icon, border and name views of one row.
         */
        public class StickerViewHolder extends RecyclerView.ViewHolder {
            ImageView stickerImage;
            RelativeLayout borderLayout;
            TextView stickerNameText;

            public StickerViewHolder(View itemView) {
                super(itemView);
                stickerImage = itemView.findViewById(R.id.sticker_img);
                borderLayout = itemView.findViewById(R.id.border);
                stickerNameText = itemView.findViewById(R.id.txtstickerName);
            }
        }
    }

    /**
     * The category folder is scanned again in every case. The pattern panel shows only after a
     * complete extraction of a category that now has files; otherwise the download button comes
     * back.
     */
    private class PatternUnzipTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            String zipPath = strings[0];
            String destinationPath = strings[1];
            try {
                // Any exception from the extractor, including the RuntimeException it rethrows,
                // turns into false.
                new ZipExtractor(zipPath, destinationPath).extract();
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The download button is hidden while the folder is scanned again, then shown once
            // more when extraction failed or no pattern can be listed.
            downloadPatternLayout.setVisibility(View.GONE);
            try {
                // Reads the same category title that named the download.
                patternPaths = CollageCatalog.findPatternFiles(selectedBackgroundTitle, CollageActivity.this.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            if (result && patternPaths.size() > 0) {
                downloadPatternLayout.setVisibility(View.GONE);
                patternBackgroundLayout.startAnimation(slideUpAnim);
                patternBackgroundLayout.setVisibility(View.VISIBLE);
                patternAdapter = new PatternAdapter(CollageActivity.this.activity, patternPaths);
                rvPattern.setAdapter(patternAdapter);
                return;
            }
            patternBackgroundLayout.setVisibility(View.GONE);
            downloadPatternLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Extracts zipPath into destDir, which must end with a separator because entry names are
     * appended to it by concatenation. The constructor creates destDir, and extract writes each
     * file entry and creates each directory entry.
     */
    public class ZipExtractor {
        private String zipPath;
        private String destDir;

        /**
         * Makes destDir plus dirName with any missing parents; an existing folder is left alone.
         */
        private void createDirectory(String dirName) {
            File file = new File(destDir + dirName);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
        }

        public void extract() {
            // try-with-resources closes the zip stream on return and on error.
            try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipPath))) {
                while (true) {
                    // getNextEntry returns null after the last entry, which ends the loop.
                    ZipEntry nextEntry = zipInputStream.getNextEntry();
                    if (nextEntry != null) {
                        Log.v("Decompress", "Unzipping " + nextEntry.getName());
                        // Skip entries that would be written outside the destination folder
                        if (new File(destDir, nextEntry.getName()).getCanonicalPath().startsWith(destDir)) {
                            // Directory entries become folders; file entries are streamed out in
                            // 8192-byte chunks.
                            if (nextEntry.isDirectory()) {
                                createDirectory(nextEntry.getName());
                            } else {
                                // The parent folder is made first, as a zip need not list
                                // directory entries before the files inside them.
                                new File(destDir + nextEntry.getName()).getParentFile().mkdirs();
                                try (FileOutputStream fileOutputStream = new FileOutputStream(destDir + nextEntry.getName())) {
                                    byte[] buffer = new byte[8192];
                                    while (true) {
                                        int read = zipInputStream.read(buffer);
                                        if (read == -1) {
                                            break;
                                        }
                                        fileOutputStream.write(buffer, 0, read);
                                    }
                                }
                                // closeEntry is reached only for file entries; getNextEntry also
                                // closes a pending entry before reading the next one.
                                zipInputStream.closeEntry();
                            }
                        } else {
                            Log.d("SecurityException", "");
                        }
                    } else {
                        return;
                    }
                }
            } catch (Exception e) {
                // Errors end the loop, and the files written so far stay on disk. Rethrown, they
                // make PatternUnzipTask report the failure.
                Log.e("Decompress", "unzip", e);
                throw new RuntimeException(e);
            }
        }

        public ZipExtractor(String zipPath, String destDir) {
            this.zipPath = zipPath;
            this.destDir = destDir;
            // Creating the folder here means extract can rely on destDir existing.
            createDirectory("");
        }
    }

    /**
     * Downloads the zip for selectedBackgroundTitle into downloadedZip while publishing
     * percentages, then reports through resultStatus: "true" after a complete read, "false" on any
     * exception, and empty when the server reports no positive length. Only a "true" result starts
     * unzipPatternZip.
     */
    public class PatternDownloadTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Length reported by the connection; progress percentages are computed against it.
         */
        int contentLength;
        /**
         * Cleared by cancelDownload; onPostExecute then closes the dialog instead of showing a
         * result.
         */
        private volatile boolean downloading = true;
        String resultStatus = "";

        @Override
        protected Void doInBackground(Void... voids) {
            // The folders are prepared on the worker thread before any network call, so
            // unzipPatternZip finds patternsDir set.
            patternsDir = new File(String.valueOf(getFilesDir()), "patterns");
            if (!patternsDir.exists()) {
                patternsDir.mkdir();
            }
            downloadedZip = new File(getFilesDir() + "/DownloadedZip");
            try {
                // The file name is the category title plus .zip.
                URL url = new URL("https://downloads.example/patterns/" + selectedBackgroundTitle + ".zip");
                Log.d("DownloadUrl", "" + url);
                // The first connection only reads the length; the body is then read through a
                // second stream from url.openStream.
                URLConnection connection = url.openConnection();
                connection.connect();
                contentLength = connection.getContentLength();
                Log.d("lenghtOfFile", "" + contentLength);
                // A missing or zero length skips the download and leaves resultStatus empty, which
                // onPostExecute shows like a failure.
                if (contentLength > 0) {
                    try (InputStream in = new BufferedInputStream(url.openStream());
                         OutputStream out = new FileOutputStream(downloadedZip)) {
                        byte[] data = new byte[1024];
                        long total = 0;
                        while (true) {
                            int count = in.read(data);
                            if (count != -1) {
                                long newTotal = total + count;
                                // Percent done from bytes read: after 1024 bytes of a 2048-byte
                                // file, 100 × 1024 / 2048 = 50. The product is taken in long, so
                                // it does not overflow before the division.
                                publishProgress((int) ((100 * newTotal) / contentLength));
                                out.write(data, 0, count);
                                total = newTotal;
                            } else {
                                // Reaching the end of the stream is the only way resultStatus
                                // becomes "true"; both streams close on this return.
                                resultStatus = "true";
                                return null;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                resultStatus = "false";
            }
            return null;
        }

        /**
         * A cancelled task goes through onPostExecute too, so the dialog is cleaned up the same
         * way.
         */
        @Override
        protected void onCancelled(Void result) {
            super.onCancelled(result);
            onPostExecute(result);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setIndeterminate(true);
            txtProgress.setVisibility(View.GONE);
            // While downloading is still set, the dialog switches to its done view, with an error
            // text when the result is not "true"; after a cancel it is closed and the blur layer
            // hidden.
            if (downloading) {
                if (resultStatus.equalsIgnoreCase("true")) {
                    txtCancel.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    doneLayout.setVisibility(View.VISIBLE);
                } else {
                    txtCancel.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    doneLayout.setVisibility(View.VISIBLE);
                    txtDownloaded.setText("Some Issue In Download! Try Again.");
                }
            } else {
                AppUtils.dismissDialogWithCheck(downloadDialog);
                blurLayer.setVisibility(View.GONE);
            }
            // Extraction starts only after a complete download, whether or not the dialog was
            // cancelled.
            if (resultStatus.equalsIgnoreCase("true")) {
                try {
                    unzipPatternZip();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread with the value from publishProgress and updates the bar and
            // the percent text.
            progressBar.setProgress(values[0]);
            txtProgress.setText(values[0] + " %");
        }

        public void cancelDownload() {
            downloading = false;
        }

        @Override
        protected void onPreExecute() {
            // The bar switches to determinate mode so onProgressUpdate can show percentages.
            progressBar.setIndeterminate(false);
            super.onPreExecute();
        }
    }
}
