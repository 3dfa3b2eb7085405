/*
 * Fills the view fields of a LibraryFrameAdapterForDoubleimages.AppViewHolder from an inflated row
 * and later empties them. The constructor resolves seventeen ids within the row view and casts
 * each one to its field's type, so every one of those ids must exist in the layout with a matching
 * widget type. unbind nulls the same seventeen fields and the holder reference, and a second call
 * throws.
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

public final class LibraryFrameAdapterForDoubleimages$AppViewHolder_ViewBinding implements Unbinder {
   /**
    * Holder being filled. It is set by the constructor and nulled by the first unbind, and that
    * null is the signal that bindings are already cleared.
    */
   private LibraryFrameAdapterForDoubleimages.AppViewHolder target;

   public LibraryFrameAdapterForDoubleimages$AppViewHolder_ViewBinding(LibraryFrameAdapterForDoubleimages.AppViewHolder target, View source) {
      this.target = target;
      // Throws when the id is missing from the row or names a view of another type. The quoted
      // text only labels the field in that error.
      target.ivIcon = (ImageView)Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
      target.tvName = (TextView)Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
      target.btnDownload = (ImageView)Utils.findRequiredViewAsType(source, R.id.btnDownload, "field 'btnDownload'", ImageView.class);
      target.tvDownloadPerSize = (TextView)Utils.findRequiredViewAsType(source, R.id.tvDownloadPerSize, "field 'tvDownloadPerSize'", TextView.class);
      target.tvStatus = (TextView)Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
      target.progressBar = (ProgressBar)Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
      // Here the field name and the id differ: downloadPIP uses rlDownloadPIP.
      target.downloadPIP = (RelativeLayout)Utils.findRequiredViewAsType(source, R.id.rlDownloadPIP, "field 'downloadPIP'", RelativeLayout.class);
      target.download_Btn_Layout = (RelativeLayout)Utils.findRequiredViewAsType(source, R.id.download_Btn_Layout, "field 'download_Btn_Layout'", RelativeLayout.class);
      target.progressBar_Layout = (RelativeLayout)Utils.findRequiredViewAsType(source, R.id.progressBar_Layout, "field 'progressBar_Layout'", RelativeLayout.class);
      target.progressBar_Layout1 = (RelativeLayout)Utils.findRequiredViewAsType(source, R.id.progressBar_Layout1, "field 'progressBar_Layout1'", RelativeLayout.class);
      target.progressBar1 = (ProgressBar)Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
      target.tvDownloadPerSize1 = (TextView)Utils.findRequiredViewAsType(source, R.id.tvDownloadPerSize1, "field 'tvDownloadPerSize1'", TextView.class);
      target.progressBar_Layout2 = (RelativeLayout)Utils.findRequiredViewAsType(source, R.id.progressBar_Layout2, "field 'progressBar_Layout2'", RelativeLayout.class);
      target.progressBar2 = (ProgressBar)Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar2'", ProgressBar.class);
      target.tvDownloadPerSize2 = (TextView)Utils.findRequiredViewAsType(source, R.id.tvDownloadPerSize2, "field 'tvDownloadPerSize2'", TextView.class);
      target.tvStatus1 = (TextView)Utils.findRequiredViewAsType(source, R.id.tvStatus1, "field 'tvStatus1'", TextView.class);
      target.tvStatus2 = (TextView)Utils.findRequiredViewAsType(source, R.id.tvStatus2, "field 'tvStatus2'", TextView.class);
   }

   public void unbind() {
      LibraryFrameAdapterForDoubleimages.AppViewHolder target = this.target;
      if (target == null) {
         // Reached only on a repeated unbind, since the first call already cleared target.
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // The binding is marked as spent first, while the local copy keeps the holder reachable
         // so its fields can be released one by one below.
         this.target = null;
         target.ivIcon = null;
         target.tvName = null;
         target.btnDownload = null;
         target.tvDownloadPerSize = null;
         target.tvStatus = null;
         target.progressBar = null;
         target.downloadPIP = null;
         target.download_Btn_Layout = null;
         target.progressBar_Layout = null;
         target.progressBar_Layout1 = null;
         target.progressBar1 = null;
         target.tvDownloadPerSize1 = null;
         target.progressBar_Layout2 = null;
         target.progressBar2 = null;
         target.tvDownloadPerSize2 = null;
         target.tvStatus1 = null;
         target.tvStatus2 = null;
      }
   }
}
