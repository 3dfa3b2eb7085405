/*
 * Lets the user crop the bitmap held in AppUtils.sharedBitmap and hands the cut back through the
 * static resultBitmap field. onCreate sets up the toolbar, then the crop view, then the horizontal
 * ratio list, in that order because setupAdapter uses the RecyclerView that setupCropView looks
 * up. Tapping a ratio row stores its index in selectedPosition, rebinds all rows to move the
 * highlight, and locks or frees the crop view's aspect ratio. The crop button starts an
 * asynchronous crop whose callback stores the bitmap, sets RESULT_OK with no Intent data and
 * closes the screen.
 */
package com.zenroro.collage.photo.editor.frame.UI.frame_activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.data.AppUtils;
import app.collage.data.CollageCatalog;

import imaging.BitmapUtils;

import com.zenroro.collage.photo.editor.frame.Models.Crop;
import com.zenroro.collage.photo.editor.frame.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;

public class FrameCropActivity extends AppCompatActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {

    CropImageView cropView;
    Button cropButton;

    CropAdapter adapter;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;

    /**
     * Activity alias used as the Context for the failure Toast and the error dialog.
     */
    Activity activity = FrameCropActivity.this;
    ArrayList<Crop> crops = new ArrayList<>();

    /**
     * Color resource ids, not color values; bindItem resolves them with ContextCompat.getColor on
     * each bind.
     */
    int defaultColor = R.color.white;
    int selectedColor = R.color.Grid_Selected_Color;

    /**
     * Index of the highlighted ratio row, kept as a string: "0" highlights the first row at start,
     * an empty string leaves every row in defaultColor, and any other value must parse as an int
     * in bindItem.
     */
    String selectedPosition = "0";
    TextView titleView;

    @Override
    public void onBackPressed() {
        // The screen closes without calling setResult, so the caller gets the activity's default
        // result of RESULT_CANCELED.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_crop);
        setupToolbar();
        setupCropView();
        setupAdapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return false;
        }

    }
    /**
     * Static, so the cropped bitmap outlives this activity; it is the only place the crop is
     * delivered, since setResult carries no Intent, and it keeps the previous crop until a new one
     * succeeds.
     */
    public static Bitmap resultBitmap;

    public void onCropImageComplete(CropImageView cropImageView, CropImageView.CropResult result) {
        // Only a null from result.getError() is taken as success. Any other value leaves resultBitmap as
        // it was and keeps the screen open.
        if (result.getError() == null) {
            resultBitmap = result.getBitmap();
            // When the view's shape is OVAL, the rectangular crop is reshaped by
            // BitmapUtils.toOval, computed again from result.getBitmap() rather than from the
            // stored field.
            if (cropView.getCropShape() == CropImageView.CropShape.OVAL) {
                resultBitmap = BitmapUtils.toOval(result.getBitmap());
            }
            setResult(RESULT_OK);
            finish();
            return;
        }


            Toast.makeText(activity, "Image crop failed.", Toast.LENGTH_SHORT).show();

    }

    /**
     * Called when the crop view finishes loading an image from a Uri; on failure a non-cancelable
     * dialog shows the storage error string and leaves only Ok, which closes the screen.
     */
    public void onSetImageUriComplete(CropImageView cropImageView, Uri uri, Exception exc) {
        if (exc != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setMessage(getResources().getString(R.string.sdcard_error));

            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });

            builder.setCancelable(false);
            builder.show();
        }
    }


    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleView = toolbar.findViewById(R.id.txtToolbarTitle);
        titleView.setText("Crop Image");

    }

    private void setupCropView() {
        recyclerView = findViewById(R.id.recyclerView_crop);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(layoutManager);
        cropButton = findViewById(R.id.txtCrop);
        cropView = findViewById(R.id.cropImageView);
        // Starts free-form, which matches row 0 being highlighted by the initial selectedPosition,
        // and rectangular, so onCropImageComplete skips the oval step.
        cropView.setFixedAspectRatio(false);
        cropView.setShowCropOverlay(true);
        cropView.setGuidelines(CropImageView.Guidelines.ON_TOUCH);
        cropView.setCropShape(CropImageView.CropShape.RECTANGLE);
        cropView.setOnSetImageUriCompleteListener(this);
        cropView.setOnCropImageCompleteListener(this);

        // The source image is the static AppUtils.sharedBitmap, set as a bitmap rather than loaded
        // from a Uri.
        cropView.setImageBitmap(AppUtils.sharedBitmap);
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Crops off the UI thread; the result arrives in onCropImageComplete, registered
                // as a listener above.
                cropView.getCroppedImageAsync();
            }
        });
    }

    private void setupAdapter() {
        crops.clear();
        // The catalog list replaces the field, so the clear above only empties the initial empty
        // list; row 0 of this list is treated as the free-form ratio.
        crops = CollageCatalog.getCropRatios();
        adapter = new CropAdapter(getApplicationContext(), crops);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Inner, non-static class, so rows can read and write the activity's selectedPosition, its
     * colors and cropView.
     */
    public class CropAdapter extends RecyclerView.Adapter<CropAdapter.CropViewHolder> {
        Context context;
        ArrayList<Crop> crops;

        public CropAdapter(Context context, ArrayList<Crop> crops) {
            this.crops = crops;
            this.context = context;
        }

        @Override
        public CropViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_crop, parent, false);
            return new CropViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return crops.size();
        }

        @Override
        public void onBindViewHolder(CropViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public  class CropViewHolder extends RecyclerView.ViewHolder {
            ImageView cropImage;
            TextView cropText;
            LinearLayout border;

            public CropViewHolder(View items) {
                super(items);
                cropImage = items.findViewById(R.id.cropImage);
                cropText = items.findViewById(R.id.cropText);
                border = items.findViewById(R.id.border);

            }
        }

        public void bindItem(CropViewHolder holder, int position) {
            // An empty selection tints every row with the default color; otherwise only the row
            // whose index equals the parsed selection gets selectedColor, e.g. with "2" row 2 is
            // highlighted and all others are not.
            if (selectedPosition.equals("")) {
                holder.cropImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), defaultColor));
                holder.cropText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            } else {
                if (position == Integer.parseInt(selectedPosition)) {
                    holder.cropImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), selectedColor));
                    holder.cropText.setTextColor(ContextCompat.getColor(getApplicationContext(), selectedColor));
                } else {
                    holder.cropImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), defaultColor));
                    holder.cropText.setTextColor(ContextCompat.getColor(getApplicationContext(), defaultColor));
                }
            }
            holder.cropImage.setImageResource(crops.get(position).getImage());
            holder.cropText.setText(crops.get(position).getText());
            holder.border.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the index captured when this row was bound; storing it and
                    // calling notifyDataSetChanged rebinds every row, so the old highlight clears
                    // and the new one appears.
                    selectedPosition = String.valueOf(position);
                    notifyDataSetChanged();
                    // Row 0 frees the crop box; any other row locks it to getLeft():getRight(),
                    // e.g. values 16 and 9 give a 16:9 box.
                    if (position == 0) {
                        cropView.setFixedAspectRatio(false);
                    } else {
                        cropView.setFixedAspectRatio(true);
                        cropView.setAspectRatio(crops.get(position).getLeft(), crops.get(position).getRight());
                    }
                }
            });
        }
    }
}
