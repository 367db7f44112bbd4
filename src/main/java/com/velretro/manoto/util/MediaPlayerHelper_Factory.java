/*
 * Dagger factory that resolves an AppPreferences from its provider on each get and wraps it in a
 * new MediaPlayerHelper, so no helper is shared between calls.
 */
package com.velretro.manoto.util;

import com.velretro.manoto.data.local.AppPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new MediaPlayerHelper on every get().
 */
public final class MediaPlayerHelper_Factory implements Factory<MediaPlayerHelper> {
  private final Provider<AppPreferences> appPreferencesProvider;

  public MediaPlayerHelper_Factory(Provider<AppPreferences> appPreferencesProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
  }

  /**
   * Equivalent to calling the constructor, but typed as the Factory interface.
   */
  public static Factory<MediaPlayerHelper> create(Provider<AppPreferences> appPreferencesProvider) {
    return new MediaPlayerHelper_Factory(appPreferencesProvider);
  }

  @Override
  public MediaPlayerHelper get() {
    return new MediaPlayerHelper(appPreferencesProvider.get());
  }
}
