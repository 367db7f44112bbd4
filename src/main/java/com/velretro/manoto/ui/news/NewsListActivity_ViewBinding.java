/*
 * Binds the activity's RecyclerView by id after the base binding has bound its own views, and
 * clears the field again on unbind before the base class unbinds.
 */
package com.velretro.manoto.ui.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseActivity_ViewBinding;

/**
 * Generated class from Butter Knife.
 */
public class NewsListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewsListActivity activity;

  public NewsListActivity_ViewBinding(NewsListActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    // Fails when the id is missing or the view is not a RecyclerView, and includes the field
    // description in the message.
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NewsListActivity activity = this.activity;
    // A second unbind throws because activity was cleared on the first.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.recyclerView = null;

    super.unbind();
  }
}
