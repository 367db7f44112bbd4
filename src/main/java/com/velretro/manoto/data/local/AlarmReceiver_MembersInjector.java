/*
 * Fills an AlarmReceiver's alarmScheduler and preferences fields from two Providers through
 * Dagger's MembersInjector contract, asking each provider for a value with get() every time
 * injectMembers runs.
 */
package com.velretro.manoto.data.local;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlarmReceiver_MembersInjector implements MembersInjector<AlarmReceiver> {
  private final Provider<AlarmScheduler> alarmSchedulerProvider;

  private final Provider<AppPreferences> preferencesProvider;

  public AlarmReceiver_MembersInjector(Provider<AlarmScheduler> alarmSchedulerProvider,
      Provider<AppPreferences> preferencesProvider) {
    this.alarmSchedulerProvider = alarmSchedulerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(AlarmReceiver instance) {
    // A null target is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.alarmScheduler = alarmSchedulerProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  public static MembersInjector<AlarmReceiver> create(Provider<AlarmScheduler> alarmSchedulerProvider,
      Provider<AppPreferences> preferencesProvider) {
    return new AlarmReceiver_MembersInjector(alarmSchedulerProvider, preferencesProvider);
  }
}
