/*
 * Starts an activity with a shared-element scene transition when the device runs Lollipop or later
 * and ApiConstants.debugEnabled is set; otherwise the activity starts without a transition. The
 * shared elements are the image, the text view, the play button on episode screens, and the system
 * status and navigation bar backgrounds when present.
 */
package com.velretro.manoto.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.velretro.manoto.R;
import com.velretro.manoto.data.ApiConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Misc UI helpers.
 */

public class TransitionUtils {
    public static void startActivityWithTransition(Activity parent, Intent intent, View imageView, View playButtonView, View textView, String imageTransition, boolean episodeScreen) {
        boolean lollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        // Both conditions are needed; getTransitionName, used below, only exists from Lollipop on.
        if (lollipop && ApiConstants.debugEnabled) {

            List<SimplePair<View, String>> list = new ArrayList<>();
            list.add(new SimplePair<>(imageView, imageTransition));
            // The play button is added only for episode screens and only when non-null, while the
            // image and text views are added without a null check.
            if (episodeScreen && playButtonView != null) {
                list.add(new SimplePair<>(playButtonView, parent.getString(R.string.shared_elem_play)));
            }
            list.add(new SimplePair<>(textView, parent.getString(R.string.shared_elem_tool)));

            // Add status bar toolbar and nav bar toolbar to the list
            View decor = parent.getWindow().getDecorView();
            // Each bar background is added under its own transition name and skipped when the
            // decor view has none.
            View statusBar = decor.findViewById(android.R.id.statusBarBackground);
            if (statusBar != null) {
                list.add(new SimplePair<>(statusBar, statusBar.getTransitionName()));
            }
            View navBar = decor.findViewById(android.R.id.navigationBarBackground);
            if (navBar != null) {
                list.add(new SimplePair<>(navBar, navBar.getTransitionName()));
            }

            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(parent, list.toArray(new SimplePair[list.size()]));
            ContextCompat.startActivity(parent, intent, options.toBundle());
        } else {
            parent.startActivity(intent);
        }
    }
}
