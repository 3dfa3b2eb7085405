/*
 * Shows a saved image and offers it to other apps. onCreate reads the file path from the launching
 * intent, decodes the file into the preview, and wires Share to a send chooser. Home and the up
 * arrow both call finish().
 */
package com.zenroro.collage.photo.editor.frame.UI;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.zenroro.collage.photo.editor.frame.R;

import java.io.File;

import app.collage.data.AppUtils;

/**
 * Shows the image just saved (path in extra "storePath") and shares it through the app's
 * FileProvider.
 */
public class ShareActivity extends AppCompatActivity {
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.txtToolbarTitle)).setText("Share");
        // The intent must carry a path under AppUtils.storePathKey, because the File constructor
        // throws on a null string.
        imageFile = new File(getIntent().getStringExtra(AppUtils.storePathKey));
        ((ImageView) findViewById(R.id.imgShare)).setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
        findViewById(R.id.btnShare).setOnClickListener(v -> share());
        findViewById(R.id.btnHome).setOnClickListener(v -> finish());
    }

    private void share() {
        // The authority must match a FileProvider declared for this package whose paths cover the
        // file. Otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_TEXT, AppUtils.shareText)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, "Share image"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
