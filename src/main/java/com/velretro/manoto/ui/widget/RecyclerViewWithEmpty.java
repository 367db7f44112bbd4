/*
 * RecyclerView that switches between itself and a separate empty view: an observer on the current
 * adapter calls updateEmptyState, which shows the empty view and hides the list when the adapter
 * has no items.
 */
package com.velretro.manoto.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewWithEmpty extends RecyclerView {

	public RecyclerViewWithEmpty(Context context) {
		super(context);
	}

	public RecyclerViewWithEmpty(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private final AdapterDataObserver adapterObserver = new EmptyViewObserver(this);

	private View emptyView;

	void updateEmptyState() {
		// Nothing changes until both an empty view and an adapter are set.
		if (emptyView != null && getAdapter() != null) {
			final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
			emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
			setVisibility(emptyViewVisible ? GONE : VISIBLE);
		}
	}

	@Override
	public void setAdapter(Adapter adapter) {
		final Adapter oldAdapter = getAdapter();
		// Unregister first so a replaced adapter no longer drives this view.
		if (oldAdapter != null) {
			oldAdapter.unregisterAdapterDataObserver(adapterObserver);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerAdapterDataObserver(adapterObserver);
		}

		updateEmptyState();
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		updateEmptyState();
	}
}
