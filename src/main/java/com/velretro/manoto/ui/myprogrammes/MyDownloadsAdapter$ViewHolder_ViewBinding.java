/*
 * Binds the download-row views of a MyDownloadsAdapter.ViewHolder (delete icon, download button,
 * byte count and subtitle) after the base holder bindings. On unbind it clears them before calling
 * the base unbind.
 */
package com.velretro.manoto.ui.myprogrammes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseViewHolder_ViewBinding;
import com.velretro.manoto.ui.widget.PlayButton;

public class MyDownloadsAdapter$ViewHolder_ViewBinding extends BaseViewHolder_ViewBinding {
  private MyDownloadsAdapter.ViewHolder holder;

  public MyDownloadsAdapter$ViewHolder_ViewBinding(MyDownloadsAdapter.ViewHolder holder, View source) {
    super(holder, source);
    this.holder = holder;

    holder.deleteIcon = Utils.findRequiredViewAsType(source, R.id.deleteIcon, "field 'deleteIcon'", ImageView.class);
    // The view with this id must be a PlayButton, or the lookup throws.
    holder.downloadButton = Utils.findRequiredViewAsType(source, R.id.downloadButton, "field 'downloadButton'", PlayButton.class);
    holder.downloadBytes = Utils.findRequiredViewAsType(source, R.id.downloadBytes, "field 'downloadBytes'", TextView.class);
    holder.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MyDownloadsAdapter.ViewHolder holder = this.holder;
    // The holder reference is cleared before its fields, so a second unbind throws instead of
    // repeating the work.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.deleteIcon = null;
    holder.downloadButton = null;
    holder.downloadBytes = null;
    holder.subTitle = null;

    super.unbind();
  }
}
