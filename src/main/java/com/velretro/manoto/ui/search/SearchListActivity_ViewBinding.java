/*
 * Binds the search screen's recycler view on top of the base activity bindings and releases it
 * later. The constructor looks up the required view and stores the target; unbind clears both once
 * and throws if it is called a second time.
 */
package com.velretro.manoto.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseActivity_ViewBinding;

public class SearchListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchListActivity target;

  

  public SearchListActivity_ViewBinding(SearchListActivity target, View view) {
    super(target, view);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
