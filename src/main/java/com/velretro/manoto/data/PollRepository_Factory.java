/*
 * Hands out a new PollRepository on each get, built from an SDK, preferences and CDN URLs drawn
 * from their providers at that moment. Unlike the other factories here, its static method is named
 * newInstance and returns the factory, not a repository.
 */
package com.velretro.manoto.data;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.util.CdnUrls;
import com.sybenor.android.sdk.TectonicSDKSample;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PollRepository_Factory implements Factory<PollRepository> {
  private final Provider<TectonicSDKSample> sdkProvider;
  private final Provider<AppPreferences> preferencesProvider;
  private final Provider<CdnUrls> cdnUrlsProvider;

  public PollRepository_Factory(Provider<TectonicSDKSample> sdkProvider, Provider<AppPreferences> preferencesProvider, Provider<CdnUrls> cdnUrlsProvider) {
    this.sdkProvider = sdkProvider;
    this.preferencesProvider = preferencesProvider;
    this.cdnUrlsProvider = cdnUrlsProvider;
  }

  public static Factory<PollRepository> newInstance(Provider<TectonicSDKSample> sdkProvider, Provider<AppPreferences> preferencesProvider, Provider<CdnUrls> cdnUrlsProvider) {
    return new PollRepository_Factory(sdkProvider, preferencesProvider, cdnUrlsProvider);
  }

  @Override
  public PollRepository get() {
    // Whether repositories share one SDK depends on how the SDK provider is scoped.
    return new PollRepository(sdkProvider.get(), preferencesProvider.get(), cdnUrlsProvider.get());
  }
}
