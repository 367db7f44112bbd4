/*
 * Looks up the fragment's recycler and empty view by id from its root view and clears both
 * references on unbind, which may run only once.
 */
package com.velretro.manoto.ui.myprogrammes;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.widget.RecyclerViewWithEmpty;

public class MyAlarmsFragment_ViewBinding implements Unbinder {
  private MyAlarmsFragment target;

  public MyAlarmsFragment_ViewBinding(MyAlarmsFragment target, View source) {
    this.target = target;

    // Throws if either id is absent or the view found has a different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewWithEmpty.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    MyAlarmsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
  }
}
