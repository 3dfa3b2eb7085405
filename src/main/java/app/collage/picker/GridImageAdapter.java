/*
 * Shows one page of a picked image list as a grid and turns a tapped image into a sticker. Each
 * adapter covers the slice of paths that starts at firstImageOffset and is at most pageSize long.
 * getView loads each cell's image through Glide and tags the image view with its absolute list
 * index. onClick reads that tag back, decodes the file and passes the drawable to the sticker
 * method of the activity class that matches the context.
 */
package app.collage.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenroro.collage.photo.editor.frame.Frame.FrameActivity;
import com.zenroro.collage.photo.editor.frame.R;
import com.zenroro.collage.photo.editor.frame.UI.collage_activity.CollageActivity;

import java.util.ArrayList;

public class GridImageAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Absolute index of the cell bound most recently; every getView call overwrites it, so it is
     * only meaningful inside that call.
     */
    int currentIndex;
    private ArrayList imagePaths = null;
    private Context context = null;
    private int firstImageOffset = 0;
    private int itemCount = 0;
    private int pageSize = 0;

    public GridImageAdapter(Activity myContext, ArrayList paths,int firstImage,int imagesPerPage) {
        this.imagePaths = paths;
        this.context = myContext;

        this.firstImageOffset=firstImage;
        this.pageSize=imagesPerPage;
        itemCount=0;
        if (imagePaths!=null) {
            itemCount = imagePaths.size();
        }
    }

    @Override
    public int getCount() {
        // With 30 paths, offset 24 and 12 per page, 24 + 12 exceeds 30, so the last page reports 6
        // cells instead of 12.
        int imageCountInPage = pageSize;

        if ((firstImageOffset+pageSize)>itemCount) {
            // last images are not full
            imageCountInPage = itemCount-firstImageOffset;
        }
        return imageCountInPage;
    }

    @Override
    public String getItem(int i) {
        return null;

    }

    @Override
    public long getItemId(int i) {
        // The id is the position in the whole list, not in the page, so ids from different pages
        // never collide.
        return firstImageOffset+i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        GridItemHolder holder = null;
        // imagePaths must be non-null here.
        int tmpCount = imagePaths.size();

        if (convertView == null) {
            // A holder is created only for a freshly inflated view; a recycled view brings back
            // the holder stored in its tag.
            vi = ((Activity) context).getLayoutInflater().inflate(R.layout.griditem, null);
            holder = new GridItemHolder();
            holder.imageView = (ImageView) vi.findViewById(R.id.imgGridItem);


        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        if (holder != null) {
            currentIndex = position + firstImageOffset;
            // Clamping keeps the index inside the list, e.g. position 5 at offset 24 with 27 paths
            // gives 29, which becomes 26.
            if (currentIndex < 0)
                currentIndex = 0;
            if (currentIndex >= tmpCount)
                currentIndex = tmpCount - 1;

            try {
                Glide.with(context)
                        .load((String) imagePaths.get(currentIndex))
                        .placeholder(R.drawable.default_image)
                        .into(holder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.imageView.setOnClickListener(this);
            // The absolute index is stored as an Integer; onClick recovers it through toString and
            // parseInt.
            holder.imageView.setTag(currentIndex);
        }

        // Storing the holder lets a recycled view skip findViewById on its next bind.
        vi.setTag(holder);

        return vi;
    }

    class GridItemHolder {
       ImageView imageView;
    }

    @Override
    public void onClick(View view) {

        if (view != null && view.getTag() != null) {

            int tag = Integer.parseInt(view.getTag().toString());

            Bitmap bm = null;
            try {
                bm = BitmapFactory.decodeFile((String) imagePaths.get(tag));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing or undecodable file gives no bitmap, and then no sticker is added.
            if (bm == null) {
                return;
            }

            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bm);

            // Any context that is not a FrameActivity is sent to CollageActivity; both calls are
            // static.
            if (context instanceof FrameActivity) {
                FrameActivity.addDrawableSticker(drawable);
            } else {
                CollageActivity.addDrawableSticker(drawable);
            }

        }
    }
}
