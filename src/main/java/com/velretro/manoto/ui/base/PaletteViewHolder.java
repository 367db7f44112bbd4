package com.velretro.manoto.ui.base;

import android.view.View;

import com.velretro.manoto.util.PaletteColor;

/**
 * An view holder that holds data about a palette associated with it's itemView
 */
public class PaletteViewHolder extends BaseViewHolder {

    /**
     * Null until a palette is found for the current binding. loadImage resets it on each load.
     */
    public PaletteColor palette;

    public PaletteViewHolder(View itemView) {
        super(itemView);
    }
}
