/*
 * Shows one sticker pack, picked from AppUtils.imageList by the position passed in the Intent, and
 * downloads it when the download button is pressed, first showing a rewarded ad if one has loaded.
 * StickerDownloadTask copies the pack's zip into the app's files folder and reports percent
 * progress to a dialog. On success it calls extractZip, which hands the archive to UnzipTask and
 * ZipExtractor to unpack into stickerDir. Activity fields hold the shared state: the download task
 * sets stickerDir and zipFile, which extractZip reads later, and showDownloadDialog binds the
 * dialog views before starting the task that updates them. A complete extraction swaps the
 * download button for the apply button, which ends the activity with RESULT_OK.
 */
package com.zenroro.collage.photo.editor.frame.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zenroro.collage.photo.editor.frame.R;

import dmax.dialog.SpotsDialog;

import app.collage.data.AppUtils;
import app.collage.data.CollageCatalog;
import app.collage.data.ConsentManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.zenroro.collage.photo.editor.frame.Models.StickerData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class StickerDownloadActivity extends AppCompatActivity
{

    StickerDownloadTask downloadTask;
    RelativeLayout blurLayout;
    LinearLayout progressLayout;
    LinearLayout doneLayout;
    TextView progressText,cancelText,downloadedText;
    Button doneButton;
    ProgressBar progressBar;
    /**
     * Index into AppUtils.imageList, read from the Intent in onCreate before bindStickerViews uses
     * it.
     */
    int stickerPosition;
    LinearLayout failedLayout;
    /**
     * Names the zip file on the server. The download task also compares it with the directory
     * names in imageList to pick the local folder.
     */
    String stickerDirectoryName;
    TextView txtStickerName,txtStickerSize;
    Dialog progressDialog;
    ImageView stickerBanner;
    private Toolbar toolbar;
    Button downloadBtn,applyBtn;
    /**
     * Both are set on the background thread in doInBackground and read by extractZip only after
     * the download has finished.
     */
    File stickerDir,zipFile;
    /**
     * Lets the anonymous ad and click callbacks reach the activity, since inside them this means
     * the callback.
     */
    Activity activity = this;
    TextView title;
    /**
     * destDir serves both as a string prefix for joins and as the base of a canonical-path prefix
     * test, so it must be canonical and end in a separator, as extractZip passes it.
     */
    public class ZipExtractor {
        private String zipPath;
        private String destDir;

        /**
         * The name is joined by string concatenation, so it is relative to destDir; an empty name
         * creates destDir itself.
         */
        private void createDirectory(String dirName) {
            File f = new File(destDir + dirName);
            if(!f.isDirectory()) {
                f.mkdirs();
            }
        }

        public ZipExtractor(String zipPath, String destDir) {
            this.zipPath = zipPath;
            this.destDir = destDir;
            createDirectory("");
        }

        public void unzip() {
            try (FileInputStream fileInput = new FileInputStream(zipPath);
                 ZipInputStream zipInput = new ZipInputStream(fileInput)) {
                ZipEntry entry = null;

                // getNextEntry returns null after the last entry, which ends the loop.
                while ((entry = zipInput.getNextEntry()) != null) {
                    Log.v("Decompress", "Unzipping " + entry.getName());

                    File file= new File(destDir, entry.getName());
                    // Canonical form resolves segments such as ".." before the prefix test below,
                    // so an entry named "../x" resolves outside destDir and is skipped.
                    String dstFilePath = file.getCanonicalPath();

                    if(!dstFilePath.startsWith(destDir)) //THIS WILL SAVE YOU FROM ARBITARY FILE WRITE
                    {
                        Log.d("SecurityException","");
                        continue;
                    }
                    if(entry.isDirectory()) {
                        createDirectory(entry.getName());
                    }

                    else {
                        // The file is opened by joining strings, so destDir needs its trailing
                        // separator. Its parent folders are made first, as an archive need not
                        // list directory entries before their files.
                        file.getParentFile().mkdirs();
                        try (FileOutputStream fileOutput = new FileOutputStream(destDir + entry.getName())) {
                            int size = 0;
                            byte[] buffer = new byte[8192];

                            // read returns -1 at the end of the current entry, not of the whole
                            // archive, so each entry is copied to its own file.
                            while((size = zipInput.read(buffer)) != -1)
                                fileOutput.write(buffer, 0, size);
                        }

                        zipInput.closeEntry();
                    }
                }
            }

            catch(Exception e)  {
                // Any failure ends extraction. Files written so far stay on disk, and UnzipTask
                // gets the failure.
                Log.e("Decompress", "unzip", e);
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs the unzip off the main thread. Example: a stickerDir of files/stickers gives destDir
     * "files/stickers/" in canonical form, and an entry "a/b.png" is written to
     * files/stickers/a/b.png.
     */
    public void extractZip() throws IOException {
        new UnzipTask().execute(zipFile.getCanonicalPath(),stickerDir.getCanonicalPath() + "/");
    }

    /**
     * Set by the reward listener and cleared before each showing, so only a reward earned for the
     * current ad starts a download.
     */
    boolean rewardEarned=false;
    /**
     * True after a failed ad load or when consent does not allow ads; showDownloadDialog then
     * downloads with no ad. Nothing here sets it back to false.
     */
    private boolean adFailed = false;
    /**
     * Null while no ad is held; cleared after each showing or failed showing, then reloaded.
     */
    private RewardedAd rewardedAd;
    /**
     * Shown when a press comes before the ad has loaded. onAdLoaded checks whether it is showing
     * to tell if a press is waiting.
     */
    SpotsDialog loadingDialog;


    /**
     * Must run after setContentView and after stickerPosition is set, because it indexes imageList
     * and casts the entry to StickerData.
     */
    private void bindStickerViews () {

        toolbar = findViewById(R.id.toolbar);
        txtStickerName = findViewById(R.id.txtstickername);
        txtStickerSize = findViewById(R.id.txtstickerSize);
        downloadBtn = findViewById(R.id.btnDownloadSticker);
        applyBtn = findViewById(R.id.btnApplySticker);
        stickerBanner = findViewById(R.id.Sticker_Banner_Imageview);

        txtStickerName.setText(((StickerData) AppUtils.imageList.get(stickerPosition)).getStickerName());
        txtStickerSize.setText(((StickerData) AppUtils.imageList.get(stickerPosition)).getStickerDiscription());
        stickerBanner.setImageResource(((StickerData) AppUtils.imageList.get(stickerPosition)).getStickerBanner());
    }
    /**
     * Needs toolbar bound by bindStickerViews first.
     */
    private void setupToolbar () {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        title=(TextView)toolbar.findViewById(R.id.txtToolbarTitle);
        title.setText("Stickers");
    }
    /**
     * Sends back an empty Intent, so the caller learns only that the result is RESULT_OK.
     */
    public void btnApply (View view) {
        try {
            Intent intent = new Intent();
            activity.setResult(RESULT_OK, intent);
            activity.finish();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Loads only when no ad is held, so repeat calls never replace a loaded ad.
     */
    private void loadRewardedAd() {
        if (rewardedAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
           RewardedAd.load(
                    this, getResources().getString(R.string.sticker_download_revered_video),adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            rewardedAd = null;
                            if (loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
                            adFailed = true;
                        }

                        @Override
                        public void onAdLoaded(RewardedAd o) {
                            rewardedAd = o;
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                showDownloadDialog();
                            }
                        }
                    });
        }
    }

    /**
     * Takes one of three paths: show the held ad, download with no ad after a failure, or show the
     * loading dialog until an ad arrives.
     */
    private void showDownloadDialog() {
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // The download starts here only if onUserEarnedReward below set rewardEarned. Either
                    // way a fresh instance is then requested.
                    rewardedAd = null;
                    if (rewardEarned) {
                        // The dialog views are bound into activity fields here, before the task
                        // starts, because StickerDownloadTask updates them from its callbacks.
                        progressDialog = new Dialog(activity, R.style.Custom_Dialog);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.layout_progrees1);
                        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                        progressDialog.show();
                        blurLayout = activity.findViewById(R.id.blur_layout);
                        blurLayout.setVisibility(View.VISIBLE);
                        progressDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        if (!progressDialog.isShowing())
                            progressDialog.show();
                        progressLayout=progressDialog.findViewById(R.id.llProgress);
                        doneLayout=progressDialog.findViewById(R.id.llDone);
                        progressBar=progressDialog.findViewById(R.id.progressBar);
                        progressText=progressDialog.findViewById(R.id.txtProgress);
                        cancelText=progressDialog.findViewById(R.id.txtCancel);
                        doneButton=progressDialog.findViewById(R.id.txtDone);
                        downloadedText=progressDialog.findViewById(R.id.txtDownloadedText);
                        failedLayout=progressDialog.findViewById(R.id.llfailed);
                        progressBar.setIndeterminate(true);

                        cancelText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // While the task runs, cancel(true) interrupts it and
                                    // stopDownload clears running, so the later onPostExecute
                                    // closes the dialog instead of showing the result. Once the
                                    // task has finished, the press just closes the dialog.
                                    if (downloadTask.running){
                                        downloadTask.cancel(true);
                                        downloadTask.stopDownload();
                                    }else
                                    {
                                        AppUtils.dismissDialogWithCheck(progressDialog);
                                        blurLayout.setVisibility(View.GONE);
                                    }
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }

                            }
                        });
                        doneButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppUtils.dismissDialogWithCheck(progressDialog);
                                blurLayout.setVisibility(View.GONE);
                            }
                        });

                        downloadTask = new StickerDownloadTask();
                        downloadTask.execute();
                    }
                    // Requests the next ad so that a later press for another download has one
                    // ready.
                    loadRewardedAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A fresh instance is requested, so a later press does not wait on a load
                    // that never started.
                    rewardedAd = null;
                    loadRewardedAd();
                }

            });
            // Each ad shown must earn its own reward before its download starts.
            rewardEarned = false;
            rewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d("TAG", "The user earned the reward.");
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();
                    // onAdDismissedFullScreenContent above reads this flag to decide whether to start
                    // the download.
                    rewardEarned=true;
                }
            });
        }else {
            // Same dialog setup and task start as after an earned reward, reached when no ad can
            // be shown.
            if (adFailed) {
                progressDialog = new Dialog(activity, R.style.Custom_Dialog);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.layout_progrees1);
                progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                progressDialog.show();
                blurLayout = activity.findViewById(R.id.blur_layout);
                blurLayout.setVisibility(View.VISIBLE);
                progressDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                if (!progressDialog.isShowing())
                    progressDialog.show();
                progressLayout = progressDialog.findViewById(R.id.llProgress);
                doneLayout = progressDialog.findViewById(R.id.llDone);
                progressBar = progressDialog.findViewById(R.id.progressBar);
                progressText = progressDialog.findViewById(R.id.txtProgress);
                cancelText = progressDialog.findViewById(R.id.txtCancel);
                doneButton = progressDialog.findViewById(R.id.txtDone);
                downloadedText = progressDialog.findViewById(R.id.txtDownloadedText);
                failedLayout = progressDialog.findViewById(R.id.llfailed);
                progressBar.setIndeterminate(true);

                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (downloadTask.running) {
                                downloadTask.cancel(true);
                                downloadTask.stopDownload();
                            } else {
                                AppUtils.dismissDialogWithCheck(progressDialog);
                                blurLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                    }
                });
                doneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.dismissDialogWithCheck(progressDialog);
                        blurLayout.setVisibility(View.GONE);
                    }
                });

                downloadTask = new StickerDownloadTask();
                downloadTask.execute();

            } else {
                // No ad yet and no failure so far: the wait continues behind the loading dialog
                // until onAdLoaded or onAdFailedToLoad.
                loadingDialog.show();
            }
        }


    }

    /**
     * Checks the network before any ad or download step, so an offline press only shows a toast.
     */
    public void btnDownload (View view) {

        if (CollageCatalog.isNetworkConnected(this)) {
            showDownloadDialog();
        }else {
            Toast.makeText(this, "Please check your internet connection !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_download);
        loadingDialog = new SpotsDialog(this, "Loading Rewarded Video Ads...", R.style.Custom);
        Intent intent = this.getIntent();
        stickerDirectoryName = intent.getStringExtra("stickerdirectoryname");
        // Falls back to 4 when the extra is absent.
        stickerPosition = intent.getIntExtra("stickerDirectoryposition", 4);
        bindStickerViews();
        setupToolbar();
        // The ad load is skipped without consent. With no ad to show, a press then downloads
        // straight away, as after a failed load.
        if (ConsentManager.getInstance(this).canRequestAds()) {
            loadRewardedAd();
        } else {
            adFailed = true;
        }
    }
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // The home button closes the activity without setting a result.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Percent progress goes to the dialog; the outcome is passed through resultStatus and the
     * running flag, not through the return value.
     */
    public class StickerDownloadTask extends AsyncTask<Void,Integer,Void> {
        /**
         * Taken from the response header; it is -1 when the server does not send a length.
         */
        int contentLength;
        /**
         * Cleared by stopDownload when the user cancels. onPostExecute reads it to choose between
         * showing the outcome and closing the dialog.
         */
        private volatile boolean running = true;
        /**
         * Becomes "true" only after the whole body is copied, and "false" on any exception. It
         * keeps its initial value when no positive length is reported, which onPostExecute handles
         * like a failure.
         */
        String resultStatus="";

        @Override
        protected void onPreExecute() {
            // Progress becomes determinate only once the task starts.
            progressBar.setIndeterminate(false);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // If the name matches any pack's directory name in imageList, files go to the shared
            // "stickers" folder; otherwise to a folder with the pack's own name. Example:
            // "birthday" matching an entry gives files/stickers.
            String folderName = stickerDirectoryName;
            for (int i=0; i<AppUtils.imageList.size(); i++)
            {
                if (folderName.equals(((StickerData) AppUtils.imageList.get(i)).getStickerDirectoryName()))
                {
                    folderName ="stickers";
                    break;
                }
            }

            stickerDir = new File(String.valueOf(getFilesDir()),folderName);
            // mkdir makes only the last level, which works because getFilesDir already exists.
            if (!stickerDir.exists()) stickerDir.mkdir();
            // Every download reuses this one file name, so each download overwrites the previous
            // archive.
            zipFile = new File(getFilesDir()+"/DownloadedZip");

            try {
                URL url = new URL("https://stickers.example/StickersZip/" + stickerDirectoryName + ".zip");
                Log.d("DownloadUrl", url + "");
                // This connection is opened only to read the length; url.openStream below opens a
                // second connection for the body.
                URLConnection connection = url.openConnection();
                connection.connect();
                contentLength = connection.getContentLength();
                Log.d("lenghtOfFile", contentLength + "");

                // A length of zero or -1 skips the copy entirely, so no archive is written.
                if (contentLength > 0) {
                try (InputStream input = new BufferedInputStream(url.openStream());
                     OutputStream output = new FileOutputStream(zipFile)) {

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Computed in long, so total*100 does not overflow int. Example: 512000 of
                    // 2048000 bytes gives 25, published after each read of up to 1024 bytes.
                    publishProgress((int) (total * 100 / contentLength));
                    output.write(data, 0, count);
                }
                }

                resultStatus="true";
                return null;

            }

            } catch (Exception e) {
                // Any failure lands here, including an interrupted read after cancel(true).
                resultStatus="false";
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread with the latest percent.
            progressBar.setProgress(values[0]);
            progressText.setText(values[0]+" %");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setIndeterminate(true);
            progressText.setVisibility(View.GONE);
            // When running is false the user cancelled, so the dialog closes without showing any
            // outcome.
            if (running){
            if (resultStatus.equalsIgnoreCase("true"))
            {
                cancelText.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                doneLayout.setVisibility(View.VISIBLE);
            }
            else{
                cancelText.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                doneLayout.setVisibility(View.VISIBLE);
                // Failure reuses the done panel and swaps its text for this message.
                downloadedText.setText("Some Issue In Download! Try Again.");
            }
            }
            else {
                AppUtils.dismissDialogWithCheck(progressDialog);
                blurLayout.setVisibility(View.GONE);
            }
            // Extraction follows any complete download, even if the dialog was already closed by a
            // cancel.
            if (resultStatus.equalsIgnoreCase("true"))
            {
                try {
                    extractZip();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        // A cancelled download still updates or closes the progress dialog
        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            onPostExecute(aVoid);
        }

        /**
         * Must be paired with cancel(true), as the cancel listeners do, so that onPostExecute
         * closes the dialog.
         */
        public void stopDownload() {
            running = false;
        }

    }
    /**
     * Takes the zip path and destination folder as its two strings; returns false when
     * ZipExtractor throws.
     */
    private class UnzipTask extends AsyncTask<String,Void,Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            String zipFile = strings[0];
            String location = strings[1];
            try  {
                ZipExtractor zipExtractor = new ZipExtractor(zipFile,location);
                zipExtractor.unzip();
            }
            catch(Exception e)  {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Swaps the buttons only after a complete extraction; after a failure the download
            // button stays for another try.
            if (aBoolean) {
                // Once the pack has been unpacked, only the apply button stays on screen.
                downloadBtn.setVisibility(View.GONE);
                applyBtn.setVisibility(View.VISIBLE);
            }
        }
    }
}
