package com.velretro.manoto.data.local;

import dagger.internal.Factory;

import e.a.a_2;

/**
 * Builds a new LocalDataStore on every get(); any scoping is left to the caller.
 */
public final class LocalDataStoreFactory implements Factory<LocalDataStore> {
  private final a_2<ManotoDatabaseHelper> databaseHelperProvider;

  public LocalDataStoreFactory(a_2<ManotoDatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public LocalDataStore get() {
    return new LocalDataStore(databaseHelperProvider.get());
  }

  public static Factory<LocalDataStore> create(a_2<ManotoDatabaseHelper> databaseHelperProvider) {
    return new LocalDataStoreFactory(databaseHelperProvider);
  }
}
