/*
 * Fills the injected fields of a SplashActivity. BaseActivityMembersInjector's static helpers set
 * five base-class dependencies first. The activity's own presenter and preferences fields are then
 * set. The preferences provider is used twice, once for the base helper and once for the
 * activity's field.
 */
package com.velretro.manoto.ui.splash;

import dagger.MembersInjector;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.ui.base.BaseActivityMembersInjector;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;

import javax.inject.Provider;

public final class SplashActivityMembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<AppPreferences> preferencesProvider;
  private final Provider<DownloadController> downloadControllerProvider;
  private final Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;
  private final Provider<LanternController> lanternControllerProvider;
  private final Provider<CastHelper> castManagerProvider;
  private final Provider<SplashPresenter> presenterProvider;

  public SplashActivityMembersInjector(Provider<AppPreferences> preferencesProvider, Provider<DownloadController> downloadControllerProvider, Provider<org.greenrobot.eventbus.EventBus> eventBusProvider, Provider<LanternController> lanternControllerProvider, Provider<CastHelper> castManagerProvider, Provider<SplashPresenter> presenterProvider) {
    this.preferencesProvider = preferencesProvider;
    this.downloadControllerProvider = downloadControllerProvider;
    this.eventBusProvider = eventBusProvider;
    this.lanternControllerProvider = lanternControllerProvider;
    this.castManagerProvider = castManagerProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // A null activity fails with NullPointerException before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each base helper receives the provider passed next to it; keep these pairings if the list is
    // reordered.
    BaseActivityMembersInjector.injectProgressStore(instance, preferencesProvider);
    BaseActivityMembersInjector.injectPermissionHelper(instance, downloadControllerProvider);
    BaseActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    BaseActivityMembersInjector.injectVpnHelper(instance, lanternControllerProvider);
    BaseActivityMembersInjector.injectCastManager(instance, castManagerProvider);
    // Called on every injection, so whether the activity gets a shared or a new presenter depends
    // on the provider.
    instance.presenter = presenterProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  /**
   * Static wrapper around the constructor; no provider is queried until injectMembers runs.
   */
  public static MembersInjector<SplashActivity> create(Provider<AppPreferences> preferencesProvider, Provider<DownloadController> downloadControllerProvider, Provider<org.greenrobot.eventbus.EventBus> eventBusProvider, Provider<LanternController> lanternControllerProvider, Provider<CastHelper> castManagerProvider, Provider<SplashPresenter> presenterProvider) {
    return new SplashActivityMembersInjector(preferencesProvider, downloadControllerProvider, eventBusProvider, lanternControllerProvider, castManagerProvider, presenterProvider);
  }
}
