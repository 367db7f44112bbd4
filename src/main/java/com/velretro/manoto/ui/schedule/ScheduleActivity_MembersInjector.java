/*
 * Assigns ScheduleActivity's injected fields from seven providers that are handed in once at
 * construction and kept for every later injection. injectMembers first rejects a null activity. It
 * then lets the shared base-activity helpers set the five fields that come from the base activity,
 * and resolves the presenter and alarm scheduler itself. Each call asks every provider again, so
 * whether two injections share an object depends on how those providers were scoped.
 */
package com.velretro.manoto.ui.schedule;

import com.velretro.manoto.data.local.AlarmScheduler;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.ui.base.BaseActivityMembersInjector;
import com.velretro.manoto.util.LanternController;
import com.velretro.manoto.util.cast.CastHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the base activity fields first, then the presenter and the alarm scheduler.
 */
public final class ScheduleActivity_MembersInjector implements MembersInjector<ScheduleActivity> {
  /**
   * The first five providers feed the base-activity fields; only the last two are resolved for
   * ScheduleActivity's own fields.
   */
  private final Provider<AppPreferences> preferencesProvider;
  private final Provider<DownloadController> downloadControllerProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<LanternController> utilProvider;
  private final Provider<CastHelper> castProvider;
  private final Provider<SchedulePresenter> presenterProvider;
  private final Provider<AlarmScheduler> alarmSchedulerProvider;

  public ScheduleActivity_MembersInjector(
      Provider<AppPreferences> preferencesProvider,
      Provider<DownloadController> downloadControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<LanternController> utilProvider,
      Provider<CastHelper> castProvider,
      Provider<SchedulePresenter> presenterProvider,
      Provider<AlarmScheduler> alarmSchedulerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.downloadControllerProvider = downloadControllerProvider;
    this.eventBusProvider = eventBusProvider;
    this.utilProvider = utilProvider;
    this.castProvider = castProvider;
    this.presenterProvider = presenterProvider;
    this.alarmSchedulerProvider = alarmSchedulerProvider;
  }

  /**
   * Static factory that calls the constructor with the providers in the same order.
   */
  public static MembersInjector<ScheduleActivity> create(
      Provider<AppPreferences> preferencesProvider,
      Provider<DownloadController> downloadControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<LanternController> utilProvider,
      Provider<CastHelper> castProvider,
      Provider<SchedulePresenter> presenterProvider,
      Provider<AlarmScheduler> alarmSchedulerProvider) {
    return new ScheduleActivity_MembersInjector(preferencesProvider, downloadControllerProvider, eventBusProvider,
        utilProvider, castProvider, presenterProvider, alarmSchedulerProvider);
  }

  @Override
  public void injectMembers(ScheduleActivity instance) {
    // The null check runs before any provider is touched, so a null activity creates no
    // dependencies.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base helpers take the providers themselves rather than resolved values.
    BaseActivityMembersInjector.injectProgressStore(instance, preferencesProvider);
    BaseActivityMembersInjector.injectPermissionHelper(instance, downloadControllerProvider);
    BaseActivityMembersInjector.injectEventBus(instance, eventBusProvider);
    BaseActivityMembersInjector.injectVpnHelper(instance, utilProvider);
    BaseActivityMembersInjector.injectCastManager(instance, castProvider);
    // These are assigned directly, so presenter and alarmScheduler must stay non-private fields
    // that this package can reach.
    instance.presenter = presenterProvider.get();
    instance.alarmScheduler = alarmSchedulerProvider.get();
  }
}
