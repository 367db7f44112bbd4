/*
 * Dagger factory that builds an AppPreferences from a Context and a Gson taken from their
 * providers. Each get call asks both providers again and constructs a new AppPreferences, and this
 * class holds no instance of its own.
 */
package com.velretro.manoto.data.local;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppPreferencesFactory
implements Factory<AppPreferences> {
  private final Provider<Context> contextProvider;
  private final Provider<Gson> gsonProvider;

  public AppPreferencesFactory(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AppPreferences get() {
    return new AppPreferences(this.contextProvider.get(), this.gsonProvider.get());
  }

  public static Factory<AppPreferences> create(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new AppPreferencesFactory(contextProvider, gsonProvider);
  }
}
