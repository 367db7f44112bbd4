package com.velretro.manoto.data.local;

import c.b_2;

import e.a.a_2;

/**
 * Injects the scheduler and preferences into an already created AlarmReceiver. It cannot use
 * constructor injection because the receiver's constructor is not available for this.
 */
public final class AlarmReceiver_MembersInjector implements b_2<AlarmReceiver> {
  private final a_2<AlarmScheduler> alarmSchedulerProvider;

  private final a_2<AppPreferences> preferencesProvider;

  public AlarmReceiver_MembersInjector(a_2<AlarmScheduler> alarmSchedulerProvider,
      a_2<AppPreferences> preferencesProvider) {
    this.alarmSchedulerProvider = alarmSchedulerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void a(AlarmReceiver instance) {
    // Fails fast on null so a receiver is never left with unset dependencies. Both fields are then
    // filled from their providers.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.alarmScheduler = alarmSchedulerProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  public static b_2<AlarmReceiver> create(a_2<AlarmScheduler> alarmSchedulerProvider,
      a_2<AppPreferences> preferencesProvider) {
    return new AlarmReceiver_MembersInjector(alarmSchedulerProvider, preferencesProvider);
  }
}
