package com.velretro.manoto.ui.episodes;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.ui.base.BaseActivityMembersInjector;
import com.velretro.manoto.util.cast.CastHelper;
import com.velretro.manoto.util.LanternController;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills EpisodeListActivity's injected fields from the six providers.
 */
public final class EpisodeListActivityMembersInjector implements c.b_2<EpisodeListActivity> {
  private final e.a.a_2<AppPreferences> dataSourceProvider;

  private final e.a.a_2<DownloadController> repositoryProvider;

  private final e.a.a_2<EventBus> eventBusProvider;

  private final e.a.a_2<LanternController> utilsProvider;

  private final e.a.a_2<CastHelper> castManagerProvider;

  private final e.a.a_2<EpisodeListAdapter> adapterProvider;

  public EpisodeListActivityMembersInjector(
      e.a.a_2<AppPreferences> dataSourceProvider,
      e.a.a_2<DownloadController> repositoryProvider,
      e.a.a_2<EventBus> eventBusProvider,
      e.a.a_2<LanternController> utilsProvider,
      e.a.a_2<CastHelper> castManagerProvider,
      e.a.a_2<EpisodeListAdapter> adapterProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.repositoryProvider = repositoryProvider;
    this.eventBusProvider = eventBusProvider;
    this.utilsProvider = utilsProvider;
    this.castManagerProvider = castManagerProvider;
    this.adapterProvider = adapterProvider;
  }

  public static c.b_2<EpisodeListActivity> create(
      e.a.a_2<AppPreferences> dataSourceProvider,
      e.a.a_2<DownloadController> repositoryProvider,
      e.a.a_2<EventBus> eventBusProvider,
      e.a.a_2<LanternController> utilsProvider,
      e.a.a_2<CastHelper> castManagerProvider,
      e.a.a_2<EpisodeListAdapter> adapterProvider) {
    return new EpisodeListActivityMembersInjector(
        dataSourceProvider,
        repositoryProvider,
        eventBusProvider,
        utilsProvider,
        castManagerProvider,
        adapterProvider);
  }

  @Override
  public void a(EpisodeListActivity instance) {
    // Injecting into null fails fast with NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class fields are filled first. Each helper gets exactly the provider passed here,
    // whatever its method name says.
    BaseActivityMembersInjector.injectDataManager(instance, dataSourceProvider);
    BaseActivityMembersInjector.injectPreferencesHelper(instance, repositoryProvider);
    BaseActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    BaseActivityMembersInjector.injectNavigator(instance, utilsProvider);
    BaseActivityMembersInjector.injectCastManager(instance, castManagerProvider);
    // repositoryProvider is read here and also for the base class above. Whether both get the same
    // instance depends on the provider's scope.
    instance.adapter = adapterProvider.get();
    instance.repository = repositoryProvider.get();
  }
}
