package com.velretro.manoto.data.local;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import e.a.a_2;

/**
 * Builds a new AppPreferences on every get, pulling a context and Gson from the providers each
 * time.
 */
public final class AppPreferencesFactory
implements Factory<AppPreferences> {
  private final a_2<Context> contextProvider;
  private final a_2<Gson> gsonProvider;

  public AppPreferencesFactory(a_2<Context> contextProvider, a_2<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AppPreferences get() {
    return new AppPreferences(this.contextProvider.get(), this.gsonProvider.get());
  }

  public static Factory<AppPreferences> create(a_2<Context> contextProvider, a_2<Gson> gsonProvider) {
    return new AppPreferencesFactory(contextProvider, gsonProvider);
  }
}
