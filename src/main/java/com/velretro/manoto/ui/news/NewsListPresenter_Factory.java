package com.velretro.manoto.ui.news;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import e.a.a_2;

public final class NewsListPresenter_Factory implements Factory<NewsListPresenter> {
  private final c.b_2<NewsListPresenter> membersInjector;

  private final a_2<DataRepository> dataSourceProvider;

  private final a_2<AppPreferences> localStoreProvider;

  public NewsListPresenter_Factory(
      c.b_2<NewsListPresenter> membersInjector,
      a_2<DataRepository> dataSourceProvider,
      a_2<AppPreferences> localStoreProvider) {
    this.membersInjector = membersInjector;
    this.dataSourceProvider = dataSourceProvider;
    this.localStoreProvider = localStoreProvider;
  }

  /**
   * Returns a new presenter on every call: built with the repository and preferences, then
   * member-injected.
   */
  @Override
  public NewsListPresenter get() {
    NewsListPresenter instance = new NewsListPresenter(dataSourceProvider.get(), localStoreProvider.get());
    MembersInjectors.injectMembers(membersInjector, instance);
    return instance;
  }

  public static Factory<NewsListPresenter> create(
      c.b_2<NewsListPresenter> membersInjector,
      a_2<DataRepository> dataSourceProvider,
      a_2<AppPreferences> localStoreProvider) {
    return new NewsListPresenter_Factory(membersInjector, dataSourceProvider, localStoreProvider);
  }
}
