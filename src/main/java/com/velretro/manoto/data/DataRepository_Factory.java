/*
 * Holds one provider per DataRepository constructor parameter. In get it draws a value from each
 * and passes them in the constructor's order: API service, preferences, local store, event bus.
 */
package com.velretro.manoto.data;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.LocalDataStore;
import com.velretro.manoto.data.remote.ManotoApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds a new DataRepository on every get(); scoping is left to the caller.
 */
public final class DataRepository_Factory implements Factory<DataRepository> {
  private final Provider<ManotoApiService> apiServiceProvider;
  private final Provider<AppPreferences> preferencesProvider;
  private final Provider<LocalDataStore> localDataStoreProvider;
  private final Provider<EventBus> eventBusProvider;

  /**
   * The providers are only stored here; none is called until get runs.
   */
  public DataRepository_Factory(Provider<ManotoApiService> apiServiceProvider, Provider<AppPreferences> preferencesProvider,
                                Provider<LocalDataStore> localDataStoreProvider, Provider<EventBus> eventBusProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.preferencesProvider = preferencesProvider;
    this.localDataStoreProvider = localDataStoreProvider;
    this.eventBusProvider = eventBusProvider;
  }

  public static Factory<DataRepository> create(Provider<ManotoApiService> apiServiceProvider, Provider<AppPreferences> preferencesProvider,
                                               Provider<LocalDataStore> localDataStoreProvider, Provider<EventBus> eventBusProvider) {
    return new DataRepository_Factory(apiServiceProvider, preferencesProvider, localDataStoreProvider, eventBusProvider);
  }

  @Override
  public DataRepository get() {
    // Each call asks every provider once, so whether two repositories share a value depends on
    // each provider, not on this factory. Swapping two arguments would not compile, since all four
    // parameter types differ.
    return new DataRepository(apiServiceProvider.get(), preferencesProvider.get(), localDataStoreProvider.get(), eventBusProvider.get());
  }
}
