package com.velretro.manoto.data.local;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.a.c_2;
import com.bumptech.glide.request.b.g_2;

import h.a.b_2;

/**
 * Glide target that builds a Palette from the loaded bitmap and hands it to the callback.
 */
final class PaletteBitmapTarget extends g_2<Bitmap> {
    final ImageLoader.PaletteCallback callback;
    PaletteBitmapTarget(ImageLoader.PaletteCallback paletteCallback) {
        callback = paletteCallback;
    }

    @Override
    public void a(Bitmap bitmap, c_2<? super Bitmap> animation) {
        // Any failure, including one thrown by the callback, is logged and swallowed, so the
        // callback may never be called.
        try {
            Palette p = Palette.from(bitmap).generate();
            callback.onPaletteReady(p);
        } catch (Throwable t) {
            b_2.c(t, "Error loading palette");
        }
    }
}
