/*
 * Supplies LocalDataStore to dependency injection: each get() takes a ManotoDatabaseHelper from
 * the provider and builds a new store, and create() wraps a provider in a new factory.
 */
package com.velretro.manoto.data.local;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalDataStoreFactory implements Factory<LocalDataStore> {
  private final Provider<ManotoDatabaseHelper> databaseHelperProvider;

  public LocalDataStoreFactory(Provider<ManotoDatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public LocalDataStore get() {
    return new LocalDataStore(databaseHelperProvider.get());
  }

  public static Factory<LocalDataStore> create(Provider<ManotoDatabaseHelper> databaseHelperProvider) {
    return new LocalDataStoreFactory(databaseHelperProvider);
  }
}
