/*
 * Item decoration that, from adapter position startPosition on, leaves an 8 dp gap below each item
 * and draws a 1 dp line across that gap's top, inset 8 dp on the left; the last item always gets
 * only the 1 dp gap.
 */
package com.velretro.manoto.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velretro.manoto.R;
import com.velretro.manoto.util.UiUtils;

public class SpacedDividerDecoration extends RecyclerView.ItemDecoration {

	private int lastItemOffset = UiUtils.dpToPx(1);
	private int itemOffset = UiUtils.dpToPx(8);

	private Paint dividerPaint;
	private int leftInset = UiUtils.dpToPx(8);
	private int startPosition;

	public SpacedDividerDecoration(int startPosition) {
		this.startPosition = startPosition;

	}

	private boolean shouldDecorate(int index) {
		return index >= startPosition;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		final int index = parent.getChildAdapterPosition(view);
		// Items before startPosition get no gap; with startPosition 2, positions 0 and 1 sit
		// flush.
		final int offset = shouldDecorate(index) ? itemOffset : 0;

		final boolean last = index == parent.getAdapter().getItemCount() - 1;

		outRect.set(0, 0, 0, last ? lastItemOffset : offset);
	}

	@Override
	public void onDrawOver(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
		super.onDrawOver(c, parent, state);

		// The paint is built lazily because the colour needs the parent's resources.
		if (dividerPaint == null) {
			dividerPaint = new Paint();
			dividerPaint.setColor(parent.getResources().getColor(R.color.div));
		}

		for (int i = 0; i < parent.getChildCount(); i++) {
			final View child = parent.getChildAt(i);
			final int index = parent.getChildAdapterPosition(child);
			if (shouldDecorate(index)) {
				final float y = child.getY() + child.getHeight();

				// The line height reuses lastItemOffset, so it fills the last item's 1 dp gap
				// exactly.
				c.drawRect(leftInset, y, c.getWidth(), y + lastItemOffset, dividerPaint);
			}

		}

	}
}
