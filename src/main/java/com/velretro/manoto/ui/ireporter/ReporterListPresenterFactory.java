/*
 * Builds ReporterListPresenter instances. get pulls a DataRepository and an AppPreferences from
 * their providers, passes them to the constructor, then runs the members injector on the new
 * presenter before returning it.
 */
package com.velretro.manoto.ui.ireporter;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ReporterListPresenterFactory implements Factory<ReporterListPresenter> {
  private final dagger.MembersInjector<ReporterListPresenter> membersInjector;

  private final javax.inject.Provider<DataRepository> repositoryProvider;

  private final javax.inject.Provider<AppPreferences> dataSourceProvider;

  public ReporterListPresenterFactory(dagger.MembersInjector<ReporterListPresenter> membersInjector, javax.inject.Provider<DataRepository> repositoryProvider, javax.inject.Provider<AppPreferences> dataSourceProvider) {  
    this.membersInjector = membersInjector;
    this.repositoryProvider = repositoryProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ReporterListPresenter get() {  
    // Every get call builds a new presenter and asks both providers again; no instance is cached
    // here.
    ReporterListPresenter presenter = new ReporterListPresenter(repositoryProvider.get(), dataSourceProvider.get());
    // Injection runs after construction, so anything it sets is not yet there inside the
    // constructor.
    MembersInjectors.injectMembers(membersInjector, presenter);
    return presenter;
  }

  /**
   * Static entry point that wraps the constructor with the same arguments.
   */
  public static Factory<ReporterListPresenter> create(dagger.MembersInjector<ReporterListPresenter> membersInjector, javax.inject.Provider<DataRepository> repositoryProvider, javax.inject.Provider<AppPreferences> dataSourceProvider) {  
    return new ReporterListPresenterFactory(membersInjector, repositoryProvider, dataSourceProvider);
  }
}
