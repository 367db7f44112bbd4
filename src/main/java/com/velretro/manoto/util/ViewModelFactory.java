package com.velretro.manoto.util;

import com.velretro.manoto.data.local.ImageLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the AnalyticsTracker (the share helper) from the image loader provider.
 */
public final class ViewModelFactory implements Factory<AnalyticsTracker> {
  private final Provider<ImageLoader> imageLoaderProvider;

  public ViewModelFactory(Provider<ImageLoader> imageLoaderProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public AnalyticsTracker get() {
    return new AnalyticsTracker(imageLoaderProvider.get());
  }

  public static Factory<AnalyticsTracker> create(Provider<ImageLoader> imageLoaderProvider) {
    return new ViewModelFactory(imageLoaderProvider);
  }
}
