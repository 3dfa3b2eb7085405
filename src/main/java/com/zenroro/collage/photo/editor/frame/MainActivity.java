/*
 * Drives the app's home screen: it sets up the toolbar, navigation drawer, banner ad and three
 * entry buttons, seeds local frame, sticker and pattern data on first launch, and fetches or
 * reloads a promoted app list. Each button stores its action in pendingAction before launching. On
 * API 34+ the buttons skip the runtime permission check; below it they check first and, if needed,
 * request a storage or media permission, and the permission result replays the stored action.
 * Picked images, from either the system photo picker or MediaSelectionLauncher, become file paths
 * passed to CollageActivity under "KEY_DATA_RESULT". SharedPreferences "myPref" holds flags that
 * gate the install report and app-list fetches, plus an open counter that forces a refetch after
 * five cached launches.
 */
package com.zenroro.collage.photo.editor.frame;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.contract.PickMultipleVisualMedia;
import androidx.activity.result.contract.PickVisualMedia;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evocative.lib.models.AppCount;
import com.evocative.lib.models.Application;
import com.evocative.lib.models.ApplicationList;
import com.evocative.lib.ui.AppAdsActivity;
import com.evocative.lib.utils.ApiInterface;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zenroro.collage.photo.editor.frame.Models.Frame;
import com.zenroro.collage.photo.editor.frame.UI.ActivityAbout;
import com.zenroro.collage.photo.editor.frame.UI.collage_activity.CollageActivity;
import com.zenroro.collage.photo.editor.frame.UI.frame_activity.Frame_Section_Activity;
import com.zenroro.collage.photo.editor.frame.UI.gallery_activity.ActivityMyAlbum;

import adapter.HomeAdsListAdapter;

import model.ImageItem;

import network.MoreAppsConfig;
import network.RetrofitClient;

import config.MediaType;

import com.onesignal.Continue;
import com.onesignal.ContinueResult;
import com.onesignal.OneSignal;

