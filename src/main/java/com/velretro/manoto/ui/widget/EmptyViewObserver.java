/*
 * Adapter observer that has its RecyclerViewWithEmpty re-check the empty view on full changes,
 * insertions and removals, the events that can change the item count.
 */
package com.velretro.manoto.ui.widget;

import android.support.v7.widget.RecyclerView;

class EmptyViewObserver extends RecyclerView.AdapterDataObserver
{

	final RecyclerViewWithEmpty owner;

	EmptyViewObserver(RecyclerViewWithEmpty owner)
	{
		this.owner = owner;
	}

	@Override
	public void onChanged()
	{
		owner.updateEmptyState();
	}

	@Override
	public void onItemRangeInserted(final int positionStart, final int itemCount)
	{
		owner.updateEmptyState();
	}

	@Override
	public void onItemRangeRemoved(final int positionStart, final int itemCount)
	{
		owner.updateEmptyState();
	}
}
