/*
 * Fills the alarm icon, time and subtitle of a schedule row holder after the superclass
 * constructor has bound the shared row views, and clears them again on unbind.
 */
package com.velretro.manoto.ui.schedule;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseViewHolder_ViewBinding;

/**
 * Sets the schedule row views on the holder, then lets the base binding handle the shared views.
 */
public class ScheduleDayAdapter$ViewHolder_ViewBinding extends BaseViewHolder_ViewBinding {
  private ScheduleDayAdapter.ViewHolder holder;

  public ScheduleDayAdapter$ViewHolder_ViewBinding(ScheduleDayAdapter.ViewHolder holder, View source) {
    super(holder, source);
    this.holder = holder;

    // Each lookup throws if the layout lacks the id or holds another view type, so the inflated
    // row layout must contain all three.
    holder.alarmIcon = Utils.findRequiredViewAsType(source, R.id.alarmIcon, "field 'alarmIcon'", ImageView.class);
    holder.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    holder.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ScheduleDayAdapter.ViewHolder holder = this.holder;
    // Because holder is cleared first, a second unbind throws here.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.alarmIcon = null;
    holder.time = null;
    holder.subTitle = null;

    super.unbind();
  }
}