import app.collage.data.AppUtils;
import app.collage.data.AssetCopier;
import app.collage.data.CollageCatalog;
import app.collage.data.ConsentManager;
import app.collage.data.FrameDatabaseHelper;
import app.collage.data.MediaSelectionLauncher;
import app.collage.data.PrefsHelper;
import consent.ConsentError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener for the three home buttons and its own navigation
 * listener for the drawer menu, so both kinds of input arrive in methods of this class.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Lets anonymous callbacks and runnables pass the activity as a Context, where a bare this
     * would refer to the inner class instead.
     */
    public MainActivity activity = this;
    GridView moreAppGrid;
    LinearLayout marketingLayout;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Several methods reassign this field, including network callbacks and onBackPressed. After
     * onBackPressed it points at the rate-us file rather than "myPref", so each method fetches it
     * again before use.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Created fresh each time the rate prompt is built in onBackPressed; the three views below are
     * looked up from that dialog.
     */
    AlertDialog rateDialog;
    Button rateUsButton;
    TextView laterButton;
    ImageView dialogCancelButton;

    /**
     * Needs setContentView to have run, since it looks up the toolbar. It replaces the home icon
     * with the drawer icon, and a tap on it reaches onOptionsItemSelected as android.R.id.home,
     * which opens the drawer.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView titleText = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);
        actionBar.setDisplayHomeAsUpEnabled(true);
        titleText.setText("LOVE PHOTO");
    }

    /**
     * Three single-permission sets, each with its own request code. hasStoragePermission and
     * requestStoragePermission choose among them by the same API tiers, and
     * onRequestPermissionsResult accepts all three codes.
     */
    String[] writeStoragePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public int writePermissionRequestCode = 23;
    String[] readStoragePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    public int readPermissionRequestCode = 24;
    String[] mediaImagesPermissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
    public int mediaPermissionRequestCode = 25;

    /**
     * API 33+ checks READ_MEDIA_IMAGES, API 30 to 32 checks READ_EXTERNAL_STORAGE, and older
     * versions check WRITE_EXTERNAL_STORAGE. These tiers must stay in step with
     * requestStoragePermission, or a granted permission would not be the one checked here.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return hasPermissions(this, mediaImagesPermissions);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return hasPermissions(this, readStoragePermissions);
        } else {
            return hasPermissions(this, writeStoragePermissions);
        }
    }

    /**
     * Passed as the first argument to MediaSelectionLauncher.launchMediaSelection in both places
     * the custom image selector is started.
     */
    private int pickerSessionId = MediaType.getDefault();
    /**
     * Not reassigned anywhere in this class; openFrameSection and openMyAlbum forward it under
     * AppUtils.adsLoadInterstitialKey.
     */
    boolean isFromHome = false;
    ImageView frameButton;
    ImageView collageButton;
    ImageView galleryButton;
    /**
     * The banner view; the placeholder image and layout below stand in its place until the load
     * result decides which views show.
     */
    private AdView adView;
    ImageView adPlaceholderImage;
    LinearLayout adViewPlaceholder;
    LinearLayout galleryMenuLayout;

    /**
     * Requests the app list for MoreAppsConfig.homeCategoryId. On HTTP 200 with the success
     * status, it shows the marketing layout and fills the grid. It then replaces the cached home
     * ads in FrameDatabaseHelper with at most six entries and writes the
     * AppUtils.notAvailableValue flag, so later launches load from the local table instead. Any
     * other outcome leaves the flag empty, and onCreate fetches again on the next online launch.
     */
    private void fetchAppListFromServer() {
        ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
        Call<ApplicationList> call = apiInterface.getAppListByCatId(MoreAppsConfig.homeCategoryId, MoreAppsConfig.developerId);
        call.enqueue(new Callback<ApplicationList>() {
            @Override
            public void onResponse(@NonNull Call<ApplicationList> call, @NonNull Response<ApplicationList> response) {
                Log.e("Response", "" + response);
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            // A status other than MoreAppsConfig.successStatus falls through with
                            // no UI change and no cache update.
                            if (response.body().getStatus().equals(MoreAppsConfig.successStatus)) {
                                ApplicationList appList = response.body();
                                marketingLayout.setVisibility(View.VISIBLE);
                                // The grid adapter is built from the response list before the list
                                // is trimmed to six further down.
                                HomeAdsListAdapter homeAdsListAdapter = new HomeAdsListAdapter(MainActivity.this, appList.getResult());
                                moreAppGrid.setAdapter(homeAdsListAdapter);
                                MoreAppsConfig.adjustGridHeight(moreAppGrid);
                                // Old rows are cleared with one helper that is closed at once; a
                                // second helper is opened for the inserts.
                                FrameDatabaseHelper frameDatabaseHelper = new FrameDatabaseHelper(activity);
                                frameDatabaseHelper.clearHomeAds();
                                frameDatabaseHelper.close();
                                prefs = getSharedPreferences("myPref", Context.MODE_PRIVATE);
                                prefsEditor = prefs.edit();
                                // Caps the stored entries. With 10 results, subList(6, 10).clear()
                                // removes indices 6 to 9 and leaves six; with 4 results, the else
                                // branch stores all four.
                                int maxApps = 6;

                                //insert app ads
                                frameDatabaseHelper = new FrameDatabaseHelper(activity);
                                List<Application> applicationList = response.body().getResult();
                                if (applicationList.size() > maxApps) {
                                    // Clearing the sub-list view removes those elements from the
                                    // underlying list, so MoreAppsConfig.homeApps and the inserted
                                    // rows hold only the first six.
                                    applicationList.subList(maxApps, applicationList.size()).clear();
                                    MoreAppsConfig.homeApps = applicationList;
                                    for (int i = 0; i < MoreAppsConfig.homeApps.size(); i++) {
                                        frameDatabaseHelper.insertHomeAd(MoreAppsConfig.homeApps.get(i));
                                    }
                                    frameDatabaseHelper.close();

                                    // Writes AppUtils.availableValue under the key
                                    // AppUtils.notAvailableValue. Any non-empty value makes
                                    // onCreate take the local-load branch. commit writes
                                    // synchronously before the callback returns.
                                    prefsEditor.putString(AppUtils.notAvailableValue, AppUtils.availableValue);
                                    prefsEditor.commit();
                                } else {
                                    MoreAppsConfig.homeApps = applicationList;
                                    for (int i = 0; i < MoreAppsConfig.homeApps.size(); i++) {
                                        frameDatabaseHelper.insertHomeAd(MoreAppsConfig.homeApps.get(i));
                                    }
                                    frameDatabaseHelper.close();
                                    prefsEditor.putString(AppUtils.notAvailableValue, AppUtils.availableValue);
                                    prefsEditor.commit();
                                }

                            }
                        }

                    }
                } catch (Exception e) {
                    // An exception before the final commit leaves the flag unset, so the fetch is
                    // retried on a later launch; the exception is also sent to Crashlytics.
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApplicationList> call, @NonNull Throwable t) {
                // Only logs the failure; no flag is written, so the next online launch requests
                // the list again.
                Log.e("TAG", t.toString());
            }
        });
    }

    /**
     * Fills the grid from the cached home ads only when hasHomeAds() returns 1. Otherwise the
     * marketing layout keeps the GONE state set in onCreate. The helper is closed in both cases.
     */
    private void loadAppListFromLocal() {
        FrameDatabaseHelper frameDatabaseHelper = new FrameDatabaseHelper(activity);

        if (frameDatabaseHelper.hasHomeAds() == 1) {
            ArrayList<Application> applicationList = frameDatabaseHelper.getHomeAds();
            marketingLayout.setVisibility(View.VISIBLE);
            HomeAdsListAdapter homeAdsListAdapter = new HomeAdsListAdapter(MainActivity.this, applicationList);
            moreAppGrid.setAdapter(homeAdsListAdapter);
            MoreAppsConfig.adjustGridHeight(moreAppGrid);
        }
        frameDatabaseHelper.close();
    }

    /**
     * Same fetch-and-cache pattern as fetchAppListFromServer, but for
     * MoreAppsConfig.shareCategoryId. It updates no UI: it replaces the share-ad table with up to
     * six entries and writes the AppUtils.notAvailableShareValue flag.
     */
    private void fetchShareAppListFromServer() {
        ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
        Call<ApplicationList> call = apiInterface.getAppListByCatId(MoreAppsConfig.shareCategoryId,
                MoreAppsConfig.developerId);
        call.enqueue(new Callback<ApplicationList>() {
            @Override
            public void onResponse(@NonNull Call<ApplicationList> call, @NonNull Response<ApplicationList> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body().getStatus().equals(MoreAppsConfig.successStatus)) {
                            // An empty result clears nothing and writes no flag, so the existing
                            // share cache stays and the fetch repeats on a later launch.
                            if (response.body().getResult().size() > 0) {
                                FrameDatabaseHelper frameDatabaseHelper = new FrameDatabaseHelper(activity);
                                frameDatabaseHelper.clearShareAds();
                                frameDatabaseHelper.close();

                                prefs = getSharedPreferences("myPref", Context.MODE_PRIVATE);
                                prefsEditor = prefs.edit();
                                int maxApps = 6;

                                //insert app ads
                                frameDatabaseHelper = new FrameDatabaseHelper(activity);
                                List<Application> applicationList = response.body().getResult();
                                if (applicationList.size() > maxApps) {
                                    // Trims in place to the first six, as in the home-list fetch.
                                    applicationList.subList(maxApps, applicationList.size()).clear();
                                    for (int i = 0; i < applicationList.size(); i++) {
                                        frameDatabaseHelper.insertShareAd(applicationList.get(i));
                                    }
                                    frameDatabaseHelper.close();

                                    // Once this value is non-empty, onCreate skips the share fetch
                                    // until the open counter resets it.
                                    prefsEditor.putString(AppUtils.notAvailableShareValue, AppUtils.availableShareValue);
                                    prefsEditor.commit();
                                } else {
                                    for (int i = 0; i < applicationList.size(); i++) {
                                        frameDatabaseHelper.insertShareAd(applicationList.get(i));
                                    }
                                    frameDatabaseHelper.close();
                                    prefsEditor.putString(AppUtils.notAvailableShareValue, AppUtils.availableShareValue);
                                    prefsEditor.commit();
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApplicationList> call, @NonNull Throwable t) {

            }
        });

    }

    /**
     * Turns a content URI into a filesystem path by querying the resolver and reading the "_data"
     * column of the first row. When the query returns no cursor, it falls back to the URI's own
     * path component. Every picked URI passes through here before its path goes to
     * CollageActivity.
     */
    private String getPathFromUri(Uri contentUri) {
        String filePath;
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(contentUri, null, null, null, null);
        if (cursor == null) {
            filePath = contentUri.getPath();
        } else {
            // Moves to the first row; only that row is read before the cursor is closed.
            cursor.moveToFirst();
            filePath = cursor.getString(cursor.getColumnIndex("_data"));
            cursor.close();
        }
        return filePath;
    }

    /**
     * Returns false at the first permission not granted. It returns true below API 23, when
     * context or permissions is null, or when the array is empty. For example, one granted and one
     * denied permission gives false at the second check.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Records which button asked for a permission, so onRequestPermissionsResult can resume that
     * action once it is granted.
     */
    String pendingAction = "gallery";
    // Registers a photo picker activity launcher in multi-select mode.
    ActivityResultLauncher multiPhotoPickerLauncher = registerForActivityResult(
            new PickMultipleVisualMedia(9),
            uris -> {
                // The contract allows at most nine items; a cancelled pick delivers an empty list,
                // which handleSelectedImages only logs.
                handleSelectedImages(uris);
            });

    /**
     * Resolves each URI through getPathFromUri, keeping the picker's order. It starts
     * CollageActivity with the list of paths under "KEY_DATA_RESULT", the same key the
     * imagePickerLauncher path uses.
     */
    private void handleSelectedImages(List<Uri> uris) {
        if (!uris.isEmpty()) {
            Log.d("PhotoPicker", "Number of items selected: " + uris.size());
            if (uris.size() >= 1) {
                ArrayList paths = new ArrayList();
                for (int i = 0; i < uris.size(); i++) {
                    String picturePath = getPathFromUri(uris.get(i));
                    paths.add(picturePath);
                }

                Intent intent = new Intent(MainActivity.this, CollageActivity.class);
                intent.putStringArrayListExtra("KEY_DATA_RESULT", paths);
                startActivity(intent);
            } else {
                Toast.makeText(MainActivity.this, "Select 2 Photos", Toast.LENGTH_LONG).show();
            }

        } else {
            Log.d("PhotoPicker", "No media selected");
        }
    }

    /**
     * Receives the result of the screen opened by MediaSelectionLauncher. Only RESULT_OK is
     * handled, so a cancelled selection does nothing.
     */
    ActivityResultLauncher imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK) {

                // The selector returns its picks as a serializable List of ImageItem under "data";
                // only each item's path is forwarded.
                List<ImageItem> parent = (List<ImageItem>) result.getData().getSerializableExtra("data");

                ArrayList paths = new ArrayList();
                for (ImageItem res : parent) {
                    paths.add(res.getPath());
                }
                Intent intent = new Intent(MainActivity.this, CollageActivity.class);
                intent.putStringArrayListExtra("KEY_DATA_RESULT", paths);
                startActivity(intent);
            }
        }
    });

    /**
     * Location sharing is enabled only when the result succeeded and its value is true. Any other
     * result leaves the setting unchanged.
     */
    private static void onPermissionResult(ContinueResult<Boolean> result) {
        // Runs from the continuation passed to requestPermission in onCreate; on API 33+ it is the
        // only place in this class that turns location sharing on.
        if (result.isSuccess() && result.getData()) {
            OneSignal.getLocation().setShared(true);
        }
    }

    /**
     * Callback for the privacy options form. A null error means the form finished without error,
     * so nothing is shown; otherwise the error message appears as a short toast.
     */
    private void showErrorMessage(@Nullable ConsentError formError) {
        if (formError != null) {
            Toast.makeText(MainActivity.this, formError.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the app name, a Base64 logo, the package name and the developer id. A success status
     * stores AppUtils.installedKey under AppUtils.installCountKey. onCreate sends the report only
     * while that key is empty and a network is connected, so it repeats on each launch until one
     * call succeeds.
     */
    private void reportAppInstall() {
        ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
        // encodeLogoToBase64 runs on the calling thread while the request arguments are built,
        // before the call is enqueued.
        Call<AppCount> call = apiInterface.postApplicationCount(getResources().getString(R.string.app_name),
                encodeLogoToBase64(),
                getApplicationContext().getPackageName(),
                MoreAppsConfig.developerId);
        call.enqueue(new Callback<AppCount>() {
            @Override
            public void onResponse(@NonNull Call<AppCount> call,
                                   @NonNull Response<AppCount> response) {
                try {

                    if (response.code() == 200) {
                        if (response.body() != null) {
                            if (response.body().getStatus().equals(MoreAppsConfig.successStatus)) {
                                Log.d("Response", "App Install  : " + response.body().getMessage());

                                prefs = getSharedPreferences("myPref", Context.MODE_PRIVATE);
                                prefsEditor = prefs.edit();
                                prefsEditor.putString(AppUtils.installCountKey, AppUtils.installedKey);
                                prefsEditor.commit();
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }

            @Override
            public void onFailure(@NonNull Call<AppCount> call,
                                  @NonNull Throwable t) {
            }
        });
    }

    /**
     * Uses the same API tiers as hasStoragePermission. Each tier sends its own request code, and
     * onRequestPermissionsResult checks only that the code is one of the three.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity, mediaImagesPermissions, mediaPermissionRequestCode);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ActivityCompat.requestPermissions(activity, readStoragePermissions, readPermissionRequestCode);
        } else {
            ActivityCompat.requestPermissions(activity, writeStoragePermissions, writePermissionRequestCode);
        }
    }

    /**
     * Opens the frame screen directly; callers decide first whether the storage permission must be
     * checked.
     */
    public void openFrameSection() {
        Intent intent = new Intent(activity, Frame_Section_Activity.class);
        intent.putExtra(AppUtils.adsLoadInterstitialKey, isFromHome);
        startActivity(intent);
    }

    /**
     * Opens the album screen with the same interstitial extra as openFrameSection.
     */
    public void openMyAlbum() {
        Intent intent = new Intent(activity, ActivityMyAlbum.class);
        intent.putExtra(AppUtils.adsLoadInterstitialKey, isFromHome);
        startActivity(intent);
    }
//*******************************OnCreate*******************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_main);

        // On N and above, the notification permission is requested. Below TIRAMISU, location
        // sharing is switched on right away. On 33+ it is switched on only by a successful, true
        // permission result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            OneSignal.getNotifications().requestPermission(true, Continue.with(new Consumer<ContinueResult<Boolean>>() {
                @Override
                public void accept(ContinueResult<Boolean> result) {
                    onPermissionResult(result);
                }
            }));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                OneSignal.getLocation().setShared(true);
            }
        }

        // Runs after setContentView, since it looks up the toolbar views.
        setupToolbar();

        adPlaceholderImage = findViewById(R.id.placeholder);
        adViewPlaceholder = findViewById(R.id.ad_view_placeholder);
        galleryMenuLayout = findViewById(R.id.llgaleryMenu);

        // Clears the shared static list, then points AppUtils.imageList at fresh sticker data, so
        // each creation of this activity resets it.
        AppUtils.imageList.clear();
        AppUtils.imageList = CollageCatalog.getStickerData();

        // The load starts before the listener is attached. Its callbacks arrive later, so they
        // still reach the listener set just below.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {

                                  @Override
                                  public void onAdOpened() {
                                  }

                                  @Override
                                  public void onAdLoaded() {
                                      // A successful load hides both placeholders and shows the
                                      // banner.
                                      adPlaceholderImage.setVisibility(View.GONE);
                                      adViewPlaceholder.setVisibility(View.GONE);
                                      adView.setVisibility(View.VISIBLE);
                                  }

                                  @Override
                                  public void onAdFailedToLoad(LoadAdError loadAdError) {
                                      super.onAdFailedToLoad(loadAdError);
                                      // On failure the placeholder image is shown and its layout
                                      // hidden; the banner's own visibility is left unchanged.
                                      adPlaceholderImage.setVisibility(View.VISIBLE);
                                      adViewPlaceholder.setVisibility(View.GONE);
                                  }

                                  @Override
                                  public void onAdClosed() {
                                  }
                              }
        );

        // Seeds the frame table from CollageCatalog and copies the "LoveFrame" assets to internal
        // storage on a background thread. This runs only while the stored flag equals "0".
        if (PrefsHelper.getString(activity, "firstLaunchForFrame").equals("0")) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    FrameDatabaseHelper frameDatabaseHelper = new FrameDatabaseHelper(activity);
                    ArrayList<Frame> frames = CollageCatalog.getFrames();
                    for (int i = 0; i < frames.size(); i++) {
                        frameDatabaseHelper.insertFrame(frames.get(i));
                    }
                    frameDatabaseHelper.close();
                    AssetCopier.copyAssetsToInternal(activity, "LoveFrame", "LoveFrame");
                }
            });

            // The flag is set as soon as the task is queued, so a later onCreate does not queue
            // the seeding again.
            PrefsHelper.putString(activity, "firstLaunchForFrame", "1");
        }

        prefs = getSharedPreferences("myPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Both ad keys are rewritten with fixed values on every creation.
        prefsEditor.putString(AppUtils.ads1Key, "ads1");
        prefsEditor.putString(AppUtils.ads2Key, "ads2");
        prefsEditor.commit();

        // Sticker
        if (prefs.getBoolean("firstLaunchForSticker", true)) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    CollageCatalog.copyStickerAssets(activity);
                }
            });
            prefsEditor.putBoolean("firstLaunchForSticker", false);
            prefsEditor.commit();
        }

        // Pattern
        if (prefs.getBoolean("firstLaunchForPattern", true)) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    CollageCatalog.copyPatternAssets(activity);
                }
            });

            prefsEditor.putBoolean("firstLaunchForPattern", false);
            prefsEditor.commit();
        }


        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu navMenu = navigationView.getMenu();
        // The privacy item is visible only when ConsentManager reports that privacy options are
        // required.
        navMenu.findItem(R.id.navigation_policy).setVisible(
                ConsentManager.getInstance(this).isPrivacyOptionsRequired());


        frameButton = findViewById(R.id.btnframe);
        collageButton = findViewById(R.id.btncollage);
        galleryButton = findViewById(R.id.btngallery);
        marketingLayout = findViewById(R.id.llmarketinglayout);
        // Stays hidden until either the server fetch or the local cache supplies a list.
        marketingLayout.setVisibility(View.GONE);
        moreAppGrid = findViewById(R.id.moreAppGrid);

        frameButton.setOnClickListener(this);
        collageButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);

        // Sends the install report only while no successful report has been recorded and a network
        // is connected.
        if (prefs.getString(AppUtils.installCountKey, "").equals("")) {
            if (CollageCatalog.isNetworkConnected(this)) {
                reportAppInstall();
            }
        }

        // An empty flag means no cached home list, so the list is fetched when online; offline,
        // nothing is shown. Otherwise the cached list is shown and the open counter advances. The
        // counting branch runs only while AppUtils.openCountKey is empty, and nothing in this
        // class writes that key.
        if (prefs.getString(AppUtils.notAvailableValue, "").equals("")) {
            if (CollageCatalog.isNetworkConnected(this)) {
                fetchAppListFromServer();
                Log.d("opencount", "callfromserver");
            }

        } else {
            if (prefs.getString(AppUtils.openCountKey, "").equals("")) {
                loadAppListFromLocal();

                int openCount = prefs.getInt(AppUtils.openCountStartKey, 0);
                ++openCount;
                Log.d("opencount", "" + openCount);
                prefsEditor.putInt(AppUtils.openCountStartKey, openCount);
                prefsEditor.commit();
                // For example, a stored count of 4 becomes 5 here. The counter is then reset to 0
                // and both list flags are emptied. This launch still shows the cached list, and
                // the next online launch fetches the home list again.
                if (openCount == 5) {
                    //after first 5 time reset the value for fetch new data
                    prefsEditor.putInt(AppUtils.openCountStartKey, 0);
                    prefsEditor.putString(AppUtils.notAvailableValue, "");
                    prefsEditor.putString(AppUtils.notAvailableShareValue, "");
                    prefsEditor.commit();

                }
            }

        }

        // The reset above commits before this check, so the launch that reaches five opens also
        // refetches the share list at once, while the home list waits for the next launch.
        if (prefs.getString(AppUtils.notAvailableShareValue, "").equals("")) {
            if (CollageCatalog.isNetworkConnected(this)) {
                fetchShareAppListFromServer();
                Log.d("opencount", "callfromservershare");
            }
        }

    }
