/*
 * Shows a swipeable full-screen gallery of image files whose paths arrive as a string list in the
 * launching intent, with buttons to view details, share or delete the current image, plus an
 * adaptive banner ad. onCreate sets up the toolbar, then initViews reads the paths and wires the
 * buttons, then setupGallery builds one loader per path and opens at
 * ActivityMyAlbum.clickedPosition. photoPaths is the shared state: every action looks up the file
 * at galleryView.getCurrentItem(), so gallery order and list order must stay the same. After a
 * delete the activity finishes and starts its own intent again instead of updating the gallery in
 * place.
 */
package com.zenroro.collage.photo.editor.frame.UI.gallery_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zenroro.collage.photo.editor.frame.MainActivity;
import com.zenroro.collage.photo.editor.frame.R;
import com.zenroro.collage.photo.editor.frame.scrollgalleryview.MediaLoader;
import com.zenroro.collage.photo.editor.frame.scrollgalleryview.ScrollGalleryView;

import app.collage.data.AppUtils;
import app.collage.data.ConsentManager;

import media.MediaInfo;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyPhotoGalleryActivity extends AppCompatActivity
        implements View.OnClickListener {

    /**
     * Keeps a reference to this screen for the anonymous listeners and loaders, where plain this
     * would mean the inner object.
     */
    Activity activity = this;
    ScrollGalleryView galleryView;
    /**
     * Parallel to photoPaths: index i in both lists describes the same image.
     */
    List galleryItems;

    TextView noDataText;

    LinearLayout contentLayout;
    /**
     * Set from galleryView just before each action, so it holds the index of the last action
     * rather than a live position.
     */
    int currentPosition;
    LinearLayout detailsLayout;
    LinearLayout shareLayout;
    LinearLayout deleteLayout;
    /**
     * Replaced in initViews by the list passed under AppUtils.imgListKey, so the launching screen
     * must supply that extra.
     */
    ArrayList photoPaths = new ArrayList();

    /**
     * Byte length of the file most recently shown in the details dialog.
     */
    long totalSize = 0;
    private FrameLayout adContainer;
    private LinearLayout adPlaceholder;
    private AdView adView;

    private void initViews() {
        photoPaths = getIntent().getStringArrayListExtra(AppUtils.imgListKey);
        this.noDataText = findViewById(R.id.no_data);
        this.contentLayout = findViewById(R.id.content);
        this.galleryView = findViewById(R.id.scroll_gallery_view);
        this.deleteLayout = findViewById(R.id.lldelt);
        this.detailsLayout = findViewById(R.id.llDetails);
        this.shareLayout = findViewById(R.id.llshare);
        this.detailsLayout.setOnClickListener(this);
        this.deleteLayout.setOnClickListener(this);
        this.shareLayout.setOnClickListener(this);
        // From API 29 (Android 10) the in-page delete button is hidden, so deleting through lldelt
        // is offered only on older versions.
        if (Build.VERSION.SDK_INT >= 29) {
            this.deleteLayout.setVisibility(View.GONE);
        }
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        // With no paths the screen closes and MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP.
        // onCreate still goes on to setupGallery and ad setup afterwards, with an empty list.
        if (photoPaths.size() == 0) {
            noDataText.setVisibility(View.VISIBLE);
            finish();
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.MyPhotoGalleryActivity_Title));
    }

    private void setupGallery() {
        // Sized to the path count, since exactly one media entry is added per path.
        galleryItems = new ArrayList(photoPaths.size());
        Iterator it = photoPaths.iterator();
        while (it.hasNext()) {
            // Final so each anonymous loader captures its own path.
            final String path = (String) it.next();
            galleryItems.add(MediaInfo.fromLoader(new MediaLoader() {
                @Override
                public void loadThumbnail(Context context, ImageView imageView, MediaLoader.SuccessCallback callback) {
                    // Sets no image; it only reports success at once, so thumbnails keep whatever
                    // the view already shows.
                    callback.onSuccess();
                }

                @Override
                public void loadMedia(Context context, ImageView imageView, MediaLoader.SuccessCallback callback) {
                    try {
                        // Compressor decodes the file and re-encodes it as JPEG at quality 0
                        // before display. On IOException the trace is printed, the view is left
                        // unchanged and the success callback below still fires.
                        imageView.setImageBitmap(new Compressor(activity).setCompressFormat(Bitmap.CompressFormat.JPEG).setQuality(0).compressToBitmap(new File(path)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess();
                }
            }));
        }
        // Thumbnails are 100 in size and pinch zoom is on; the fragment manager is set earlier in
        // the chain than addMedia.
        this.galleryView.setThumbnailSize(100).setZoom(true).setFragmentManager(getSupportFragmentManager()).addMedia(galleryItems);
        // clickedPosition comes from the album screen and must be a valid index in this list, for
        // example 0 to 4 for five paths.
        this.galleryView.setCurrentItem(ActivityMyAlbum.clickedPosition);
    }

    /**
     * Converts the container width from pixels to dp for the anchored adaptive size. For example,
     * 1080 px at density 2.75 gives (int) 392.7 = 392 dp. A width of 0 means the container has not
     * been laid out yet, so the full screen width is used instead.
     */
    private AdSize createAdSize() {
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
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.gallery_screen_banner_placement));
        // Clearing the container first means a repeated call leaves only one ad view inside it.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // On success the container is shown and the placeholder hidden. On failure only the
        // placeholder is hidden, and the container keeps its layout visibility.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
                adPlaceholder.setVisibility(View.GONE);
            }
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                adPlaceholder.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo_gallery);
        setupToolbar();
        initViews();
        setupGallery();

        // AdMob banner ad
        adContainer = findViewById(R.id.ad_view_container);
        adPlaceholder = findViewById(R.id.ad_view_placeholder);
        // Ads are requested only when the consent check allows it. Posting to adContainer runs
        // loadAd after layout, so createAdSize can usually read a real width.
        if (ConsentManager.getInstance(this).canRequestAds()) {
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here; the result is whatever the superclass returns.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Unlike the in-page delete, this branch removes the path only from photoPaths, not
            // from galleryItems, and it returns false.
            case R.id.menu_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Are you sure want to delete this image?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Read when Yes is pressed, not when the dialog opened, so it targets the
                        // image on screen at that moment.
                        currentPosition = galleryView.getCurrentItem();
                        File file = new File((String) photoPaths.get(currentPosition));
                        // If the file is already gone, the MediaStore entry is not touched, but
                        // the path is still removed from the list below.
                        if (file.exists()) {
                            MyPhotoGalleryActivity.this.deleteFromMediaStore(
                                    MyPhotoGalleryActivity.this.getContentResolver(), file);
                        }
                        photoPaths.remove(currentPosition);
                        // Both overridePendingTransition(0, 0) calls turn off the exit and enter
                        // animations, so the restart looks like an in-place refresh.
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.show();
                return false;
            case R.id.menu_share:
                currentPosition = galleryView.getCurrentItem();
                try {
                    File imageFile =
                            new File((String) photoPaths.get(currentPosition));

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // NEW_TASK lets the chooser's target run in its own task.
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri fileDirectory = Uri.parse("");
                    shareIntent.setData(fileDirectory);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.shareText);
                    shareIntent.setType("image/*");

                    // The authority must match a FileProvider declared for the app. A file outside
                    // that provider's configured paths makes getUriForFile throw
                    // IllegalArgumentException; the catch below only logs it, so the share does
                    // not start.
                    Uri fileUri = FileProvider.getUriForFile(
                            activity, "com.zenroro.collage.photo.editor.frame.provider",
                            imageFile);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return false;
    }

    /**
     * Removes the external-storage MediaStore rows whose _data column equals the file's path. The
     * canonical path is tried first. If no row matches and the absolute path differs, for example
     * /sdcard/Pictures/a.jpg against /storage/emulated/0/Pictures/a.jpg, it retries with the
     * absolute path.
     */
    public void deleteFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            // If resolving fails, both attempts would use the same string, so the retry below is
            // skipped.
            canonicalPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        if (contentResolver.delete(uri, "_data=?", new String[]{canonicalPath}) == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri, "_data=?", new String[]{absolutePath});
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llDetails:
                currentPosition = galleryView.getCurrentItem();
                File detailsFile = new File((String) photoPaths.get(currentPosition));
                // File.length() returns 0 for a missing file, so the dialog then shows a zero size
                // rather than failing.
                totalSize = detailsFile.length();
                String name = detailsFile.getName();
                // The dialog reads name, size and absolute path from the same File taken at the
                // current gallery position.
                final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
                dialog.setContentView(R.layout.dialog_for_album_detail);
                TextView txtTitle = dialog.findViewById(R.id.txtTitle);
                txtTitle.setText(name);
                TextView txtSize = dialog.findViewById(R.id.txtSize);
                txtSize.setText(AppUtils.formatFileSize(totalSize));
                TextView txtPath = dialog.findViewById(R.id.txtPath);
                txtPath.setText(detailsFile.getAbsolutePath());
                dialog.findViewById(R.id.txtDialogClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.dismissDialogWithCheck(dialog);
                    }
                });
                dialog.show();
                return;
            case R.id.llshare:
                currentPosition = galleryView.getCurrentItem();
                try {
                    File imageFile =
                            new File((String) photoPaths.get(currentPosition));

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri fileDirectory = Uri.parse("");
                    shareIntent.setData(fileDirectory);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.shareText);
                    shareIntent.setType("image/*");

                    Uri fileUri = FileProvider.getUriForFile(
                            activity, "com.zenroro.collage.photo.editor.frame.provider",
                            imageFile);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            case R.id.lldelt:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
                builder.setMessage("Are you sure want to delete this image?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override

                    public void onClick(DialogInterface dialogInterface, int i) {
                        currentPosition = galleryView.getCurrentItem();
                        File file = new File((String) photoPaths.get(currentPosition));
                        if (file.exists()) {
                            MyPhotoGalleryActivity.this.deleteFromMediaStore(
                                    MyPhotoGalleryActivity.this.getContentResolver(), file);
                        }
                        photoPaths.remove(currentPosition);
                        // Removing from both lists keeps them the same length until the activity
                        // restarts.
                        galleryItems.remove(currentPosition);
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.show();
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes explicitly before the default back handling, which returns to the previous
        // screen.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // The ad view stays null until loadAd runs, which never happens without consent, so every
        // lifecycle hook checks for null first.
        AdView adView = this.adView;
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resumes the ad only after the activity itself has resumed, the reverse of the order used
        // in onPause.
        super.onResume();
        AdView adView = this.adView;
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        AdView adView = this.adView;
        if (adView != null) {
            // Destroys the ad before the activity is torn down, so it stops loading and releases
            // its resources.
            adView.destroy();
        }
        super.onDestroy();
    }
}
