package com.velretro.manoto.ui.splash;

import c.b_2;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.ui.base.BaseActivityMembersInjector;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;

import e.a.a_2;

/**
 * Injects the base activity members, then the presenter and preferences of SplashActivity.
 */
public final class SplashActivityMembersInjector implements b_2<SplashActivity> {
  private final a_2<AppPreferences> preferencesProvider;
  private final a_2<DownloadController> settingsProvider;
  private final a_2<org.greenrobot.eventbus.e_2> eventBusProvider;
  private final a_2<LanternController> analyticsProvider;
  private final a_2<CastHelper> castManagerProvider;
  private final a_2<SplashPresenter> presenterProvider;

  public SplashActivityMembersInjector(a_2<AppPreferences> preferencesProvider, a_2<DownloadController> settingsProvider, a_2<org.greenrobot.eventbus.e_2> eventBusProvider, a_2<LanternController> analyticsProvider, a_2<CastHelper> castManagerProvider, a_2<SplashPresenter> presenterProvider) {
    this.preferencesProvider = preferencesProvider;
    this.settingsProvider = settingsProvider;
    this.eventBusProvider = eventBusProvider;
    this.analyticsProvider = analyticsProvider;
    this.castManagerProvider = castManagerProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void a(SplashActivity instance) {
    // A null instance is rejected before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivityMembersInjector.injectDataManager(instance, preferencesProvider);
    BaseActivityMembersInjector.injectPreferencesHelper(instance, settingsProvider);
    BaseActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    BaseActivityMembersInjector.injectNavigator(instance, analyticsProvider);
    BaseActivityMembersInjector.injectCastManager(instance, castManagerProvider);
    // A new presenter is taken from the provider on each injection.
    instance.presenter = presenterProvider.get();
    // preferencesProvider is asked twice here: once for the base members and once for this field.
    instance.preferences = preferencesProvider.get();
  }

  public static b_2<SplashActivity> create(a_2<AppPreferences> preferencesProvider, a_2<DownloadController> settingsProvider, a_2<org.greenrobot.eventbus.e_2> eventBusProvider, a_2<LanternController> analyticsProvider, a_2<CastHelper> castManagerProvider, a_2<SplashPresenter> presenterProvider) {
    return new SplashActivityMembersInjector(preferencesProvider, settingsProvider, eventBusProvider, analyticsProvider, castManagerProvider, presenterProvider);
  }
}
