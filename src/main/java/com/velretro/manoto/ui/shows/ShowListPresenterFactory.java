package com.velretro.manoto.ui.shows;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.util.BaseUrlInterceptor;

import dagger.internal.MembersInjectors;
import dagger.internal.b_2;

import e.a.a_2;

/**
 * Builds a ShowListPresenter from its three providers and then runs member injection on it.
 */
public final class ShowListPresenterFactory implements b_2<ShowListPresenter> {
  private final c.b_2<ShowListPresenter> membersInjector;
  private final a_2<DataRepository> dataManagerProvider;
  private final a_2<AppPreferences> preferencesProvider;
  private final a_2<BaseUrlInterceptor> urlManagerProvider;

  public ShowListPresenterFactory(c.b_2<ShowListPresenter> membersInjector, a_2<DataRepository> dataManagerProvider, a_2<AppPreferences> preferencesProvider, a_2<BaseUrlInterceptor> urlManagerProvider) {
    this.membersInjector = membersInjector;
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.urlManagerProvider = urlManagerProvider;
  }

  @Override
  public ShowListPresenter get() {
    // A fresh presenter is made on every get(), and each provider is asked again each time.
    ShowListPresenter instance = new ShowListPresenter(dataManagerProvider.get(), preferencesProvider.get(), urlManagerProvider.get());
    // Member injection runs only after construction, so fields set by it are unset inside the
    // constructor.
    MembersInjectors.a(membersInjector, instance);
    return instance;
  }

  public static b_2<ShowListPresenter> create(c.b_2<ShowListPresenter> membersInjector, a_2<DataRepository> dataManagerProvider, a_2<AppPreferences> preferencesProvider, a_2<BaseUrlInterceptor> urlManagerProvider) {
    return new ShowListPresenterFactory(membersInjector, dataManagerProvider, preferencesProvider, urlManagerProvider);
  }
}
