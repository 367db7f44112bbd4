package com.velretro.manoto.ui.base;

import android.support.v7.widget.RecyclerView;

import com.velretro.manoto.data.local.ImageLoader;

import timber.log.Timber;

/**
 * A callback that applies palette settings for the image that was just loaded
 */
class PaletteCallback implements ImageLoader.ImageLoadCallback {

    /**
     * Carries the adapter, position and holder from the image request to its result.
     */
    final PaletteAdapter adapter;
    final Integer position;
    final RecyclerView.ViewHolder viewHolder;

    PaletteCallback(PaletteAdapter adapter, Integer position, RecyclerView.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onLoaded(String url, boolean isThumbnail) {
        // Only the full-size image, from the cache or not, triggers a palette pass.
        if (!isThumbnail) {
            adapter.applyPalette(position, url, viewHolder);
        }
    }

    @Override
    public void onError(Exception e) {
        // Failures are only logged, and the holder keeps whatever palette it had.
        Timber.w(e, "An error occurred setting up image and palette");
    }
}
