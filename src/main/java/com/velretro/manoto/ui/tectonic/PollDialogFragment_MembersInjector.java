package com.velretro.manoto.ui.tectonic;

import c.b_2;

import com.velretro.manoto.data.local.ImageLoader;

import e.a.a_2;

/**
 * Injects the ImageLoader into PollDialogFragment.dataStore from a provider.
 */
public final class PollDialogFragment_MembersInjector
    implements b_2<PollDialogFragment> {
  private final a_2<ImageLoader> dataStoreProvider;

  public PollDialogFragment_MembersInjector(
      a_2<ImageLoader> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  public static b_2<PollDialogFragment> create(
      a_2<ImageLoader> dataStoreProvider) {
    return new PollDialogFragment_MembersInjector(dataStoreProvider);
  }

  @Override
  public void a(PollDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataStore = dataStoreProvider.get();
  }
}
