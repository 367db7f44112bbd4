package com.velretro.manoto.ui.tectonic;

import dagger.MembersInjector;

import com.velretro.manoto.data.local.ImageLoader;

import javax.inject.Provider;

/**
 * Injects the ImageLoader into PollDialogFragment.dataStore from a provider.
 */
public final class PollDialogFragment_MembersInjector
    implements MembersInjector<PollDialogFragment> {
  private final Provider<ImageLoader> dataStoreProvider;

  public PollDialogFragment_MembersInjector(
      Provider<ImageLoader> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  public static MembersInjector<PollDialogFragment> create(
      Provider<ImageLoader> dataStoreProvider) {
    return new PollDialogFragment_MembersInjector(dataStoreProvider);
  }

  @Override
  public void injectMembers(PollDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataStore = dataStoreProvider.get();
  }
}
