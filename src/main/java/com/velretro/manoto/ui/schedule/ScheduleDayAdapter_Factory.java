/*
 * Supplies ScheduleDayAdapter objects to the dependency graph through its get method; the injector
 * passed to create is kept and reused on every adapter built.
 */
package com.velretro.manoto.ui.schedule;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Builds a new ScheduleDayAdapter on each get and then runs member injection on it.
 */
public final class ScheduleDayAdapter_Factory implements Factory<ScheduleDayAdapter> {
  private final MembersInjector<ScheduleDayAdapter> membersInjector;

  public ScheduleDayAdapter_Factory(MembersInjector<ScheduleDayAdapter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ScheduleDayAdapter get() {
    // MembersInjectors.injectMembers runs the injector on the adapter and returns that same
    // adapter.
    return MembersInjectors.injectMembers(membersInjector, new ScheduleDayAdapter());
  }

  public static Factory<ScheduleDayAdapter> create(MembersInjector<ScheduleDayAdapter> membersInjector) {
    return new ScheduleDayAdapter_Factory(membersInjector);
  }
}
