/*
 * Dagger factory that builds a new ImageLoader on every get(), reading AppPreferences from its
 * provider each time.
 */
package com.velretro.manoto.data.local;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageLoaderFactory implements Factory<ImageLoader> {
  private final Provider<AppPreferences> providerOfServerConfig;

  public ImageLoaderFactory(Provider<AppPreferences> providerOfServerConfig) {
    this.providerOfServerConfig = providerOfServerConfig;
  }

  public static Factory<ImageLoader> create(Provider<AppPreferences> providerOfServerConfig) {
    return new ImageLoaderFactory(providerOfServerConfig);
  }

  @Override
  public ImageLoader get() {
    return new ImageLoader(providerOfServerConfig.get());
  }
}