//*******************************ONCLICK*******************************

    @Override
    public void onClick(View v) {

        // Each case stores pendingAction before any permission request, so a grant can resume the
        // same action.
        switch (v.getId()) {

            case R.id.btnframe:
                pendingAction = "frame";

                // API 34+ skips the storage permission check entirely. Frame and gallery open
                // directly, and collage uses the system photo picker, which needs no storage
                // permission.
                if (Build.VERSION.SDK_INT >= 34) {
                    openFrameSection();
                } else {
                    if (hasStoragePermission()) {
                        openFrameSection();
                    } else {
                        requestStoragePermission();
                    }
                }
                break;

            case R.id.btncollage:
                pendingAction = "collage";
                if (Build.VERSION.SDK_INT >= 34) {
                    multiPhotoPickerLauncher.launch(new PickVisualMediaRequest.Builder()
                            .setMediaType(PickVisualMedia.ImageOnly.INSTANCE)
                            .build());
                } else {
                    if (hasStoragePermission()) {
                        // Below API 34 with the permission granted, the custom selector is used;
                        // its result arrives in imagePickerLauncher.
                        MediaSelectionLauncher.launchMediaSelection(
                                pickerSessionId,
                                2,
                                9,
                                1,
                                getString(R.string.image_selection_screen_banner_placement),
                                MainActivity.this,
                                imagePickerLauncher
                        );
                    } else {
                        requestStoragePermission();
                    }
                }

                break;

            case R.id.btngallery:
                pendingAction = "gallery";
                if (Build.VERSION.SDK_INT >= 34) {
                    openMyAlbum();
                } else {
                    if (hasStoragePermission()) {
                        openMyAlbum();
                    } else {
                        requestStoragePermission();
                    }
                }
                break;
        }
    }

    /**
     * Decodes the logo_128 drawable, compresses it as JPEG at quality 60 into memory, and encodes
     * the bytes with Base64.DEFAULT, which inserts line breaks in the output.
     */
    public String encodeLogoToBase64() {
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.logo_128);
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOS);
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }

