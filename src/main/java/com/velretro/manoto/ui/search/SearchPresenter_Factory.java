/*
 * Builds SearchPresenter instances for Dagger from a repository provider and a preferences
 * provider, then runs member injection on each new presenter. create() is the static way to
 * assemble the factory from its three inputs.
 */
package com.velretro.manoto.ui.search;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SearchPresenter_Factory implements Factory<SearchPresenter> {
  private final MembersInjector<SearchPresenter> membersInjector;

  private final Provider<DataRepository> repositoryProvider;

  private final Provider<AppPreferences> localStoreProvider;

  public SearchPresenter_Factory(
      MembersInjector<SearchPresenter> membersInjector,
      Provider<DataRepository> repositoryProvider,
      Provider<AppPreferences> localStoreProvider) {
    this.membersInjector = membersInjector;
    this.repositoryProvider = repositoryProvider;
    this.localStoreProvider = localStoreProvider;
  }

  @Override
  public SearchPresenter get() {
    // Each call builds a new presenter, fetching both dependencies from their providers at that
    // moment.
    return MembersInjectors.injectMembers(
            membersInjector,
            new SearchPresenter(repositoryProvider.get(), localStoreProvider.get()));
  }

  public static Factory<SearchPresenter> create(
      MembersInjector<SearchPresenter> membersInjector,
      Provider<DataRepository> repositoryProvider,
      Provider<AppPreferences> localStoreProvider) {
    return new SearchPresenter_Factory(membersInjector, repositoryProvider, localStoreProvider);
  }
}
