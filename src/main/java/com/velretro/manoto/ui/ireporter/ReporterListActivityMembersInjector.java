/*
 * Fills a ReporterListActivity's injected fields. Five base-activity fields are set through
 * BaseActivityMembersInjector's static helpers, and then the activity's own presenter and adapter
 * are taken from their providers. The providers are stored once at construction and read on every
 * injectMembers call, so one injector can serve many activity instances.
 */
package com.velretro.manoto.ui.ireporter;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.ui.base.BaseActivityMembersInjector;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;

public final class ReporterListActivityMembersInjector implements dagger.MembersInjector<ReporterListActivity> {
  /**
   * The calls in injectMembers decide which provider fills which base field, not these names. The
   * AppPreferences provider goes to injectProgressStore, DownloadController to
   * injectPermissionHelper, LanternController to injectVpnHelper and CastHelper to
   * injectCastManager.
   */
  private final javax.inject.Provider<AppPreferences> dataSourceProvider;

  private final javax.inject.Provider<DownloadController> downloadControllerProvider;

  private final javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;

  private final javax.inject.Provider<LanternController> utilsProvider;

  private final javax.inject.Provider<CastHelper> castProvider;

  private final javax.inject.Provider<ReporterListPresenter> presenterProvider;

  private final javax.inject.Provider<ReporterProjectAdapter> adapterProvider;

  public ReporterListActivityMembersInjector(javax.inject.Provider<AppPreferences> dataSourceProvider, javax.inject.Provider<DownloadController> downloadControllerProvider, javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider, javax.inject.Provider<LanternController> utilsProvider, javax.inject.Provider<CastHelper> castProvider, javax.inject.Provider<ReporterListPresenter> presenterProvider, javax.inject.Provider<ReporterProjectAdapter> adapterProvider) {  
    this.dataSourceProvider = dataSourceProvider;
    this.downloadControllerProvider = downloadControllerProvider;
    this.eventBusProvider = eventBusProvider;
    this.utilsProvider = utilsProvider;
    this.castProvider = castProvider;
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
  }

  /**
   * Static entry point that wraps the constructor, taking the same seven providers in the same
   * order.
   */
  public static dagger.MembersInjector<ReporterListActivity> create(javax.inject.Provider<AppPreferences> dataSourceProvider, javax.inject.Provider<DownloadController> downloadControllerProvider, javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider, javax.inject.Provider<LanternController> utilsProvider, javax.inject.Provider<CastHelper> castProvider, javax.inject.Provider<ReporterListPresenter> presenterProvider, javax.inject.Provider<ReporterProjectAdapter> adapterProvider) {  
      return new ReporterListActivityMembersInjector(dataSourceProvider, downloadControllerProvider, eventBusProvider, utilsProvider, castProvider, presenterProvider, adapterProvider);
  }

  @Override
  public void injectMembers(ReporterListActivity instance) {  
    // A null activity fails at once with a message, before any helper touches it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivityMembersInjector.injectProgressStore(instance, dataSourceProvider);
    BaseActivityMembersInjector.injectPermissionHelper(instance, downloadControllerProvider);
    BaseActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    BaseActivityMembersInjector.injectVpnHelper(instance, utilsProvider);
    BaseActivityMembersInjector.injectCastManager(instance, castProvider);
    // Presenter and adapter come from get() on their providers, and onCreate needs both to be
    // non-null before it sets the adapter and attaches the view.
    instance.presenter = presenterProvider.get();
    instance.adapter = adapterProvider.get();
  }
}