//*******************************NAVIGATION DRAWER*******************************

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Tries the store app's market scheme first. If no activity handles it,
        // ActivityNotFoundException triggers the web-page fallback. The flags open the store in
        // its own task and keep it out of history.
        if (item.getItemId() == R.id.navigation_review) {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else if (item.getItemId() == R.id.navigation_share) {
            // Builds a plain-text share message that prefixes a promotional sentence to the app's
            // store web address, then shows the system chooser.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en";
            shareBody = "Download this stunning app to create best love Locket frame\n" + shareBody;
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            Intent intent = Intent.createChooser(sendIntent, "Share via");
            startActivity(intent);

        } else if (item.getItemId() == R.id.navigation_moreapps) {
            // The more-apps screen opens only when CollageCatalog reports a network connection;
            // otherwise a toast asks the user to check it.
            if (!CollageCatalog.isNetworkConnected(activity)) {
                Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(MainActivity.this, AppAdsActivity.class);
                startActivity(intent);
            }

        } else if (item.getItemId() == R.id.navigation_policy) {
            // Shows the consent privacy form; any form error is reported through showErrorMessage.
            ConsentManager.getInstance(this).showPrivacyOptionsForm(
                    this,  MainActivity.this::showErrorMessage
            );

        } else if (item.getItemId() == R.id.navigation_about) {
            Intent intent = new Intent(MainActivity.this, ActivityAbout.class);
            startActivity(intent);
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

//*******************************BackPressedDIALOG_(ok_cancel)*******************************

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press; only a closed drawer leads to the rate or exit
        // dialogs.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {

            prefs = getSharedPreferences(AppUtils.rateUsPrefsName, Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            // An empty value means the user has never pressed Rate Us, so the rate prompt is
            // shown. Once Rate Us stores AppUtils.rateUsKey here, later back presses show the exit
            // confirmation instead.
            String check_rate_us = prefs.getString(AppUtils.checkRateUsKey, "");
            if (check_rate_us.equals("")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(R.layout.custom_dialog_rateus);
                rateDialog = builder.create();
                rateDialog.setCancelable(true);
                rateDialog.setCanceledOnTouchOutside(false);
                if (!rateDialog.isShowing()) {
                    // The dialog must be shown before its buttons are looked up, since an
                    // AlertDialog's content views are installed only when it is created or shown.
                    rateDialog.show();
                }

                // A transparent window background lets the custom layout's own shape and
                // background show.
                rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                rateUsButton = rateDialog.findViewById(R.id.btnrateus);
                laterButton = rateDialog.findViewById(R.id.btnlater);
                dialogCancelButton = rateDialog.findViewById(R.id.btn_dialog_cancel);
                rateUsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The choice is saved before leaving for the store, so the prompt never
                        // appears again.
                        getSharedPreferences(AppUtils.rateUsPrefsName, Context.MODE_PRIVATE).edit()
                                .putString(AppUtils.checkRateUsKey, AppUtils.rateUsKey).commit();
                        AppUtils.dismissDialogWithCheck(rateDialog);
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" +
                                    getPackageName())));
                        }
                    }
                });

                laterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.dismissDialogWithCheck(rateDialog);
                        // Later closes the activity without saving anything, so the rate prompt
                        // returns on the next back press.
                        finish();
                    }
                });

                dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only dismisses the dialog and keeps the activity open.
                        AppUtils.dismissDialogWithCheck(rateDialog);
                    }
                });

            } else {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
                dialogBuilder.setTitle(getResources().getString(R.string.alert_Title_text));
                dialogBuilder.setMessage(getResources().getString(R.string.alert_Supporting_text));
                dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // Not cancellable, so only Yes, which finishes the activity, or No, which
                // dismisses the dialog, can close it.
                dialogBuilder.setCancelable(false);
                dialogBuilder.show();
            }
        }

    }

