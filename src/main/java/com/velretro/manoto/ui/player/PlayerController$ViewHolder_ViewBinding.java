/*
 * Binds the three extra views of a schedule row holder. The constructor runs the base binding
 * first, then finds each view by id and fails if one is missing or of the wrong type. unbind
 * clears these fields and then calls the base.
 */
package com.velretro.manoto.ui.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseViewHolder_ViewBinding;

/**
 * Sets the episode row's alarm, time and subtitle views, then lets the base binding handle the
 * shared views.
 */
public class PlayerController$ViewHolder_ViewBinding extends BaseViewHolder_ViewBinding {
  private PlayerController.ViewHolder holder;

  public PlayerController$ViewHolder_ViewBinding(PlayerController.ViewHolder holder, View source) {
    super(holder, source);
    this.holder = holder;

    holder.alarmIcon = Utils.findRequiredViewAsType(source, R.id.alarmIcon, "field 'alarmIcon'", ImageView.class);
    holder.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    holder.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerController.ViewHolder holder = this.holder;
    if (holder == null) {
      // A second unbind throws, because the first one nulled the holder reference.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.alarmIcon = null;
    holder.time = null;
    holder.subTitle = null;

    // The subclass fields are cleared before the base ones, the reverse of the order they were
    // bound in.
    super.unbind();
  }
}
