/*
 * Hides the keyboard whenever a touch starts on the results list, and returns false so the
 * RecyclerView and its rows still receive every event.
 */
package com.velretro.manoto.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.velretro.manoto.util.UiUtils;

class SearchTouchListener extends RecyclerView.SimpleOnItemTouchListener {
    final SearchListActivity activity;

    SearchTouchListener(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            UiUtils.hideKeyboard(activity.getActivity());
        }
        return false;
    }
}
