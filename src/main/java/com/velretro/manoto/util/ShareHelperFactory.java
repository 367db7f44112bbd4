/*
 * Dagger factory that resolves an ImageLoader from its provider on each get and builds a new
 * ShareHelper around it.
 */
package com.velretro.manoto.util;

import com.velretro.manoto.data.local.ImageLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the ShareHelper from the image loader provider.
 */
public final class ShareHelperFactory implements Factory<ShareHelper> {
  private final Provider<ImageLoader> imageLoaderProvider;

  public ShareHelperFactory(Provider<ImageLoader> imageLoaderProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public ShareHelper get() {
    return new ShareHelper(imageLoaderProvider.get());
  }

  /**
   * Equivalent to calling the constructor, but typed as the Factory interface.
   */
  public static Factory<ShareHelper> create(Provider<ImageLoader> imageLoaderProvider) {
    return new ShareHelperFactory(imageLoaderProvider);
  }
}
