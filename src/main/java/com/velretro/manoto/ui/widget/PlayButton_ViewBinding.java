/*
 * Binds PlayButton's icon and progressBar fields to views in the inflated layout by id, failing
 * when either is missing or of the wrong type. unbind nulls both fields, and a second unbind
 * throws IllegalStateException.
 */
package com.velretro.manoto.ui.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velretro.manoto.R;

public class PlayButton_ViewBinding implements Unbinder {
  private PlayButton target;

  public PlayButton_ViewBinding(PlayButton target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PlayButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.progressBar = null;
  }
}
