package com.velretro.manoto.ui.ireporter;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.ui.base.BaseActivityMembersInjector;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;

/**
 * Fills the base activity's injected members, then the presenter and adapter, from their
 * providers.
 */
public final class ReporterListActivityMembersInjector implements c.b_2<ReporterListActivity> {
  private final e.a.a_2<AppPreferences> dataSourceProvider;

  private final e.a.a_2<DownloadController> preferencesProvider;

  private final e.a.a_2<org.greenrobot.eventbus.e_2> eventBusProvider;

  private final e.a.a_2<LanternController> utilsProvider;

  private final e.a.a_2<CastHelper> castProvider;

  private final e.a.a_2<ReporterListPresenter> presenterProvider;

  private final e.a.a_2<ReporterProjectAdapter> adapterProvider;

  public ReporterListActivityMembersInjector(e.a.a_2<AppPreferences> dataSourceProvider, e.a.a_2<DownloadController> preferencesProvider, e.a.a_2<org.greenrobot.eventbus.e_2> eventBusProvider, e.a.a_2<LanternController> utilsProvider, e.a.a_2<CastHelper> castProvider, e.a.a_2<ReporterListPresenter> presenterProvider, e.a.a_2<ReporterProjectAdapter> adapterProvider) {  
    this.dataSourceProvider = dataSourceProvider;
    this.preferencesProvider = preferencesProvider;
    this.eventBusProvider = eventBusProvider;
    this.utilsProvider = utilsProvider;
    this.castProvider = castProvider;
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
  }

  public static c.b_2<ReporterListActivity> create(e.a.a_2<AppPreferences> dataSourceProvider, e.a.a_2<DownloadController> preferencesProvider, e.a.a_2<org.greenrobot.eventbus.e_2> eventBusProvider, e.a.a_2<LanternController> utilsProvider, e.a.a_2<CastHelper> castProvider, e.a.a_2<ReporterListPresenter> presenterProvider, e.a.a_2<ReporterProjectAdapter> adapterProvider) {  
      return new ReporterListActivityMembersInjector(dataSourceProvider, preferencesProvider, eventBusProvider, utilsProvider, castProvider, presenterProvider, adapterProvider);
  }

  @Override
  public void a(ReporterListActivity instance) {  
    // Injection into a null instance is rejected at once instead of failing part way through.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base members are set first, then the fields specific to this screen.
    BaseActivityMembersInjector.injectDataManager(instance, dataSourceProvider);
    BaseActivityMembersInjector.injectPreferencesHelper(instance, preferencesProvider);
    BaseActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    BaseActivityMembersInjector.injectNavigator(instance, utilsProvider);
    BaseActivityMembersInjector.injectCastManager(instance, castProvider);
    // Each injection calls get on the providers, so whether the instance is new or shared is up to
    // each provider.
    instance.presenter = presenterProvider.get();
    instance.adapter = adapterProvider.get();
  }
}
