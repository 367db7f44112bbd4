/*
 * Assigns PushMessagingService's preferences field from a Provider each time injectMembers is
 * called, taking whatever the provider returns at that moment; create is a static shortcut for the
 * constructor. A null service instance throws NullPointerException instead of being skipped.
 */
package com.velretro.manoto.data.local.push;

import dagger.MembersInjector;

import com.velretro.manoto.data.local.AppPreferences;

import javax.inject.Provider;

public final class PushMessagingService_MembersInjector implements MembersInjector<PushMessagingService> {
  private final Provider<AppPreferences> preferencesProvider;

  public PushMessagingService_MembersInjector(Provider<AppPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PushMessagingService> create(Provider<AppPreferences> preferencesProvider) {
    return new PushMessagingService_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(PushMessagingService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = preferencesProvider.get();
  }
}
