package com.velretro.manoto.data.local.push;

import c.b_2;

import com.velretro.manoto.data.local.AppPreferences;

import e.a.a_2;

public final class PushMessagingService_MembersInjector implements b_2<PushMessagingService> {
  private final a_2<AppPreferences> providerProvider;

  public PushMessagingService_MembersInjector(a_2<AppPreferences> providerProvider) {
    this.providerProvider = providerProvider;
  }

  public static b_2<PushMessagingService> create(a_2<AppPreferences> providerProvider) {
    return new PushMessagingService_MembersInjector(providerProvider);
  }

  @Override
  public void a(PushMessagingService instance) {
    // Injecting into null fails fast with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection, so whether instances are shared depends on how the provider
    // is bound.
    instance.preferences = providerProvider.get();
  }
}
