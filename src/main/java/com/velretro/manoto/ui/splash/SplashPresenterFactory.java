/*
 * Builds SplashPresenter instances. Each get() takes a repository and preferences from their
 * providers, constructs the presenter, and then applies the members injector to it before
 * returning it.
 */
package com.velretro.manoto.ui.splash;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;

import dagger.internal.MembersInjectors;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashPresenterFactory implements Factory<SplashPresenter> {
  private final dagger.MembersInjector<SplashPresenter> membersInjector;
  private final Provider<DataRepository> dataManagerProvider;
  private final Provider<AppPreferences> preferencesProvider;

  public SplashPresenterFactory(dagger.MembersInjector<SplashPresenter> membersInjector, Provider<DataRepository> dataManagerProvider, Provider<AppPreferences> preferencesProvider) {
    this.membersInjector = membersInjector;
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SplashPresenter get() {
    // Providers are queried on every get(), so any sharing of dependencies is decided by the
    // providers.
    SplashPresenter instance = new SplashPresenter(dataManagerProvider.get(), preferencesProvider.get());
    MembersInjectors.injectMembers(membersInjector, instance);
    return instance;
  }

  /**
   * Static wrapper around the constructor; nothing is resolved until get() is called.
   */
  public static Factory<SplashPresenter> create(dagger.MembersInjector<SplashPresenter> membersInjector, Provider<DataRepository> dataManagerProvider, Provider<AppPreferences> preferencesProvider) {
    return new SplashPresenterFactory(membersInjector, dataManagerProvider, preferencesProvider);
  }
}
