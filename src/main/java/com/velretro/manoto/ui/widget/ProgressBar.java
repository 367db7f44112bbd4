/*
 * Lets one private check decide, for every constructor, setVisibility and startAnimation call,
 * whether the platform progress bar is shown and animated.
 */
package com.velretro.manoto.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

/**
 * A progress bar that stays gone and skips its animations whenever
 * {@link #shouldHide()} returns true.
 */
public class ProgressBar extends android.widget.ProgressBar {
    public ProgressBar(Context context) {
        // Passes null attributes to the two-argument constructor, so the hide check runs on both
        // construction paths.
        this(context, null);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(shouldHide()? GONE: visibility);
    }

    @Override
    public void startAnimation(Animation animation) {
        if (!shouldHide()) {
            super.startAnimation(animation);
        }
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (shouldHide()) {
            setVisibility(GONE);
        }
    }

    /**
     * As written this returns false, so visibility and animations pass through unchanged.
     */
    private boolean shouldHide() {
        return false;
    }
}