//*******************************onResume,onPause,onDestroy*******************************

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is resumed, paused and destroyed along with the activity; each null check
        // covers a callback that runs before onCreate assigned the view.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home: {
                // The drawer icon set in setupToolbar arrives as android.R.id.home; any other item
                // goes to the default handling.
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

//*******************************onRequestPermissionsResult*******************************

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] grantPermission, int[] grantResult) {
        // Each request asks for a single permission, so only the first result is checked. A grant
        // replays pendingAction, compared ignoring case. A denial shows a toast and keeps
        // pendingAction, so the next button press asks again.
        super.onRequestPermissionsResult(requestCode, grantPermission, grantResult);
        Log.e("Req Code", "" + requestCode);
        if (requestCode == writePermissionRequestCode || requestCode == readPermissionRequestCode || requestCode == mediaPermissionRequestCode) {
            if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                if (pendingAction.equalsIgnoreCase("collage")) {
                    MediaSelectionLauncher.launchMediaSelection(
                            pickerSessionId,
                            2,
                            9,
                            1,
                            getString(R.string.image_selection_screen_banner_placement),
                            MainActivity.this,
                            imagePickerLauncher
                    );
                } else if (pendingAction.equalsIgnoreCase("frame")) {
                    openFrameSection();
                } else if (pendingAction.equalsIgnoreCase("gallery")) {
                    openMyAlbum();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Permission is Required!", Toast.LENGTH_LONG).show();
            }
        }

    }

}

//****************************************END****************************************
