/*
 * Copies one AppPreferences from the provider into a ConfirmDialog's field; the static create
 * method and the constructor only wrap that provider.
 */
package com.velretro.manoto.confirm;

import com.velretro.manoto.data.local.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the preferences a ConfirmDialog stores its "don't ask again" flag in.
 */
public final class ConfirmDialog_MembersInjector implements MembersInjector<ConfirmDialog> {
  private final Provider<AppPreferences> preferencesProvider;

  public ConfirmDialog_MembersInjector(Provider<AppPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ConfirmDialog> create(Provider<AppPreferences> preferencesProvider) {
    return new ConfirmDialog_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ConfirmDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each injection, so whether dialogs share one preferences
    // instance depends on how that provider is scoped.
    instance.preferences = preferencesProvider.get();
  }
}
