package network;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.evocative.lib.models.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the more-apps API: its base address, the categories of the home and share lists,
 * the developer, the status of a successful answer; and the home list last fetched.
 */
public final class MoreAppsConfig {
    public static String baseUrl = "http://api.example/moreapps/";
    public static String homeCategoryId = "1";
    public static String shareCategoryId = "2";
    public static String developerId = "zenroro";
    public static String successStatus = "1";
    public static List<Application> homeApps = new ArrayList<>();

    private MoreAppsConfig() {
    }

    /** Gives a grid inside a scrolling page the height of all its rows, so none is cut off. */
    public static void adjustGridHeight(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        gridView.measure(unspecified, unspecified);
        int columns = Math.max(gridView.getNumColumns(), 1);
        View item = adapter.getView(0, null, gridView);
        item.measure(unspecified, unspecified);
        int rows = (adapter.getCount() + columns - 1) / columns;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = rows * item.getMeasuredHeight() + (rows - 1) * gridView.getVerticalSpacing();
        gridView.setLayoutParams(params);
    }
}
