/*
 * Binds the four alarm-row views of a MyAlarmsAdapter.ViewHolder from its item view after the base
 * bindings run, and clears them again on unbind.
 */
package com.velretro.manoto.ui.myprogrammes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseViewHolder_ViewBinding;

public class MyAlarmsAdapter$ViewHolder_ViewBinding extends BaseViewHolder_ViewBinding {
  private MyAlarmsAdapter.ViewHolder holder;

  public MyAlarmsAdapter$ViewHolder_ViewBinding(MyAlarmsAdapter.ViewHolder holder, View source) {
    super(holder, source);
    this.holder = holder;

    // Each lookup throws if the id is missing or the view has a different type, so the row layout
    // must contain all four ids.
    holder.infoPanel = Utils.findRequiredViewAsType(source, R.id.infoPanel, "field 'infoPanel'", ViewGroup.class);
    holder.alarmIcon = Utils.findRequiredViewAsType(source, R.id.alarmIcon, "field 'alarmIcon'", ImageView.class);
    holder.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    holder.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MyAlarmsAdapter.ViewHolder holder = this.holder;
    // A second unbind fails here instead of clearing twice; the holder's own fields are nulled
    // before the base unbind runs.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.infoPanel = null;
    holder.alarmIcon = null;
    holder.time = null;
    holder.subTitle = null;

    super.unbind();
  }
}
