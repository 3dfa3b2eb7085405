/*
 * Splits a list of image paths into pages of rows times columns and supplies a GridImageFragment
 * for each page. The page count is computed once in the constructor. Each fragment receives the
 * full list, its first index and how many images it holds.
 */
package app.collage.picker;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenroro.collage.photo.editor.frame.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends FragmentPagerAdapter {

    private ArrayList imagePaths;
    private int imagesPerPage =0;
    private int pageCount =0;
    private Resources resources = null;


    public ImagePagerAdapter(FragmentManager fm, ArrayList imagePaths, Resources resources) {
        // Only the page on screen is resumed; neighbouring pages are created but held in a lower
        // lifecycle state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.imagePaths = imagePaths;
        this.resources=resources;
         computePageCounts();
    }


    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int i) {

        Bundle args=new Bundle();

        // Page i starts at i times the page size, e.g. page 2 at 12 per page starts at index 24.
        args.putInt("firstImage", i*imagesPerPage);

        int nonFilledImageCount=imagesPerPage;

        // Only the last page can be partial: 30 images at 12 per page leaves 6 for page 2. An
        // exact multiple keeps the full size.
        if (i==(pageCount-1)) {
            int remainderAfterPagination=imagePaths.size() % imagesPerPage;
            if (remainderAfterPagination>0) {
                nonFilledImageCount=remainderAfterPagination;
            }
        }

        args.putInt("imageCount",nonFilledImageCount);
        // Every page receives the same whole list.
        args.putSerializable("topicList", imagePaths);
        Fragment fragment = new GridImageFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Ceiling division: 30 images at 12 per page gives 3 pages. A null list yields one page and an
     * empty list yields zero. resources must be non-null whenever imagePaths is.
     */
    void computePageCounts() {

        if (imagePaths == null) {
            imagesPerPage=1;
            pageCount=1;
        }
        else {
            int actualImagesCount=imagePaths.size();
            // This product must match the page size GridImageFragment computes, or offsets and
            // page boundaries drift apart.
            imagesPerPage = (resources.getInteger(R.integer.num_rows)
                    * resources.getInteger(R.integer.num_cols));
            pageCount=actualImagesCount/imagesPerPage;
            if ((actualImagesCount%imagesPerPage)!=0) {
                pageCount++;
            }
        }
    }
}
