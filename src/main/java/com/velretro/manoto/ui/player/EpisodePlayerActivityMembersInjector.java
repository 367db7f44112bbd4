/*
 * Fills the fields of an episode player activity from eleven providers. injectMembers rejects a
 * null target, then passes five providers to the base activity's static inject methods before it
 * assigns the activity's own fields, each from a separate get call. The download controller
 * provider is used twice, for the base class's permission helper and for the activity's
 * downloadController field; whether the two get the same object depends on that provider's
 * scoping. create only builds the injector from the same providers in the same order.
 */
package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AlarmScheduler;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.ui.base.BaseActivityMembersInjector;
import com.velretro.manoto.util.ShareHelper;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Injects EpisodePlayerActivity: base activity members first, then the player's own fields.
 */
public final class EpisodePlayerActivityMembersInjector implements MembersInjector<EpisodePlayerActivity> {
  /**
   * Each field holds a provider, not a value; nothing is pulled until injectMembers runs, so one
   * injector can fill many activities.
   */
  private final Provider<AppPreferences> progressStoreProvider;
  private final Provider<DownloadController> downloadControllerProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<LanternController> vpnHelperProvider;
  private final Provider<CastHelper> castManagerProvider;
  private final Provider<VideoPlayerPresenter> headerAdapterProvider;
  private final Provider<EpisodePlayerAdapter> relatedAdapterProvider;
  private final Provider<PlayerController> scheduleAdapterProvider;
  private final Provider<DataRepository> downloadRepositoryProvider;
  private final Provider<AlarmScheduler> alarmHelperProvider;
  private final Provider<ShareHelper> sharerProvider;

  public EpisodePlayerActivityMembersInjector(
      Provider<AppPreferences> progressStoreProvider,
      Provider<DownloadController> downloadControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<LanternController> vpnHelperProvider,
      Provider<CastHelper> castManagerProvider,
      Provider<VideoPlayerPresenter> headerAdapterProvider,
      Provider<EpisodePlayerAdapter> relatedAdapterProvider,
      Provider<PlayerController> scheduleAdapterProvider,
      Provider<DataRepository> downloadRepositoryProvider,
      Provider<AlarmScheduler> alarmHelperProvider,
      Provider<ShareHelper> sharerProvider) {
    this.progressStoreProvider = progressStoreProvider;
    this.downloadControllerProvider = downloadControllerProvider;
    this.eventBusProvider = eventBusProvider;
    this.vpnHelperProvider = vpnHelperProvider;
    this.castManagerProvider = castManagerProvider;
    this.headerAdapterProvider = headerAdapterProvider;
    this.relatedAdapterProvider = relatedAdapterProvider;
    this.scheduleAdapterProvider = scheduleAdapterProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.alarmHelperProvider = alarmHelperProvider;
    this.sharerProvider = sharerProvider;
  }

  public static MembersInjector<EpisodePlayerActivity> create(
      Provider<AppPreferences> progressStoreProvider,
      Provider<DownloadController> downloadControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<LanternController> vpnHelperProvider,
      Provider<CastHelper> castManagerProvider,
      Provider<VideoPlayerPresenter> headerAdapterProvider,
      Provider<EpisodePlayerAdapter> relatedAdapterProvider,
      Provider<PlayerController> scheduleAdapterProvider,
      Provider<DataRepository> downloadRepositoryProvider,
      Provider<AlarmScheduler> alarmHelperProvider,
      Provider<ShareHelper> sharerProvider) {
    // The providers are stored as given, with no checks.
    return new EpisodePlayerActivityMembersInjector(progressStoreProvider, downloadControllerProvider, eventBusProvider, vpnHelperProvider,
        castManagerProvider, headerAdapterProvider, relatedAdapterProvider, scheduleAdapterProvider, downloadRepositoryProvider,
        alarmHelperProvider, sharerProvider);
  }

  @Override
  public void injectMembers(EpisodePlayerActivity instance) {
    // Fails at once with a clear message rather than inside the first assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class members go in before the subclass's own fields, and the base helpers receive the
    // provider itself rather than a value.
    BaseActivityMembersInjector.injectProgressStore(instance, progressStoreProvider);
    // This same provider is asked again below for the activity's downloadController field.
    BaseActivityMembersInjector.injectPermissionHelper(instance, downloadControllerProvider);
    BaseActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    BaseActivityMembersInjector.injectVpnHelper(instance, vpnHelperProvider);
    BaseActivityMembersInjector.injectCastManager(instance, castManagerProvider);
    instance.relatedAdapter = relatedAdapterProvider.get();
    // presenter is filled from headerAdapterProvider, which supplies a VideoPlayerPresenter, and
    // scheduleAdapter is filled from scheduleAdapterProvider, which supplies a PlayerController.
    instance.presenter = headerAdapterProvider.get();
    instance.scheduleAdapter = scheduleAdapterProvider.get();
    instance.downloadController = downloadControllerProvider.get();
    instance.alarmHelper = alarmHelperProvider.get();
    instance.downloadRepository = downloadRepositoryProvider.get();
    instance.sharer = sharerProvider.get();
  }
}
