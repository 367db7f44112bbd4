package com.velretro.manoto.ui.ireporter;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Builds a new presenter with a fresh repository and preferences from the providers each time get
 * is called.
 */
public final class ReporterListPresenterFactory implements Factory<ReporterListPresenter> {
  private final c.b_2<ReporterListPresenter> membersInjector;

  private final e.a.a_2<DataRepository> repositoryProvider;

  private final e.a.a_2<AppPreferences> dataSourceProvider;

  public ReporterListPresenterFactory(c.b_2<ReporterListPresenter> membersInjector, e.a.a_2<DataRepository> repositoryProvider, e.a.a_2<AppPreferences> dataSourceProvider) {  
    this.membersInjector = membersInjector;
    this.repositoryProvider = repositoryProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ReporterListPresenter get() {  
    ReporterListPresenter presenter = new ReporterListPresenter(repositoryProvider.get(), dataSourceProvider.get());
    // Member injection runs after construction, so constructor arguments are ready before any
    // injected field is set.
    MembersInjectors.a(membersInjector, presenter);
    return presenter;
  }

  public static Factory<ReporterListPresenter> create(c.b_2<ReporterListPresenter> membersInjector, e.a.a_2<DataRepository> repositoryProvider, e.a.a_2<AppPreferences> dataSourceProvider) {  
    return new ReporterListPresenterFactory(membersInjector, repositoryProvider, dataSourceProvider);
  }
}
