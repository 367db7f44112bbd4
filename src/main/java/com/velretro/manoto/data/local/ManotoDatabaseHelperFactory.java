package com.velretro.manoto.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import e.a.a_2;

/**
 * Every get() builds a new helper, then runs member injection on it before returning it.
 */
public final class ManotoDatabaseHelperFactory implements Factory<ManotoDatabaseHelper> {
  private final c.b_2<ManotoDatabaseHelper> membersInjector;

  private final a_2<Context> contextProvider;

  public ManotoDatabaseHelperFactory(
      c.b_2<ManotoDatabaseHelper> membersInjector,
      a_2<Context> contextProvider) {
    this.membersInjector = membersInjector;
    this.contextProvider = contextProvider;
  }

  @Override
  public ManotoDatabaseHelper get() {
    return MembersInjectors.injectMembers(
        membersInjector, new ManotoDatabaseHelper(contextProvider.get()));
  }

  public static Factory<ManotoDatabaseHelper> create(
      c.b_2<ManotoDatabaseHelper> membersInjector,
      a_2<Context> contextProvider) {
    return new ManotoDatabaseHelperFactory(membersInjector, contextProvider);
  }
}
