/*
 * Pre-draw listener that sets a view's top padding to the status bar height and cancels frames
 * until the padding matches, then unregisters itself. Because it checks before adjusting, it also
 * ends at once when the padding is already correct.
 */
package com.velretro.manoto.util;

import android.view.View;
import android.view.ViewTreeObserver;

final class StatusBarPadListener implements ViewTreeObserver.OnPreDrawListener {
    final View root;
    final View paddedView;

    StatusBarPadListener(View root, View paddedView) {
        this.root = root;
        this.paddedView = paddedView;
    }

    @Override
    public boolean onPreDraw() {
        int statusBarHeight = UiUtils.getStatusBarHeight(root.getContext());
        int currentPadding = paddedView.getPaddingTop();
        if (statusBarHeight == currentPadding) {
            paddedView.getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
        UiUtils.setPaddingSide(paddedView, statusBarHeight, 3);
        // Returning false cancels this frame; the next pre-draw pass sees the new padding,
        // matches, and removes the listener.
        return false;
    }
}
