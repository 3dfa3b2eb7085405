/*
 * Supplies the frame pager's pages: position 0 gets a SingleFrameFragment and every other position
 * a DoubleFrameFragment. The page count is whatever the caller passes.
 */
package data;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.textedit.DoubleFrameFragment;
import app.textedit.SingleFrameFragment;

/**
 * The frame section's pages: 0 single frames, 1 double frames.
 */
public class FramePagerAdapter extends FragmentPagerAdapter {
    private final int pageCount;

    public FramePagerAdapter(FragmentManager fragmentManager, int pageCount) {
        super(fragmentManager);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // With a pageCount of 3, positions 1 and 2 both get double frames.
        return position == 0 ? new SingleFrameFragment() : new DoubleFrameFragment();
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
