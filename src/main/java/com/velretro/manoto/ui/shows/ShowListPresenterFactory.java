/*
 * Builds ShowListPresenter instances for Dagger. Each get() pulls one value from each of the three
 * providers and passes them to the constructor. It then runs the members injector on the new
 * instance before returning it.
 */
package com.velretro.manoto.ui.shows;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.util.BaseUrlInterceptor;

import dagger.internal.MembersInjectors;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShowListPresenterFactory implements Factory<ShowListPresenter> {
  /**
   * Applied to every presenter after construction, so fields it fills are set later than the
   * constructor's arguments.
   */
  private final dagger.MembersInjector<ShowListPresenter> membersInjector;
  private final Provider<DataRepository> dataManagerProvider;
  private final Provider<AppPreferences> preferencesProvider;
  private final Provider<BaseUrlInterceptor> urlManagerProvider;

  public ShowListPresenterFactory(dagger.MembersInjector<ShowListPresenter> membersInjector, Provider<DataRepository> dataManagerProvider, Provider<AppPreferences> preferencesProvider, Provider<BaseUrlInterceptor> urlManagerProvider) {
    this.membersInjector = membersInjector;
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.urlManagerProvider = urlManagerProvider;
  }

  @Override
  public ShowListPresenter get() {
    // Providers are queried on every get(), so whether two presenters share a repository,
    // preferences or interceptor depends on those providers.
    ShowListPresenter instance = new ShowListPresenter(dataManagerProvider.get(), preferencesProvider.get(), urlManagerProvider.get());
    MembersInjectors.injectMembers(membersInjector, instance);
    return instance;
  }

  /**
   * Static wrapper around the constructor; no provider is queried until get() is called.
   */
  public static Factory<ShowListPresenter> create(dagger.MembersInjector<ShowListPresenter> membersInjector, Provider<DataRepository> dataManagerProvider, Provider<AppPreferences> preferencesProvider, Provider<BaseUrlInterceptor> urlManagerProvider) {
    return new ShowListPresenterFactory(membersInjector, dataManagerProvider, preferencesProvider, urlManagerProvider);
  }
}
