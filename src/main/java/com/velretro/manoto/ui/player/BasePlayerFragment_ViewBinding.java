/*
 * Finds each view of the player layout by id and stores it in the matching BasePlayerFragment
 * field. A required lookup fails when the id is missing or the view has the wrong type, while
 * playerAspectFrame is optional and may be left null. unbind clears the same fields and can run
 * only once.
 */
package com.velretro.manoto.ui.player;

import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.widget.AspectRatioImageView;
import com.velretro.manoto.ui.widget.PlayButton;

public class BasePlayerFragment_ViewBinding implements Unbinder {
  private BasePlayerFragment target;

  public BasePlayerFragment_ViewBinding(BasePlayerFragment target, View source) {
    this.target = target;

    target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", TextureView.class);
    target.controllerFrame = Utils.findRequiredViewAsType(source, R.id.controllerFrame, "field 'controllerFrame'", ViewGroup.class);
    target.playerAspectFrame = Utils.findOptionalViewAsType(source, R.id.playerAspectFrame, "field 'playerAspectFrame'", ViewGroup.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.playButton, "field 'playButton'", PlayButton.class);
    target.castIndicator = Utils.findRequiredView(source, R.id.castIndicator, "field 'castIndicator'");
    target.videoImg = Utils.findRequiredViewAsType(source, R.id.videoImg, "field 'videoImg'", AspectRatioImageView.class);
    target.videoFrame = Utils.findRequiredViewAsType(source, R.id.videoFrame, "field 'videoFrame'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    BasePlayerFragment target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textureView = null;
    target.controllerFrame = null;
    target.playerAspectFrame = null;
    target.playButton = null;
    target.castIndicator = null;
    target.videoImg = null;
    target.videoFrame = null;
  }
}
