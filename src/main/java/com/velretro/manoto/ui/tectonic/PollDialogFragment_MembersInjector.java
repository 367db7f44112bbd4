/*
 * Each injectMembers call asks the provider again, so whether fragments share one ImageLoader
 * depends only on how the provider is scoped. create is a static alternative to the constructor
 * and takes the same provider.
 */
package com.velretro.manoto.ui.tectonic;

import dagger.MembersInjector;

import com.velretro.manoto.data.local.ImageLoader;

import javax.inject.Provider;

/**
 * Injects the ImageLoader into PollDialogFragment.imageLoader from a provider.
 */
public final class PollDialogFragment_MembersInjector
    implements MembersInjector<PollDialogFragment> {
  private final Provider<ImageLoader> imageLoaderProvider;

  public PollDialogFragment_MembersInjector(
      Provider<ImageLoader> imageLoaderProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<PollDialogFragment> create(
      Provider<ImageLoader> imageLoaderProvider) {
    return new PollDialogFragment_MembersInjector(imageLoaderProvider);
  }

  @Override
  public void injectMembers(PollDialogFragment instance) {
    // A null target fails at once with a NullPointerException, before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.imageLoader = imageLoaderProvider.get();
  }
}
