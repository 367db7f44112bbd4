package com.velretro.manoto.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;

import com.velretro.manoto.data.local.ImageLoader;
import com.velretro.manoto.ui.widget.AspectRatioImageView;
import com.velretro.manoto.util.PaletteColor;

import timber.log.Timber;

/**
 * An adapter that applies a palette to a view, based on image url.
 * This is achieved by sub-classes firing {@link #loadImage(Integer, String, AspectRatioImageView, RecyclerView.ViewHolder)} when
 * an image should be loaded. This ensures that the palette will automatically be cached and applied.
 * By implementing {@link #onPaletteReady(RecyclerView.ViewHolder)}, sub-classes can apply palette
 * based settings right when it becomes available.
 */
public abstract class PaletteAdapter<VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<VH> {

    // the amount of images we're caching palettes for
    private static final int MAX_CACHE_COUNT = 10;

    // A map of all palettes that we've detected
    private LruCache<Integer, PaletteColor> paletteCache;

    /**
     * Returns null until the first palette has been cached.
     */
    private PaletteColor getCachedPalette(Integer tag) {
        if (paletteCache == null) {
            return null;
        }

        return paletteCache.get(tag);
    }

    /**
     * The cache is created on first use and holds at most 10 entries, evicting the least recently
     * used. A null position is logged but never stored.
     */
    private void cachePalette(final Integer position, PaletteColor palette) {
        Timber.d("Setting palette with id %s, primary: %s", position, palette.getPrimaryColour());
        if (paletteCache == null) {
            paletteCache = new LruCache<>(MAX_CACHE_COUNT);
        }
        if (position != null) {
            paletteCache.put(position, palette);
        }
    }

    /**
     * Holders that are not PaletteViewHolder are ignored. The stale palette is cleared first so a
     * cached one for this position can apply before the image loads.
     */
    protected void loadImage(Integer position, String url, AspectRatioImageView ivHero, VH viewHolder) {
        if (!(viewHolder instanceof PaletteViewHolder)) {
            return;
        }

        final PaletteViewHolder paletteViewHolder = (PaletteViewHolder) viewHolder;

        paletteViewHolder.palette = null;
        applyPalette(position, null, viewHolder);

        ivHero.loadImage(url, new PaletteCallback(this, position, viewHolder));
    }

    /**
     * After we have loaded an image to the given view, and downloaded its palette, apply it
     * to the item itself
     */
    synchronized void applyPalette(final Integer position, final String imageUrl, final VH viewHolder) {
        // This runs in up to two passes. The first finds a palette in the cache or loads one. The
        // re-entry then caches it and calls onPaletteReady. With a null URL and no cache hit,
        // nothing happens.
        if (!(viewHolder instanceof PaletteViewHolder)) {
            return;
        }

        final PaletteViewHolder paletteViewHolder = (PaletteViewHolder) viewHolder;
        final Context context = paletteViewHolder.title.getContext();
        // Grab the cached palette if it exists to make this load quicker
        if (paletteViewHolder.palette != null) {
            cachePalette(position, paletteViewHolder.palette);
            onPaletteReady(viewHolder);
        } else {
            paletteViewHolder.palette = getCachedPalette(position);
            if (paletteViewHolder.palette == null) {
                if (imageUrl != null) {
                    ImageLoader.loadPalette(context, imageUrl, palette ->
                            {
                                // A holder rebound to another row meanwhile keeps the old image's
                                // palette off that row and out of the cache.
                                if (position != null && position != viewHolder.getAdapterPosition()) {
                                    return;
                                }
                                paletteViewHolder.palette = new PaletteColor(context, palette);
                                applyPalette(position, imageUrl, viewHolder);
                            }
                    );
                }
            } else {
                applyPalette(position, imageUrl, viewHolder);
            }
        }
    }

    /**
     * Called when the palette becomes available and has been applied to the view holder
     */
    protected abstract void onPaletteReady(final VH viewHolder);
}
