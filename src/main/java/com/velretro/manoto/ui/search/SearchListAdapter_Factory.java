/*
 * Creates SearchListAdapter instances for Dagger. Each get() builds a new adapter with its
 * no-argument constructor and runs the members injector over it before returning it.
 */
package com.velretro.manoto.ui.search;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SearchListAdapter_Factory implements Factory<SearchListAdapter> {
  private final MembersInjector<SearchListAdapter> membersInjector;

  public SearchListAdapter_Factory(MembersInjector<SearchListAdapter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public SearchListAdapter get() {
    return MembersInjectors.injectMembers(membersInjector, new SearchListAdapter());
  }

  public static Factory<SearchListAdapter> create(MembersInjector<SearchListAdapter> membersInjector) {
    return new SearchListAdapter_Factory(membersInjector);
  }
}
