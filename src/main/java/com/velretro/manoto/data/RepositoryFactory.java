package com.velretro.manoto.data;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.util.CdnUrls;
import com.sybenor.android.sdk.TectonicSDKSample;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new PollRepository on every get() call, so nothing is cached here. Each dependency is
 * pulled from its provider at that moment rather than at construction.
 */
public final class RepositoryFactory implements Factory<PollRepository> {
  private final Provider<TectonicSDKSample> sdkProvider;
  private final Provider<AppPreferences> localSourceProvider;
  private final Provider<CdnUrls> utilProvider;

  public RepositoryFactory(Provider<TectonicSDKSample> sdkProvider, Provider<AppPreferences> localSourceProvider, Provider<CdnUrls> utilProvider) {
    this.sdkProvider = sdkProvider;
    this.localSourceProvider = localSourceProvider;
    this.utilProvider = utilProvider;
  }

  public static Factory<PollRepository> newInstance(Provider<TectonicSDKSample> sdkProvider, Provider<AppPreferences> localSourceProvider, Provider<CdnUrls> utilProvider) {
    return new RepositoryFactory(sdkProvider, localSourceProvider, utilProvider);
  }

  @Override
  public PollRepository get() {
    // The argument order must match the PollRepository constructor: SDK, then preferences, then
    // CDN URLs.
    return new PollRepository(sdkProvider.get(), localSourceProvider.get(), utilProvider.get());
  }
}
