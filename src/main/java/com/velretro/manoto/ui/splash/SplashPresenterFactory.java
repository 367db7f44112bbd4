package com.velretro.manoto.ui.splash;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;

import dagger.internal.MembersInjectors;
import dagger.internal.b_2;

import e.a.a_2;

/**
 * Builds a SplashPresenter from its two providers and then runs member injection on it.
 */
public final class SplashPresenterFactory implements b_2<SplashPresenter> {
  private final c.b_2<SplashPresenter> membersInjector;
  private final a_2<DataRepository> dataManagerProvider;
  private final a_2<AppPreferences> preferencesProvider;

  public SplashPresenterFactory(c.b_2<SplashPresenter> membersInjector, a_2<DataRepository> dataManagerProvider, a_2<AppPreferences> preferencesProvider) {
    this.membersInjector = membersInjector;
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SplashPresenter get() {
    // A new presenter is created on each get().
    SplashPresenter instance = new SplashPresenter(dataManagerProvider.get(), preferencesProvider.get());
    MembersInjectors.a(membersInjector, instance);
    return instance;
  }

  public static b_2<SplashPresenter> create(c.b_2<SplashPresenter> membersInjector, a_2<DataRepository> dataManagerProvider, a_2<AppPreferences> preferencesProvider) {
    return new SplashPresenterFactory(membersInjector, dataManagerProvider, preferencesProvider);
  }
}
