/*
 * ButterKnife binding that runs the base-class bindings, then sets recyclerView from
 * R.id.recycler_view and fails if that view is absent; unbind clears the field before the base
 * bindings.
 */
package com.velretro.manoto.ui.episodes;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseActivity_ViewBinding;

public class EpisodeListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EpisodeListActivity target;

  public EpisodeListActivity_ViewBinding(EpisodeListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EpisodeListActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
