/*
 * Binds ScheduleActivity's view pager and tab layout from the inflated view after the base binding
 * has set its own fields. On unbind it clears them again before handing back to the base.
 * findRequiredViewAsType throws if either id is missing or holds another view type.
 */
package com.velretro.manoto.ui.schedule;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseActivity_ViewBinding;

public class ScheduleActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ScheduleActivity target;

  public ScheduleActivity_ViewBinding(ScheduleActivity target, View source) {
    super(target, source);
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ScheduleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabs = null;

    super.unbind();
  }
}
