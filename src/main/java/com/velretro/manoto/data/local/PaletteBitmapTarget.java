/*
 * Glide target that turns a loaded Bitmap into a Palette and passes it to the callback.
 */
package com.velretro.manoto.data.local;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import timber.log.Timber;

final class PaletteBitmapTarget extends SimpleTarget<Bitmap> {
    final ImageLoader.PaletteCallback callback;
    PaletteBitmapTarget(ImageLoader.PaletteCallback paletteCallback) {
        callback = paletteCallback;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        // Generation runs synchronously inside this callback. Any Throwable from generation or
        // from the callback is logged and not rethrown, so after a failure onPaletteReady may
        // never be called.
        try {
            Palette p = Palette.from(bitmap).generate();
            callback.onPaletteReady(p);
        } catch (Throwable t) {
            Timber.w(t, "Error loading palette");
        }
    }
}
