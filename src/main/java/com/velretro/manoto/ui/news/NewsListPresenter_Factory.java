/*
 * Builds a NewsListPresenter for the dependency graph. get() draws a DataRepository and
 * AppPreferences from their providers and passes them to the constructor in that order. It then
 * runs the members injector on the new instance. Each get() call creates a new presenter, while
 * create() and the constructor only store the injector and providers.
 */
package com.velretro.manoto.ui.news;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class NewsListPresenter_Factory implements Factory<NewsListPresenter> {
  private final dagger.MembersInjector<NewsListPresenter> membersInjector;

  private final Provider<DataRepository> dataSourceProvider;

  private final Provider<AppPreferences> localStoreProvider;

  public NewsListPresenter_Factory(
      dagger.MembersInjector<NewsListPresenter> membersInjector,
      Provider<DataRepository> dataSourceProvider,
      Provider<AppPreferences> localStoreProvider) {
    this.membersInjector = membersInjector;
    this.dataSourceProvider = dataSourceProvider;
    this.localStoreProvider = localStoreProvider;
  }

  @Override
  public NewsListPresenter get() {
    // Constructor arguments are supplied first, so members injected afterwards find the repository
    // and local store already set.
    NewsListPresenter instance = new NewsListPresenter(dataSourceProvider.get(), localStoreProvider.get());
    MembersInjectors.injectMembers(membersInjector, instance);
    return instance;
  }

  public static Factory<NewsListPresenter> create(
      dagger.MembersInjector<NewsListPresenter> membersInjector,
      Provider<DataRepository> dataSourceProvider,
      Provider<AppPreferences> localStoreProvider) {
    return new NewsListPresenter_Factory(membersInjector, dataSourceProvider, localStoreProvider);
  }
}
