/*
 * ButterKnife binding for the adapter's VideoViewHolder. After the base-class bindings it sets
 * viewsCount, downloadButton and downloadBytes, and unbind nulls them before clearing the base
 * fields, so the holder keeps no view references afterward.
 */
package com.velretro.manoto.ui.episodes;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseViewHolder_ViewBinding;
import com.velretro.manoto.ui.widget.PlayButton;

public class EpisodeListAdapter$VideoViewHolder_ViewBinding extends BaseViewHolder_ViewBinding {
  private EpisodeListAdapter.VideoViewHolder target;

  public EpisodeListAdapter$VideoViewHolder_ViewBinding(EpisodeListAdapter.VideoViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required and throws if the id is missing from the source view.
    target.viewsCount = Utils.findRequiredViewAsType(source, R.id.viewsCount, "field 'viewsCount'", TextView.class);
    target.downloadButton = Utils.findRequiredViewAsType(source, R.id.downloadButton, "field 'downloadButton'", PlayButton.class);
    target.downloadBytes = Utils.findRequiredViewAsType(source, R.id.downloadBytes, "field 'downloadBytes'", TextView.class);
  }

  @Override
  public void unbind() {
    EpisodeListAdapter.VideoViewHolder target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewsCount = null;
    target.downloadButton = null;
    target.downloadBytes = null;

    super.unbind();
  }
}
