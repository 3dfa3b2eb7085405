/*
 * Builds a full-screen popup whose translucent black backdrop holds the folder list at its top;
 * the list's adapter receives the folders and the click listener. showAsDropDown flips the arrow
 * view. dismiss resets the arrow and fades dimView to transparent over 200 ms before the popup
 * really closes, with the animating flag blocking repeat dismissals meanwhile.
 */
package picker;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.ui.AlbumAdapter;
import config.PickerConfig;
import listener.ItemClickListener;
import model.AlbumItem;

import java.util.List;

/**
 * The picker's folder dropdown: the folder list over a dimmed backdrop. The arrow view turns
 * while it is open; dismissing fades the backdrop out before the popup closes.
 */
public class FolderPopup extends PopupWindow {
    public final View dimView;
    private final AlbumAdapter adapter;
    private View arrowView;
    private boolean animating;

    public FolderPopup(Activity activity) {
        super(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setBackgroundColor(Color.WHITE);
        adapter = new AlbumAdapter(PickerConfig.getInstance());
        list.setAdapter(adapter);
        FrameLayout backdrop = new FrameLayout(activity);
        backdrop.setBackgroundColor(0x99000000);
        // The backdrop starts transparent; dimView is public, and this class itself only fades it
        // out.
        backdrop.setAlpha(0f);
        backdrop.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A tap on the dim area below the list closes the popup.
        backdrop.setOnClickListener(v -> dismiss());
        dimView = backdrop;
        setContentView(backdrop);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes the back key, which PopupWindow answers by calling the
        // dismiss override below.
        setFocusable(true);
    }

    public void setArrowView(View arrowView) {
        this.arrowView = arrowView;
    }

    public void setListener(ItemClickListener listener) {
        adapter.setItemClickListener(listener);
    }

    public void setFolders(List folders) {
        adapter.setItems(folders);
    }

    /** The folder at position, or null when there is none. */
    public AlbumItem getFolder(int position) {
        List folders = adapter.getItems();
        // Out-of-range positions, negative ones included, return null instead of throwing.
        return position >= 0 && position < folders.size() ? (AlbumItem) folders.get(position) : null;
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        if (arrowView != null) {
            arrowView.setRotation(180f);
        }
    }

    @Override
    public void dismiss() {
        // A second call while the fade runs, or a call with nothing shown, does nothing.
        if (animating || !isShowing()) {
            return;
        }
        animating = true;
        if (arrowView != null) {
            arrowView.setRotation(0f);
        }
        dimView.animate().alpha(0f).setDuration(200).withEndAction(() -> {
            animating = false;
            // The outer class's super is needed to reach PopupWindow.dismiss without re-entering
            // this override.
            FolderPopup.super.dismiss();
        }).start();
    }
}
