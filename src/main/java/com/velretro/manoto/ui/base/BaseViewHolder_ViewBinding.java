/*
 * Assigns the holder's row views found in the given view and clears them all again in unbind.
 */
package com.velretro.manoto.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.widget.AspectRatioImageView;
import com.velretro.manoto.ui.widget.PlayButton;

public class BaseViewHolder_ViewBinding implements Unbinder {
  private BaseViewHolder target;

  public BaseViewHolder_ViewBinding(BaseViewHolder target, View source) {
    this.target = target;

    // rowContainer and playButton are optional and stay null when absent; videoImg, videoFrame and
    // title are required, so ButterKnife throws if the layout lacks them.
    target.rowContainer = Utils.findOptionalViewAsType(source, R.id.rowContainer, "field 'rowContainer'", ViewGroup.class);
    target.videoImg = Utils.findRequiredViewAsType(source, R.id.videoImg, "field 'videoImg'", AspectRatioImageView.class);
    target.videoFrame = Utils.findRequiredViewAsType(source, R.id.videoFrame, "field 'videoFrame'", ViewGroup.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.playButton = Utils.findOptionalViewAsType(source, R.id.playButton, "field 'playButton'", PlayButton.class);
  }

  @Override
  public void unbind() {
    BaseViewHolder target = this.target;
    // A second unbind fails because the target reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rowContainer = null;
    target.videoImg = null;
    target.videoFrame = null;
    target.title = null;
    target.playButton = null;
  }
}
