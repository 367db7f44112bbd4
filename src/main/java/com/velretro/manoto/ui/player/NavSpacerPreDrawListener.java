/*
 * Sizes the navigation spacer to the navigation bar height just before the first draw, then
 * unregisters itself so this happens once.
 */
package com.velretro.manoto.ui.player;

import android.view.ViewTreeObserver;

import com.velretro.manoto.util.UiUtils;

class NavSpacerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final NewsPlayerActivity activity;

    NavSpacerPreDrawListener(NewsPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        int h = UiUtils.getNavigationBarHeight(activity.getActivity());
        UiUtils.setViewSize(activity.navSpacer, -1, h);
        activity.navSpacer.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
