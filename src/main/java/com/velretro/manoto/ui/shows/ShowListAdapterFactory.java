/*
 * Dagger factory for ShowListAdapter. get resolves an AppPreferences from the provider and passes
 * it to the constructor. It then gives the new adapter to the members injector for field injection
 * and returns that same instance.
 */
package com.velretro.manoto.ui.shows;

import com.velretro.manoto.data.local.AppPreferences;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds a new ShowListAdapter on each get and then runs member injection on it.
 */
public final class ShowListAdapterFactory implements Factory<ShowListAdapter> {
  private final MembersInjector<ShowListAdapter> membersInjector;
  private final Provider<AppPreferences> preferencesProvider;

  /**
   * Both providers are only stored here; nothing is resolved until get runs.
   */
  public ShowListAdapterFactory(MembersInjector<ShowListAdapter> membersInjector, Provider<AppPreferences> preferencesProvider) {
    this.membersInjector = membersInjector;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ShowListAdapter get() {
    return MembersInjectors.injectMembers(membersInjector, new ShowListAdapter(preferencesProvider.get()));
  }

  /**
   * Equivalent to calling the constructor, but typed as the Factory interface.
   */
  public static Factory<ShowListAdapter> create(MembersInjector<ShowListAdapter> membersInjector, Provider<AppPreferences> preferencesProvider) {
    return new ShowListAdapterFactory(membersInjector, preferencesProvider);
  }
}
