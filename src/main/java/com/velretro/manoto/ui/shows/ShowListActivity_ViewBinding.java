/*
 * Binds ShowListActivity's recycler_view into its recyclerView field after the base binding has
 * run, throwing if the id is missing or not a RecyclerView. unbind nulls the field and the stored
 * activity before the base unbind, so a second unbind throws.
 */
package com.velretro.manoto.ui.shows;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseActivity_ViewBinding;

/**
 * Generated class from Butter Knife.
 */
public class ShowListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ShowListActivity activity;

  public ShowListActivity_ViewBinding(ShowListActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShowListActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.recyclerView = null;

    super.unbind();
  }
}
