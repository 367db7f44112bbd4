/*
 * Builds SchedulePresenter instances for Dagger. Each get() pulls a repository and a preferences
 * object from the two providers, constructs the presenter with them, then runs the members
 * injector over it before returning it. create() is the static way to wire the three inputs into a
 * new factory.
 */
package com.velretro.manoto.ui.schedule;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SchedulePresenter_Factory implements Factory<SchedulePresenter> {
  private final MembersInjector<SchedulePresenter> membersInjector;

  private final Provider<DataRepository> repositoryProvider;

  private final Provider<AppPreferences> localStoreProvider;

  public SchedulePresenter_Factory(
      MembersInjector<SchedulePresenter> membersInjector,
      Provider<DataRepository> repositoryProvider,
      Provider<AppPreferences> localStoreProvider) {
    this.membersInjector = membersInjector;
    this.repositoryProvider = repositoryProvider;
    this.localStoreProvider = localStoreProvider;
  }

  @Override
  public SchedulePresenter get() {
    // The constructor runs first and member injection second, so injected fields are set only
    // after the constructor has finished.
    return MembersInjectors.injectMembers(
            membersInjector,
            new SchedulePresenter(repositoryProvider.get(), localStoreProvider.get()));
  }

  public static Factory<SchedulePresenter> create(
      MembersInjector<SchedulePresenter> membersInjector,
      Provider<DataRepository> repositoryProvider,
      Provider<AppPreferences> localStoreProvider) {
    return new SchedulePresenter_Factory(membersInjector, repositoryProvider, localStoreProvider);
  }
}
