/*
 * Looks up the view with id recycler_view in the given root, checks that it is a RecyclerView and
 * stores it in the activity's recyclerView field. unbind clears that field and then the base
 * class's bindings.
 */
package com.velretro.manoto.ui.ireporter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseActivity_ViewBinding;

public class ReporterListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ReporterListActivity activity;

  public ReporterListActivity_ViewBinding(ReporterListActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReporterListActivity activity = this.activity;
    // Unbinding twice throws, because the first call nulls the stored activity.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.recyclerView = null;

    super.unbind();
  }
}
