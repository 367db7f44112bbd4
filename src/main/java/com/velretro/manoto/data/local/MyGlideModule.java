/*
 * Glide module that registers no components and asks Glide to prefer ARGB_8888 bitmaps, which use
 * four bytes per pixel and keep full colour with alpha.
 */
package com.velretro.manoto.data.local;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.load.DecodeFormat;

public class MyGlideModule implements GlideModule {
  @Override public void registerComponents(Context context, Glide glide) {
    // nothing for now
  }

  @Override public void applyOptions(Context context, GlideBuilder builder) {
    builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
  }
}
