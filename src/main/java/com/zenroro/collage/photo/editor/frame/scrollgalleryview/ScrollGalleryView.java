/*
 * Lays out a gallery: a ViewPager takes all the height left above a horizontally scrolling row of
 * thumbnails. Callers chain setThumbnailSize and setZoom, then setFragmentManager to install the
 * page adapter, then addMedia. addMedia appends items to the shared media list, adds their
 * thumbnails and refreshes the adapter. Each page is an ImageFragment built from that list. Page
 * changes, thumbnail taps and setCurrentItem all go through markThumbnail, so the current
 * thumbnail stays highlighted.
 */
package com.zenroro.collage.photo.editor.frame.scrollgalleryview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenroro.collage.photo.editor.frame.R;

import java.util.ArrayList;
import java.util.List;

import media.MediaInfo;

/**
 * An image gallery: one image at a time in a swipeable pager (pinch zoom when enabled) above a
 * strip of thumbnails; a tapped thumbnail shows its image. Pages are fragments of the given
 * FragmentManager.
 */
public class ScrollGalleryView extends LinearLayout {
    private final ViewPager pager;
    private final LinearLayout thumbnails;
    private final List<MediaInfo> media = new ArrayList<>();
    /**
     * Thumbnail width and height in pixels, applied only as addMedia creates thumbnails, so it
     * must be set before adding items.
     */
    private int thumbnailSize = 100;
    /**
     * Copied into each page when getItem creates it; pages made earlier keep the old value.
     */
    private boolean zoom;

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new ViewPager(context);
        // A fragment pager adapter places its pages into the pager by the pager's view id, so the
        // pager needs an id even though it is built in code.
        pager.setId(View.generateViewId());
        // Height 0 with weight 1 gives the pager whatever height the thumbnail strip leaves.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        HorizontalScrollView strip = new HorizontalScrollView(context);
        thumbnails = new LinearLayout(context);
        strip.addView(thumbnails);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markThumbnail(position);
            }
        });
    }

    public ScrollGalleryView setThumbnailSize(int size) {
        thumbnailSize = size;
        return this;
    }

    public ScrollGalleryView setZoom(boolean zoom) {
        this.zoom = zoom;
        return this;
    }

    public ScrollGalleryView setFragmentManager(FragmentManager fragmentManager) {
        // Must run before addMedia, which calls notifyDataSetChanged on this adapter and would
        // otherwise reach a null one.
        pager.setAdapter(new FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                ImageFragment page = new ImageFragment();
                page.info = media.get(position);
                page.zoom = zoom;
                return page;
            }

            @Override
            public int getCount() {
                return media.size();
            }
        });
        return this;
    }

    public ScrollGalleryView addMedia(List<MediaInfo> infos) {
        for (MediaInfo info : infos) {
            media.add(info);
            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setImageResource(R.drawable.default_image);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Captured per thumbnail: adding three items to a gallery of two gives positions 2, 3
            // and 4.
            int position = media.size() - 1;
            thumbnail.setOnClickListener(v -> setCurrentItem(position));
            thumbnails.addView(thumbnail, new LayoutParams(thumbnailSize, thumbnailSize));
            // The placeholder is shown whole until the loader reports success; then the loaded
            // thumbnail is cropped to fill its square.
            info.getLoader().loadThumbnail(getContext(), thumbnail, () -> thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP));
        }
        pager.getAdapter().notifyDataSetChanged();
        markThumbnail(pager.getCurrentItem());
        return this;
    }

    public void setCurrentItem(int position) {
        pager.setCurrentItem(position, false);
        // onPageSelected doesn't fire when the position is already current, so the highlight is
        // also set here.
        markThumbnail(position);
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    private void markThumbnail(int position) {
        for (int i = 0; i < thumbnails.getChildCount(); i++) {
            // The current thumbnail is opaque and every other one is half transparent.
            thumbnails.getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
        }
    }

    /** One page: the item's image, loaded by its MediaLoader; pinch zoom between 1x and 4x. */
    public static class ImageFragment extends Fragment {
        MediaInfo info;
        boolean zoom;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView image = new ImageView(requireContext());
            // info is null when the fragment was made other than by getItem, and then the page
            // stays blank.
            if (info != null) {
                info.getLoader().loadMedia(requireContext(), image, () -> { });
            }
            if (zoom) {
                ScaleGestureDetector detector = new ScaleGestureDetector(requireContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector gesture) {
                        // Clamps the scale to 1x..4x: at 3.5x a gesture factor of 1.5 gives 5.25,
                        // which is stored as 4.
                        float scale = Math.max(1f, Math.min(4f, image.getScaleX() * gesture.getScaleFactor()));
                        image.setScaleX(scale);
                        image.setScaleY(scale);
                        return true;
                    }
                });
                image.setOnTouchListener((v, event) -> {
                    detector.onTouchEvent(event);
                    // While the image is zoomed or being pinched, the pager may not intercept
                    // touches, so drags pan instead of turning the page.
                    v.getParent().requestDisallowInterceptTouchEvent(image.getScaleX() > 1f || event.getPointerCount() > 1);
                    // Claiming ACTION_DOWN keeps the later events of the same gesture coming to
                    // this view.
                    return event.getPointerCount() > 1 || image.getScaleX() > 1f || event.getActionMasked() == MotionEvent.ACTION_DOWN;
                });
            }
            return image;
        }
    }
}
