/*
 * Runs a media picker screen. A background task loads albums through MediaLoader using the static
 * mediaType, selectionMode and maxSelection, then fills a folder popup and an image grid with the
 * first album's items. Selection events from ImageAdapter and removals from SelectedAdapter come
 * back through onSelectionChanged and onItemRemoved, which keep the horizontal selected strip and
 * the "n / max Selected" counter in step. The confirm button and onImagePicked both return the
 * adapter's selection as a Serializable "data" extra with RESULT_OK. The static fields are read
 * while onCreate runs, so a caller sets them before starting the activity; a banner ad is also
 * loaded when adUnitId is non-null.
 */
package com.brilezo.photoselector;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.ui.ImageAdapter;
import app.picker.ui.SelectedAdapter;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;

import com.zenroro.collage.photo.editor.frame.R;

import picker.FolderPopup;

import loader.MediaLoader;

import listener.ItemClickListener;

import model.AlbumItem;
import model.ImageItem;

import config.MediaType;
import config.PickerConfig;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import java.io.Serializable;
import java.util.List;

/**
 * Acts as the click listener for every header button and as the listener for the folder popup, the
 * grid's selection events and the strip's removals, so all UI events arrive at this one instance.
 */
public class MediaSelectionActivity extends AppCompatActivity implements View.OnClickListener, ItemClickListener,
        ImageAdapter.SelectionListener, SelectedAdapter.RemoveListener {
    
    /**
     * Compared against MediaType.list() and MediaType.grid() to pick a list, a 4-column grid or a
     * 3-column grid, and also passed to MediaLoader.
     */
    public static int mediaType;
    /**
     * When this is 1, the selected panel and the confirm button stay hidden, and the polling loop
     * in onCreate leaves the button alone.
     */
    public static int selectionMode;
    /**
     * Passed to MediaLoader and shown as the denominator of every counter text.
     */
    public static int maxSelection;
    /**
     * Checked only when the confirm button is pressed.
     */
    public static int minSelection;
    RelativeLayout contentLayout;
    protected FrameLayout adContainer;
    private AdView adView;
    private RelativeLayout titleBar;
    private ImageView backButton;
    ImageFilterView confirmButton;
    private TextView folderNameText;
    private ImageView folderButton;
    private View dropdownAnchor;
    private InputMethodManager inputMethodManager; // Keyboard manager
    ImageAdapter mediaAdapter;
    SelectedAdapter selectedAdapter;
    ShimmerFrameLayout loadingView;
    TextView emptyView;
    TextView countText;
    RecyclerView selectedList;
    RecyclerView mediaList;
    ImageView clearButton;
    /**
     * Holds a raw list of AlbumItem that LoadMediaTask writes off the main thread. Index 0 is the
     * album shown first, and the clear and remove handlers adjust selection counts in it.
     */
    List folders;
    protected FolderPopup folderPopup;
    /**
     * While this is null, loadAd builds no banner at all.
     */
    public static String adUnitId = null;

    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network counts as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Loads albums off the main thread. Back on the main thread it hides the shimmer, then either
     * shows the empty text or sets the layout manager, the folder popup and the first album's
     * items.
     */
    class LoadMediaTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Stores the result in the outer folders field, which onPostExecute and the click and
            // remove handlers read later.
            folders = new MediaLoader(MediaSelectionActivity.this,MediaSelectionActivity.mediaType,
                    MediaSelectionActivity.selectionMode, MediaSelectionActivity.maxSelection).loadFolders();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            loadingView.setVisibility(View.GONE);

            // A null or empty list leaves contentLayout as it is and shows only the empty text.
            if (folders == null || folders.size() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            }

            if(contentLayout.getVisibility() == View.GONE)
                contentLayout.setVisibility(View.VISIBLE);

            // Replaces the linear manager set in initViews. Any mediaType other than the two
            // constants falls back to a 3-column grid.
            if(MediaSelectionActivity.mediaType == MediaType.list())
              MediaSelectionActivity.this.mediaList.setLayoutManager(new LinearLayoutManager(MediaSelectionActivity.this, RecyclerView.VERTICAL, false));
            else if(MediaSelectionActivity.mediaType == MediaType.grid())
                MediaSelectionActivity.this.mediaList.setLayoutManager(new GridLayoutManager(MediaSelectionActivity.this, 4));
            else
                MediaSelectionActivity.this.mediaList.setLayoutManager(new GridLayoutManager(MediaSelectionActivity.this, 3));

            folderPopup.setFolders(folders);
            // The size check above guarantees that index 0 exists here.
            mediaAdapter.setImages(((AlbumItem) folders.get(0)).getItems());
        }
    }
    
    /**
     * Binds views and wires listeners. It must run before LoadMediaTask, because onPostExecute
     * uses loadingView, emptyView, mediaList, folderPopup and mediaAdapter.
     */
    private void initViews() {
        // Initialize views from layout
        backButton = findViewById(R.id.backButton);
        folderNameText = findViewById(R.id.folderNameText);
        folderButton = findViewById(R.id.folderButton);
        dropdownAnchor = findViewById(R.id.dropdownAnchor);
        titleBar = findViewById(R.id.titleBar);
        confirmButton = findViewById(R.id.confirmButton);
        selectedList = findViewById(R.id.selectedList);
        contentLayout = findViewById(R.id.contentLayout);
        emptyView = findViewById(R.id.emptyText);
        countText = findViewById(R.id.countText);
        clearButton = findViewById(R.id.clearButton);

        if(selectionMode == 1) {
            findViewById(R.id.selectedPanel).setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
        }

        loadingView = findViewById(R.id.loadingShimmer);
        loadingView.startShimmer();
        // The counter starts at zero, e.g. "0 / 10 Selected" when maxSelection is 10.
        countText.setText("0 / " + MediaSelectionActivity.maxSelection + " Selected");

        backButton.setOnClickListener(this);
        folderNameText.setOnClickListener(this);
        folderButton.setOnClickListener(this);
        dropdownAnchor.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // Initialize folder popup
        folderPopup = new FolderPopup(this);
        folderPopup.setArrowView(folderButton);
        folderPopup.setListener(this);

        // Initialize RecyclerView
        mediaList = findViewById(R.id.mediaList);
        mediaList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mediaAdapter = new ImageAdapter(this, PickerConfig.getInstance(), this);
        mediaList.setAdapter(mediaAdapter);

        selectedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The strip adapter is built from the grid adapter's selection list, so both start with
        // the same items.
        selectedAdapter = new SelectedAdapter(mediaAdapter.getSelected(), this, this);
        selectedList.setAdapter(selectedAdapter);
        selectedList.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Must run before loadAd, because buildAdSize reads this container's width.
     */
    private void initializeAdContainer() {
        // Initialize the ad container
        adContainer = findViewById(R.id.adContainer);
    }

    // Helper method to build ad size
    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // The measured width stays 0 until layout has happened, and layout has not yet happened
        // when loadAd runs inside onCreate.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp, the unit the adaptive banner size takes. For example, 1080 px at
        // density 2.75 gives 392.7, which truncates to 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // Load Google AdMob Banner Ad
    private void loadAd() {
        // The adLayout wrapper is shown up front; it is hidden again when the load fails or when
        // the device is offline.
        final LinearLayout adLoadingView = findViewById(R.id.adLayout);
        adLoadingView.setVisibility(View.VISIBLE);
        if(adUnitId!=null) {
            // Create a dynamic AdView
            adView = new AdView(this);
            adView.setAdUnitId(adUnitId != null ? adUnitId : "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            // Removes any earlier banner so that repeated calls do not stack views.
            adContainer.removeAllViews();
            adContainer.addView(adView); // Add dynamically created AdView to the container

            // Calculate adaptive banner size
            AdSize adSize = buildAdSize();
            adView.setAdSize(adSize);

            // Load the banner ad if network is available
            if (isNetworkAvailable(this)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                // On success only the placeholder is hidden and the container shown, so the
                // adLayout wrapper stays visible around the ad.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        // Hide the ad layout
                        adLoadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Hide the placeholder and show the ad container
                        findViewById(R.id.adPlaceholder).setVisibility(View.GONE);
                        adContainer.setVisibility(View.VISIBLE);
                    }
                });
            } else{
                adLoadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Below API 23 nothing is requested, because permissions are granted at install time there.
     * Request code 1002 is the one matched in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        if (!hasStoragePermission()) {
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
              this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1002);
        }
    }

    /**
     * Returns false if either the write or the read permission is missing.
     */
    private boolean hasStoragePermission() {
        return androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED &&
                androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant starts a fresh LoadMediaTask. A denial hides the shimmer and shows the
        // permission layout again, so the grant button can ask once more.
        if (requestCode == 1002) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                this.findViewById(R.id.permissionLayout).setVisibility(View.GONE);
                new LoadMediaTask().execute();
            } else {
                loadingView.setVisibility(View.GONE);
                this.findViewById(R.id.permissionLayout).setVisibility(View.VISIBLE);
            }
        }
    }

    public void nothing(View view) {

    }

    /**
     * Returns the current selection at once, without the minSelection check that the confirm
     * button applies.
     */
    @Override
    public void onImagePicked() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("data", (Serializable) mediaAdapter.getSelected());
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Refreshes the strip from the adapter's list and rewrites the counter; for example, 3 picks
     * with a maximum of 10 gives "3 / 10 Selected". It then redraws the whole grid so each item's
     * selection state updates.
     */
    @Override
    public void onSelectionChanged() {
        selectedAdapter.setItems(mediaAdapter.getSelected());
        countText.setText(mediaAdapter.getSelectedCount() + " / " + MediaSelectionActivity.maxSelection + " Selected");

        mediaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // All three header views toggle the popup. A show request is ignored while the popup is
        // still animating, and the dim view fades in as the popup drops below the anchor.
        if (id == R.id.folderNameText || id == R.id.folderButton || id == R.id.dropdownAnchor) {
            if (folderPopup.isShowing()) {
                folderPopup.dismiss();
            } else if (!folderPopup.isAnimating()){
                folderPopup.dimView.animate().alpha(1f).setDuration(200).start();
                folderPopup.showAsDropDown(dropdownAnchor);
            }
        }
        else if (id == R.id.grantPermissionButton) {
            // Shows the shimmer and hides the prompt before asking, so the result then flows into
            // onRequestPermissionsResult.
            loadingView.setVisibility(View.VISIBLE);
            findViewById(R.id.permissionLayout).setVisibility(View.GONE);
            requestStoragePermission();
        }
        else if(id == R.id.backButton) {
            // Hides the keyboard through the clicked view's window token before leaving.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            onBackPressed();
        }
        else if(id == R.id.confirmButton) {
            // For example, with minSelection 2, one pick shows the toast and keeps the activity
            // open, while two or more picks return the list.
            if(mediaAdapter.getSelected().size() >= minSelection) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("data", (Serializable) mediaAdapter.getSelected());
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            } else {
                Toast.makeText(this, "Please select at least " + minSelection + " files!", Toast.LENGTH_SHORT).show();
            }
        }
        else if(id == R.id.clearButton) {
            // Counts on the first folder's items, once folders have loaded and there are any, are
            // zeroed before the adapter clears its own selection.
            if (folders != null && folders.size() > 0)
                for(int k = 0; k < ((AlbumItem) folders.get(0)).getItems().size(); k++) {
                    ((ImageItem) ((AlbumItem) folders.get(0)).getItems().get(k)).setSelectionCount(0);
                }
            // The counter is reset directly here instead of waiting for onSelectionChanged.
            mediaAdapter.clearSelected();
            selectedAdapter.notifyDataSetChanged();
            countText.setText("0 / " + MediaSelectionActivity.maxSelection + " Selected");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_selection);

        // Initialize inputMethodManager
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Initialize UI components
        initViews();

        // Initialize the ad container
        initializeAdContainer();

        // Load the ad
        loadAd();

        // Start loading media asynchronously
        new LoadMediaTask().execute();

        // Reposts itself every 1 ms until the activity finishes or is destroyed, so the confirm
        // button shows only while at least one item is selected. Mode 1 keeps it hidden.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed())
                    return;
                if(mediaAdapter != null)
                    if(selectionMode != 1)
                        confirmButton.setVisibility(mediaAdapter.getSelectedCount() > 0 ? View.VISIBLE : View.GONE);
                // The Handler binds to the main looper because this runnable runs on the UI
                // thread.
                new Handler().postDelayed(this, 1);
            }
        });
    }

    /**
     * Switches the grid to the chosen album and scrolls back to the top. It stores the album's
     * count and bucket id as tags on the title view, then closes the popup.
     */
    @Override
    public void onFolderItemClick(int position, boolean isAll, long bucketId, String name, List items) {
        folderNameText.setText(name);
        // Falls back to 0 when the popup has no folder at that position.
        folderNameText.setTag(R.id.folderCountTag, folderPopup.getFolder(position) != null ? folderPopup.getFolder(position).getCount() : 0);
        mediaAdapter.setImages(items);
        mediaList.scrollToPosition(0);
        folderNameText.setTag(R.id.bucketIdTag, bucketId);
        folderPopup.dismiss();
    }

    @Override
    public void onItemRemoved(List selectedImages, int position) {
        // The counter shows the list size minus one; for example, a list of 4 with a maximum of 10
        // yields "3 / 10 Selected".
        countText.setText((selectedImages.size() - 1) + " / " + MediaSelectionActivity.maxSelection + " Selected");

        if(selectedImages.size() > 0) {
            for (int k = 0; k < ((AlbumItem) folders.get(0)).getItems().size(); k++) {
                // Matches items by path and decrements only counts above zero, so a count never
                // goes negative. Every item in the first album with a matching path is
                // decremented.
                if (((ImageItem) ((AlbumItem) folders.get(0)).getItems().get(k)).getPath().equals(((ImageItem) selectedImages.get(position)).getPath()) &&
                        ((ImageItem) ((AlbumItem) folders.get(0)).getItems().get(k)).getSelectionCount() > 0) {
                    ((ImageItem) ((AlbumItem) folders.get(0)).getItems().get(k)).setSelectionCount(((ImageItem) ((AlbumItem) folders.get(0)).getItems().get(k)).getSelectionCount() - 1);
                }
            }
        }

        mediaAdapter.setSelected(selectedImages);
    }

    /**
     * The banner is paused before super.onPause and resumed after super.onResume, so it runs while
     * the activity is in the foreground.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * adView is still null when no ad unit id was set, so the null check skips destroy in that
     * case.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
