/*
 * Derives four colours from a Palette once, in the constructor, and keeps them final. Each colour
 * falls back to an app colour resource when the palette lacks the matching swatch. Static helpers
 * fade a view's background between two colours where the platform supports ARGB animation.
 */
package com.velretro.manoto.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.v7.graphics.Palette;
import android.view.View;

import com.velretro.manoto.R;

/**
 * Screen colours taken from an image's palette, falling back to the app colours where the palette
 * has no such swatch.
 */
public class PaletteColor {

    private final int primaryColour;
    private final int primaryDarkColour;
    private final int primaryTextColour;
    private final int accentColour;

    public PaletteColor(Context context, Palette palette) {
        // Palette's get…Color methods return the given default when their swatch is missing, so
        // these fields always hold a colour.
        primaryColour = palette.getVibrantColor(UiUtils.getColor(R.color.primary, context));
        primaryDarkColour = palette.getDarkVibrantColor(UiUtils.getColor(R.color.primary_dark, context));
        accentColour = palette.getLightVibrantColor(UiUtils.getColor(R.color.accent, context));
        Palette.Swatch vibrant = palette.getVibrantSwatch();
        // The text colour comes from the same vibrant swatch as primaryColour, so it is chosen to
        // read on it. Without that swatch, both fall back to app colours.
        primaryTextColour = vibrant != null ? vibrant.getTitleTextColor() : UiUtils.getColor(R.color.light_text, context);
    }

    public int getPrimaryColour() {
        return primaryColour;
    }

    public int getPrimaryDarkColour() {
        return primaryDarkColour;
    }

    public int getPrimaryTextColour() {
        return primaryTextColour;
    }

    public int getAccentColour() {
        return accentColour;
    }

    /** Colour animation (ValueAnimator.ofArgb) needs Lollipop. */
    public static boolean canAnimateColours() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Fades the view's background from one colour to the other. */
    public static void animateColour(View view, int fromColour, int toColour, int durationMs) {
        // ValueAnimator.ofArgb exists only from Lollipop, so this must run only when
        // canAnimateColours is true.
        ValueAnimator animator = ValueAnimator.ofArgb(fromColour, toColour);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new BackgroundColorUpdater(view));
        animator.start();
    }
}
