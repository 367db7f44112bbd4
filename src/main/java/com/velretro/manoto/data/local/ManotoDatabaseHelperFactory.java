/*
 * Builds ManotoDatabaseHelper for dependency injection: each get() takes a Context from the
 * provider, constructs a new helper and passes it through the members injector before returning
 * it. The static create() wraps both arguments in a new factory.
 */
package com.velretro.manoto.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ManotoDatabaseHelperFactory implements Factory<ManotoDatabaseHelper> {
  private final dagger.MembersInjector<ManotoDatabaseHelper> membersInjector;

  private final Provider<Context> contextProvider;

  public ManotoDatabaseHelperFactory(
      dagger.MembersInjector<ManotoDatabaseHelper> membersInjector,
      Provider<Context> contextProvider) {
    this.membersInjector = membersInjector;
    this.contextProvider = contextProvider;
  }

  @Override
  public ManotoDatabaseHelper get() {
    return MembersInjectors.injectMembers(
        membersInjector, new ManotoDatabaseHelper(contextProvider.get()));
  }

  public static Factory<ManotoDatabaseHelper> create(
      dagger.MembersInjector<ManotoDatabaseHelper> membersInjector,
      Provider<Context> contextProvider) {
    return new ManotoDatabaseHelperFactory(membersInjector, contextProvider);
  }
}
