/*
 * Adds the type icon to the base view holder bindings for a search result row. The constructor
 * finds the required ImageView in the row view. unbind nulls that icon and the stored target
 * before the base unbind runs, and a second unbind throws IllegalStateException.
 */
package com.velretro.manoto.ui.search;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseViewHolder_ViewBinding;

public class SearchListAdapter$SearchResultsViewHolder_ViewBinding extends BaseViewHolder_ViewBinding {
  private SearchListAdapter.SearchResultsViewHolder target;

  

  public SearchListAdapter$SearchResultsViewHolder_ViewBinding(SearchListAdapter.SearchResultsViewHolder target, View view) {
    super(target, view);

    this.target = target;

    target.typeIcon = Utils.findRequiredViewAsType(view, R.id.typeIcon, "field 'typeIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchListAdapter.SearchResultsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeIcon = null;

    super.unbind();
  }
}
