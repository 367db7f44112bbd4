/*
 * Binds the fragment's recycler view and empty-state text view from the inflated layout, throwing
 * if either id is missing or of another type. unbind clears the stored fragment first, so calling
 * it twice throws. It then nulls both fields, so the fragment stops holding those views.
 */
package com.velretro.manoto.ui.schedule;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.widget.RecyclerViewWithEmpty;

public class ScheduleDayFragment_ViewBinding implements Unbinder {
  private ScheduleDayFragment target;

  public ScheduleDayFragment_ViewBinding(ScheduleDayFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewWithEmpty.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    ScheduleDayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
  }
}
