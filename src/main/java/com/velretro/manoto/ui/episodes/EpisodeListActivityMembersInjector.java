/*
 * Dagger members injector for EpisodeListActivity. It keeps six providers and, on each
 * injectMembers call, fills the base-class fields through BaseActivityMembersInjector's static
 * helpers, then sets the activity's own adapter and repository fields. create does nothing beyond
 * calling the constructor.
 */
package com.velretro.manoto.ui.episodes;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.ui.base.BaseActivityMembersInjector;
import com.velretro.manoto.util.cast.CastHelper;
import com.velretro.manoto.util.LanternController;

import org.greenrobot.eventbus.EventBus;

public final class EpisodeListActivityMembersInjector implements dagger.MembersInjector<EpisodeListActivity> {
  /**
   * Provider names differ from what they fill: dataSourceProvider supplies progressStore,
   * utilsProvider goes to injectVpnHelper, and downloadControllerProvider feeds
   * injectPermissionHelper as well as repository.
   */
  private final javax.inject.Provider<AppPreferences> dataSourceProvider;

  private final javax.inject.Provider<DownloadController> downloadControllerProvider;

  private final javax.inject.Provider<EventBus> eventBusProvider;

  private final javax.inject.Provider<LanternController> utilsProvider;

  private final javax.inject.Provider<CastHelper> castManagerProvider;

  private final javax.inject.Provider<EpisodeListAdapter> adapterProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public EpisodeListActivityMembersInjector(
      javax.inject.Provider<AppPreferences> dataSourceProvider,
      javax.inject.Provider<DownloadController> downloadControllerProvider,
      javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<LanternController> utilsProvider,
      javax.inject.Provider<CastHelper> castManagerProvider,
      javax.inject.Provider<EpisodeListAdapter> adapterProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.downloadControllerProvider = downloadControllerProvider;
    this.eventBusProvider = eventBusProvider;
    this.utilsProvider = utilsProvider;
    this.castManagerProvider = castManagerProvider;
    this.adapterProvider = adapterProvider;
  }

  public static dagger.MembersInjector<EpisodeListActivity> create(
      javax.inject.Provider<AppPreferences> dataSourceProvider,
      javax.inject.Provider<DownloadController> downloadControllerProvider,
      javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<LanternController> utilsProvider,
      javax.inject.Provider<CastHelper> castManagerProvider,
      javax.inject.Provider<EpisodeListAdapter> adapterProvider) {
    return new EpisodeListActivityMembersInjector(
        dataSourceProvider,
        downloadControllerProvider,
        eventBusProvider,
        utilsProvider,
        castManagerProvider,
        adapterProvider);
  }

  @Override
  public void injectMembers(EpisodeListActivity instance) {
    // Rejects null up front with an explicit message, before any helper writes to the instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class fields are filled first. Each helper gets exactly the provider passed here.
    BaseActivityMembersInjector.injectProgressStore(instance, dataSourceProvider);
    BaseActivityMembersInjector.injectPermissionHelper(instance, downloadControllerProvider);
    BaseActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    BaseActivityMembersInjector.injectVpnHelper(instance, utilsProvider);
    BaseActivityMembersInjector.injectCastManager(instance, castManagerProvider);
    // downloadControllerProvider is read here and also for the base class above. Whether both get the same
    // instance depends on the provider's scope.
    instance.adapter = adapterProvider.get();
    instance.repository = downloadControllerProvider.get();
  }
}
