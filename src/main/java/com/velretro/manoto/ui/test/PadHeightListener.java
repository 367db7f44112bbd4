/*
 * Keeps a view's top padding equal to the status bar height on each pre-draw pass. When the
 * padding already matches, the listener removes itself and lets the frame draw. Otherwise it sets
 * the padding through UiUtils.setPaddingSide and returns false, which cancels this frame so the
 * next pass checks again.
 */
package com.velretro.manoto.ui.test;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.velretro.manoto.util.UiUtils;

import timber.log.Timber;

class PadHeightListener implements ViewTreeObserver.OnPreDrawListener {
    final TestVideoActivity activity;
    final View view;

    PadHeightListener(TestVideoActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        Context context = activity.getActivity();
        int statusBarHeight = UiUtils.getStatusBarHeight(context);
        int padTop = view.getPaddingTop();
        if (statusBarHeight == padTop) {
            Timber.d("Status: correct pad height: %s", statusBarHeight);
            // Removing itself here keeps the check from running on every later frame.
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        } else {
            Timber.d("Status: correcting pad height from %s to %s", padTop, statusBarHeight);
            UiUtils.setPaddingSide(view, statusBarHeight, 3);
            return false;
        }
    }
}
