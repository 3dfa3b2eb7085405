/*
 * Lists the image files kept in the app's own folder on external storage as a grid, and lets the
 * user open them in a full-screen viewer, act on one file from a per-tile bottom sheet, or
 * long-press to select several and share or delete them. setupGrid builds imagePaths, and the
 * adapter, bottom sheet handlers and the two background tasks all address files by their position
 * in that list. During multi-select the adapter's checkedStates array holds the selection, and the
 * tasks read it; selectedIndex holds the tile whose menu button was last pressed. Deleting ends by
 * finishing and relaunching the activity so the grid is rebuilt from disk. An interstitial ad,
 * loaded in onCreate unless the launching intent opts out, may be shown before the viewer opens.
 */
package com.zenroro.collage.photo.editor.frame.UI.gallery_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zenroro.collage.photo.editor.frame.R;

import dmax.dialog.SpotsDialog;

import app.collage.data.AppUtils;
import app.collage.data.ConsentManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class ActivityMyAlbum extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so it is shared across instances; each tile tap sets it to the tapped position
     * before the viewer opens.
     */
    public static int clickedPosition;
    Activity activity;
    private ActionMode actionMode;
    ImageAdapter adapter;
    private InterstitialAd interstitialAd;
    GridView gridView;
    TextView emptyView;
    File albumDir;
    File currentFile;
    String fileName;
    /**
     * Absolute paths in the order listFiles returned them, before the reversal applied to
     * imagePaths.
     */
    String[] filePaths;
    SpotsDialog progressDialog;
    /**
     * Raw list of absolute path strings; its positions are the indexes used by the adapter,
     * checkedStates, selectedIndex and both tasks, and the whole list is passed to the viewer.
     */
    ArrayList imagePaths;
    int lastCheckedPosition;
    BottomSheetDialog bottomSheetDialog;
    boolean sharedFlag;
    ImageView deleteIcon, detailsIcon, shareIcon;
    TextView deleteText, detailsText, shareText;
    LinearLayout deleteLayout;
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * True when the launching intent carries the adsLoadInterstitialKey extra set to true, which
     * stops the ad from loading.
     */
    boolean skipAd;
    /**
     * The details dialog reassigns this to a single file's length before showing it; getView also
     * adds to it as tiles are drawn.
     */
    long totalSize;
    Parcelable shareUri;
    /**
     * Position of the tile whose more button was last pressed; the details, delete and share rows
     * of the bottom sheet all act on this index.
     */
    int selectedIndex;

    public ActivityMyAlbum() {
        this.activity = this;
        this.imagePaths = new ArrayList();
        this.sharedFlag = false;
        this.totalSize = 0L;
        this.skipAd = false;
    }

    /**
     * Rebuilds the path list from the album folder, installs a fresh adapter, and wires the
     * multi-select and tap listeners; any change to the list order must keep positions consistent
     * with checkedStates.
     */
    private void setupGrid() {
        gridView = findViewById(R.id.gvMyalbum);
        emptyView = findViewById(R.id.no_data);
        // On API 29 and above the folder is under the public DCIM directory; below that it sits
        // directly under the external storage root. In both cases it is named after the app_name
        // string.
        if (Build.VERSION.SDK_INT >= 29) {
            albumDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
        } else {
            albumDir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name));
        }
        // Cleared first so a repeated call does not append duplicates.
        imagePaths.clear();
        // If the folder is missing or not a directory, the list stays empty and the grid shows
        // emptyView instead.
        if (albumDir.isDirectory()) {
            // Every entry is added, with no filtering by name or file type.
            File[] listFiles = albumDir.listFiles();
            filePaths = new String[listFiles.length];
            for (int i = 0; i < listFiles.length; i++) {
                filePaths[i] = listFiles[i].getAbsolutePath();
                String filePath = filePaths[i];
                String nameWithExtension = filePath.substring(filePath.lastIndexOf("/") + 1, filePaths[i].length());
                String[] split = nameWithExtension.split("_");
                imagePaths.add(filePaths[i]);
            }
        }
        gridView.setEmptyView(emptyView);
        // Reverses whatever order listFiles produced; the platform promises no listing order, so
        // this is not a sort by name or date.
        Collections.reverse(imagePaths);
        adapter = new ImageAdapter(activity, imagePaths);
        gridView.setAdapter(adapter);
        // Multiple-modal mode makes a long-press start the contextual action mode, whose callbacks
        // follow.
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Delete waits for a confirmation dialog before DeleteTask runs, while share
                // starts ShareTask at once; any other item is ignored, but the click is still
                // reported as handled.
                int itemId = item.getItemId();
                if (itemId != R.id.menu_delete) {
                    if (itemId == R.id.menu_share) {
                        new ShareTask().execute();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
                    builder.setMessage("Are you sure want to delete this image?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            new DeleteTask().execute();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }
                return true;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // actionMode is kept so the tasks can finish it and getView can tell whether to
                // draw selection overlays. initChecked must run here, before any setChecked call,
                // because it sizes checkedStates to the current list.
                actionMode = mode;
                adapter.initChecked();
                mode.getMenuInflater().inflate(R.menu.menu_setting, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears every flag and the sparse mirror, then nulls actionMode so the next
                // redraw hides all overlays.
                int i = 0;
                while (true) {
                    ImageAdapter imageAdapter = adapter;
                    if (i < imageAdapter.checkedStates.length) {
                        imageAdapter.checkedStates[i] = false;
                        i++;
                    } else {
                        imageAdapter.clearChecked();
                        actionMode = null;
                        return;
                    }
                }
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

                // The title is built from the grid's own checked count; with three tiles checked
                // it reads "3 Selected".
                Drawable drawable = getResources().getDrawable(R.drawable.ic_back_arrow);
                getSupportActionBar().setHomeAsUpIndicator(drawable);
                mode.setTitle(gridView.getCheckedItemCount() + " Selected");
                // Mirrors the grid's check into the adapter, whose checkedStates the tasks later
                // use to pick files.
                adapter.setChecked(position, checked);
                lastCheckedPosition = position;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Multi-delete is hidden on API 29 and above, the same gate that hides the bottom
                // sheet's delete row; share stays available.
                if (Build.VERSION.SDK_INT >= 29) {
                    menu.findItem(R.id.menu_delete).setVisible(false);
                    return true;
                }
                menu.findItem(R.id.menu_delete).setVisible(true);
                return true;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, int position, long id) {
                clickedPosition = position;
                // With an ad loaded, the viewer opens from the ad's dismiss or show-failure
                // callback instead of here.
                if (interstitialAd != null) {
                    showAdThenOpenGallery();
                    return;
                }
                // With no ad loaded the viewer opens at once with the full path list; any
                // exception is logged and sent to Crashlytics instead of crashing.
                try {
                    Intent intent = new Intent(activity, MyPhotoGalleryActivity.class);
                    intent.putStringArrayListExtra(AppUtils.imgListKey, imagePaths);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
    }

    /**
     * Installs the custom toolbar with an up arrow; taps on it arrive in onOptionsItemSelected as
     * android.R.id.home.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Gallery");
    }

    /**
     * The position is not used here; the tile's listener sets selectedIndex right after this call.
     */
    private void showBottomSheet(int position) {
        bottomSheetDialog.show();
    }

    /**
     * Builds the single bottom sheet that every tile's more button reuses; it must run before any
     * tile's more button is pressed.
     */
    private void setupBottomSheet() {
        View sheetView = LayoutInflater.from(activity).inflate(R.layout.layout_bottomsheet_dialog, null);
        bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetDialog.setContentView(sheetView);
        deleteIcon = bottomSheetDialog.findViewById(R.id.ivdelet);
        detailsIcon = bottomSheetDialog.findViewById(R.id.ivdetails);
        shareIcon = bottomSheetDialog.findViewById(R.id.ivshare);
        deleteText = bottomSheetDialog.findViewById(R.id.txtdelt);
        detailsText = bottomSheetDialog.findViewById(R.id.txtdetails);
        shareText = bottomSheetDialog.findViewById(R.id.txtshare);
        deleteLayout = bottomSheetDialog.findViewById(R.id.llDialogdelete);
        // Deleting a single file from the sheet is likewise unavailable on API 29 and above.
        if (Build.VERSION.SDK_INT >= 29) {
            deleteLayout.setVisibility(View.GONE);
        }
        // The behavior is taken from the parent container, which exists only after setContentView
        // has placed the sheet view in the dialog.
        bottomSheetBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
        BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View view, float slideOffset) {
            }

            @Override
            public void onStateChanged(View view, int newState) {
                // Swiping the sheet fully down closes the dialog; the dismiss listener then puts
                // the state back to collapsed, so the next show starts collapsed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss();
                }
            }
        };
        bottomSheetBehavior.addBottomSheetCallback(sheetCallback);
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
            }
        });
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        // All three rows route to this activity's onClick(View), which branches on the row id.
        bottomSheetDialog.findViewById(R.id.llDialogdelete).setOnClickListener(this);
        bottomSheetDialog.findViewById(R.id.llDialogDetails).setOnClickListener(this);
        bottomSheetDialog.findViewById(R.id.llDialogshare).setOnClickListener(this);
    }

    /**
     * Starts one asynchronous ad load; until onAdLoaded runs, interstitialAd stays null and tile
     * taps go straight to the viewer.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.image_selection_screen_interstitial_placement), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadError) {
                // A failed load leaves the field null, so taps open the viewer without an ad.
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // The callback is attached as soon as the ad loads, before any show call, so
                // dismissal and show failure both lead to the viewer.
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Clearing the field means each loaded ad is tried once; later taps skip
                        // straight to the viewer. This tap opens the viewer here, as dismissal
                        // does.
                        interstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                        Intent iLoadGalleryActivity = new Intent(activity, MyPhotoGalleryActivity.class);
                        iLoadGalleryActivity.putStringArrayListExtra(AppUtils.imgListKey, imagePaths);
                        activity.startActivity(iLoadGalleryActivity);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Cleared because a shown interstitial cannot be shown again; later taps
                        // open the viewer directly.
                        interstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                        Intent iLoadGalleryActivity = new Intent(activity, MyPhotoGalleryActivity.class);
                        iLoadGalleryActivity.putStringArrayListExtra(AppUtils.imgListKey, imagePaths);
                        activity.startActivity(iLoadGalleryActivity);
                    }
                });
            }
        });
    }

    /**
     * Removes the MediaStore rows whose _data column matches the file's path; on API 29 and above
     * it also deletes the file itself first.
     */
    public void deleteMediaFile(ContentResolver contentResolver, File file) {
        if (Build.VERSION.SDK_INT >= 29) {
            file.delete();
        }
        String path;
        try {
            // The canonical form is tried first; when no row matches and the absolute form
            // differs, for example because a directory on the path is a link, the absolute form is
            // tried as well.
            path = file.getCanonicalPath();
        } catch (IOException ioException) {
            // If resolving fails, both forms are the same string, so the second lookup below is
            // skipped.
            path = file.getAbsolutePath();
        }

        Uri uri = MediaStore.Files.getContentUri("external");
        // delete returns the number of rows removed, so zero means the first path form matched
        // nothing.
        if (contentResolver.delete(uri, "_data=?", new String[]{path}) == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(path)) {
                contentResolver.delete(uri, "_data=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Shows the "Showing Ads..." spinner for one second, then shows the ad; the viewer is opened
     * by the ad's dismiss or failure callback, not here.
     */
    public void showAdThenOpenGallery() {
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.dismissDialogWithCheck(progressDialog);
                // Checked again after the delay because only a non-null ad can be shown.
                if (interstitialAd != null) {
                    interstitialAd.show(ActivityMyAlbum.this);
                }
            }
        }, 1000);
    }

    /**
     * Each bottom sheet row first highlights its own icon and label, then acts on the file at
     * selectedIndex; after any of the three, resetBottomSheet restores the colours and closes the
     * sheet, while an unknown id returns without touching it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llDialogDetails:
                shareText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                detailsText.setTextColor(getResources().getColor(R.color.Button_Selected_Color));
                deleteText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                shareIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                detailsIcon.setColorFilter(activity.getResources().getColor(R.color.Button_Selected_Color));
                deleteIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
                dialog.setContentView(R.layout.dialog_for_album_detail);
                // Shows the file's name, its length formatted by AppUtils, and its absolute path.
                File file = new File((String) imagePaths.get(selectedIndex));
                totalSize = file.length();
                ((TextView) dialog.findViewById(R.id.txtTitle)).setText(file.getName());
                ((TextView) dialog.findViewById(R.id.txtSize)).setText(AppUtils.formatFileSize(totalSize));
                ((TextView) dialog.findViewById(R.id.txtPath)).setText(file.getAbsolutePath());
                dialog.findViewById(R.id.txtDialogClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.dismissDialogWithCheck(dialog);
                    }
                });
                dialog.show();
                break;
            // After confirmation the file is removed, then the activity finishes and restarts with
            // its own intent, with animations off, so setupGrid reads the folder again.
            case R.id.llDialogdelete:
                shareText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                detailsText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
                deleteText.setTextColor(getResources().getColor(R.color.Button_Selected_Color));
                shareIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                detailsIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                deleteIcon.setColorFilter(activity.getResources().getColor(R.color.Button_Selected_Color));
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
                builder.setMessage("Are you sure want to delete this image?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        File file = new File((String) imagePaths.get(selectedIndex));
                        // A path that no longer exists is skipped, but the activity still
                        // relaunches.
                        if (file.exists()) {
                            deleteMediaFile(getContentResolver(), file);
                        }
                        adapter.notifyDataSetChanged();
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.setCancelable(false);
                builder.show();
                break;
            case R.id.llDialogshare:
                shareIcon.setColorFilter(activity.getResources().getColor(R.color.Button_Selected_Color));
                detailsIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                deleteIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                shareText.setTextColor(getResources().getColor(R.color.Button_Selected_Color));
                detailsText.setTextColor(getResources().getColor(R.color.white));
                deleteText.setTextColor(getResources().getColor(R.color.white));
                // The sheet shares just the one selected file, with the app's share text, through
                // a chooser.
                File sharedFile = new File((String) imagePaths.get(selectedIndex));
                // getUriForFile only succeeds when this authority string matches a provider
                // declared in the app's manifest.
                shareUri = FileProvider.getUriForFile(activity, "com.zenroro.collage.photo.editor.frame.provider", sharedFile);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(""));
                intent.putExtra(Intent.EXTRA_TEXT, AppUtils.shareText);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                startActivity(Intent.createChooser(intent, "Share Image"));
                break;
            default:
                return;
        }
        resetBottomSheet();
    }

    /**
     * The spinner is created before setupGrid because a tile tap may call showAdThenOpenGallery,
     * and the bottom sheet is built before any tile's more button can be pressed.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_album);
        progressDialog = new SpotsDialog(this, "Showing Ads...", R.style.Custom);
        setupToolbar();
        setupGrid();
        setupBottomSheet();
        skipAd = getIntent().getBooleanExtra(AppUtils.adsLoadInterstitialKey, false);
        // The ad loads only when the intent did not opt out and the consent manager allows
        // requesting ads.
        if (!skipAd && ConsentManager.getInstance(this).canRequestAds()) {
            loadInterstitialAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the sheet to collapsed, closes it, and restores every icon and label to its
     * unselected colours.
     */
    private void resetBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetDialog.dismiss();
        shareIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
        detailsIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
        deleteIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
        shareText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
        detailsText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
        deleteText.setTextColor(getResources().getColor(R.color.Button_Normal_Color));
    }

    /**
     * Only the up arrow is handled, as a back press; other items return false so the default
     * handling continues.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }

    /**
     * Adapts the shared path list to grid tiles; getItem returns the position itself rather than
     * the path, and the selection arrays exist only after initChecked.
     */
    public class ImageAdapter extends BaseAdapter {
        /**
         * Sized once per action mode by initChecked; index i is true when tile i is selected, and
         * both tasks read it directly.
         */
        public boolean[] checkedStates;
        Activity context;
        LayoutInflater inflater;
        ArrayList paths;
        /**
         * Holds only the positions currently checked, kept alongside checkedStates by setChecked.
         */
        private SparseBooleanArray checkedPositions;

        @Override
        public long getItemId(int position) {
            return position;
        }

        public ImageAdapter(Activity activity, ArrayList arrayList) {
            this.context = activity;
            this.paths = arrayList;
            this.inflater = LayoutInflater.from(activity);
        }

        public void initChecked() {
            // Sized from imagePaths, which is the same list this adapter wraps, so every grid
            // position has a slot.
            this.checkedStates = new boolean[ActivityMyAlbum.this.imagePaths.size()];
            this.checkedPositions = new SparseBooleanArray();
        }

        /**
         * Only the sparse mirror is cleared here; onDestroyActionMode resets checkedStates before
         * calling this.
         */
        public void clearChecked() {
            this.checkedPositions.clear();
            notifyDataSetChanged();
        }

        /**
         * Both selection stores are updated, then a redraw shows or hides the tile's overlay.
         */
        public void setChecked(int position, boolean checked) {
            this.checkedStates[position] = checked;
            if (checked) {
                this.checkedPositions.put(position, checked);
            } else {
                this.checkedPositions.delete(position);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.paths.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new tile is inflated on every call; convertView is not reused and the holder is
            // not stored on the view.
            View tileView = this.inflater.inflate(R.layout.adapter_myphoto, null, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.thumbnail = tileView.findViewById(R.id.imageView);
            viewHolder.nameText = tileView.findViewById(R.id.txtimgname);
            viewHolder.moreButton = tileView.findViewById(R.id.imgMore);
            viewHolder.selectedOverlay = tileView.findViewById(R.id.llSelected);
            Glide.with(this.context).load((String) this.paths.get(position))
                    .into(viewHolder.thumbnail);
            // Also writes the activity's currentFile and fileName fields and adds the file length
            // to totalSize, so after scrolling these reflect the last tile drawn.
            currentFile = new File((String) this.paths.get(position));
            totalSize += ActivityMyAlbum.this.currentFile.length();
            fileName = currentFile.getName();
            viewHolder.nameText.setText(ActivityMyAlbum.this.fileName);
            // The null check comes first, so checkedStates is not read outside action mode, when
            // it may not exist yet.
            if (actionMode == null || !this.checkedStates[position]) {
                viewHolder.selectedOverlay.setVisibility(View.GONE);
            } else {
                viewHolder.selectedOverlay.setVisibility(View.VISIBLE);
            }
            // The listener captures the position, so the sheet acts on the tile that was
            // pressed.
            viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBottomSheet(position);
                    selectedIndex = position;
                }
            });
            return tileView;
        }

        public class ViewHolder {
            ImageView moreButton;
            TextView nameText;
            RelativeLayout selectedOverlay;
            ImageView thumbnail;
        }
    }

    /**
     * Deletes every checked file off the UI thread behind a non-cancelable progress dialog, then
     * relaunches the activity to rebuild the grid.
     */
    private class DeleteTask extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;
        /**
         * Set when any single deletion throws; onPostExecute turns it into a toast.
         */
        boolean deleteFailed;

        private DeleteTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(activity, R.style.CustomDialog);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected Void doInBackground(Void... params) {
            try {
                // Walks positions from last to first; imagePaths itself is not changed here, so
                // indexes stay aligned with checkedStates throughout.
                for (int i = ActivityMyAlbum.this.adapter.checkedStates.length - 1; i >= 0; i--) {
                    if (ActivityMyAlbum.this.adapter.checkedStates[i]) {
                        File file = new File((String) ActivityMyAlbum.this.imagePaths.get(i));
                        if (file.exists()) {
                            try {
                                deleteMediaFile(getContentResolver(), file);
                                // doInBackground runs off the UI thread, so each redraw request is
                                // posted back to it.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                                deleteFailed = true;
                            }
                        }
                    }
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Runs on the UI thread after all deletions: finishing the action mode clears the
         * selection through onDestroyActionMode, then the activity restarts with its own intent
         * and no animation.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            AppUtils.dismissDialogWithCheck(progressDialog);
            if (actionMode != null) {
                actionMode.finish();
            }
            adapter.notifyDataSetChanged();
            if (deleteFailed) {
                Toast.makeText(activity, "Some images could not be deleted", Toast.LENGTH_SHORT).show();
            }
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Collects a content URI for each checked file off the UI thread, then sends them together in
     * one share intent.
     */
    private class ShareTask extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;
        ArrayList<Uri> shareUris = new ArrayList<>();

        private ShareTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(activity, R.style.CustomDialog);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Emptied before each run so URIs from an earlier run are not sent again.
            shareUris.clear();
        }

        protected Void doInBackground(Void... params) {

            try {
                // Files are gathered in grid order, from first position to last.
                for (int i = 0; i < adapter.checkedStates.length; i++) {
                    if (adapter.checkedStates[i]) {
                        File file = new File((String) ActivityMyAlbum.this.imagePaths.get(i));
                        try {
                            shareUris.add(FileProvider.getUriForFile(activity, "com.zenroro.collage.photo.editor.frame.provider", file));
                        } catch (Exception fileUriExposedException) {
                            fileUriExposedException.printStackTrace();
                            shareUris.add(Uri.fromFile(file));
                        }
                    }
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Dismisses the progress dialog and ends the action mode before the share starts; the
         * intent is launched directly, without a chooser.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            AppUtils.dismissDialogWithCheck(progressDialog);
            if (actionMode != null) {
                actionMode.finish();
            }

            ArrayList<Uri> arrayList = shareUris;
            if (arrayList != null) {
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/*");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }
    }
}
