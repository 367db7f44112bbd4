package com.velretro.manoto.data.local;

import dagger.internal.Factory;

import e.a.a_2;

/**
 * Factory that builds a new ImageLoader on each get, from the current provided preferences.
 */
public final class ImageLoaderFactory implements Factory<ImageLoader> {
  private final a_2<AppPreferences> providerOfServerConfig;

  public ImageLoaderFactory(a_2<AppPreferences> providerOfServerConfig) {
    this.providerOfServerConfig = providerOfServerConfig;
  }

  public static Factory<ImageLoader> create(a_2<AppPreferences> providerOfServerConfig) {
    return new ImageLoaderFactory(providerOfServerConfig);
  }

  @Override
  public ImageLoader get() {
    return new ImageLoader(providerOfServerConfig.get());
  }
}
