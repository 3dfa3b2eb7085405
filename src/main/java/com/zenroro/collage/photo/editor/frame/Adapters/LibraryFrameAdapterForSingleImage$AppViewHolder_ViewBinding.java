/*
 * Connects each field of the single-image library adapter's row holder to its view in an inflated
 * row, and later clears those links. ButterKnife.bind in the holder's constructor finds this class
 * by the holder's binary name plus "_ViewBinding" and calls the two-argument constructor. That
 * constructor looks up all thirteen views, and unbind is the matching teardown, which may run only
 * once per binding.
 */
package com.zenroro.collage.photo.editor.frame.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zenroro.collage.photo.editor.frame.R;

public final class LibraryFrameAdapterForSingleImage$AppViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound. The constructor sets it and unbind nulls it, which is how a second
     * unbind call is detected.
     */
    private LibraryFrameAdapterForSingleImage.AppViewHolder target;

    public LibraryFrameAdapterForSingleImage$AppViewHolder_ViewBinding(LibraryFrameAdapterForSingleImage.AppViewHolder appViewHolder, View view) {
        this.target = appViewHolder;
        // Each lookup searches the row for the id and casts the view to the given class. If the id
        // is absent or has another type, ButterKnife throws an error whose message includes the
        // quoted field description, so a layout lacking any of these ids breaks holder creation.
        appViewHolder.ivIcon = (ImageView) Utils.findRequiredViewAsType(view, R.id.ivIcon, "field 'ivIcon'", ImageView.class);

        appViewHolder.tvName = (TextView) Utils.findRequiredViewAsType(view, R.id.tvName, "field 'tvName'", TextView.class);

        appViewHolder.btnDownload = (ImageView) Utils.findRequiredViewAsType(view, R.id.btnDownload, "field 'btnDownload'", ImageView.class);

        appViewHolder.tvDownloadPerSize = (TextView) Utils.findRequiredViewAsType(view, R.id.tvDownloadPerSize, "field 'tvDownloadPerSize'", TextView.class);

        appViewHolder.tvStatus = (TextView) Utils.findRequiredViewAsType(view, R.id.tvStatus, "field 'tvStatus'", TextView.class);

        appViewHolder.progressBar = (ProgressBar) Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);

        // The field name and the layout id differ here: downloadPIP is bound to the id
        // rlDownloadPIP.
        appViewHolder.downloadPIP = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.rlDownloadPIP, "field 'downloadPIP'", RelativeLayout.class);

        appViewHolder.download_Btn_Layout = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.download_Btn_Layout, "field 'download_Btn_Layout'", RelativeLayout.class);

        appViewHolder.progressBar_Layout = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.progressBar_Layout, "field 'progressBar_Layout'", RelativeLayout.class);

        appViewHolder.progressBar_Layout1 = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.progressBar_Layout1,
                "field 'progressBar_Layout1'", RelativeLayout.class);

        appViewHolder.progressBar1 = (ProgressBar) Utils.findRequiredViewAsType(view, R.id.progressBar1, "field 'progressBar1'",
                ProgressBar.class);

        appViewHolder.tvDownloadPerSize1 = (TextView) Utils.findRequiredViewAsType(view, R.id.tvDownloadPerSize1, "field 'tvDownloadPerSize1'", TextView.class);

        appViewHolder.tvStatus1 = (TextView) Utils.findRequiredViewAsType(view, R.id.tvStatus1, "field 'tvStatus1'", TextView.class);
    }

    public void unbind() {
        LibraryFrameAdapterForSingleImage.AppViewHolder appViewHolder = this.target;
        // Clearing target first makes any later unbind fall through to the exception below.
        // Nulling every view field drops the holder's references to the row's views even if the
        // holder object itself stays alive.
        if (appViewHolder != null) {
            this.target = null;
            appViewHolder.ivIcon = null;
            appViewHolder.tvName = null;
            appViewHolder.btnDownload = null;
            appViewHolder.tvDownloadPerSize = null;
            appViewHolder.tvStatus = null;
            appViewHolder.progressBar = null;
            appViewHolder.downloadPIP = null;
            appViewHolder.download_Btn_Layout = null;
            appViewHolder.progressBar_Layout = null;
            appViewHolder.progressBar_Layout1 = null;
            appViewHolder.progressBar1 = null;
            appViewHolder.tvDownloadPerSize1 = null;
            appViewHolder.tvStatus1 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
