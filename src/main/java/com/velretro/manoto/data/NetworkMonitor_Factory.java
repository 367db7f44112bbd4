/*
 * Creates a NetworkMonitor from the provided Application, then passes it to the members injector,
 * which returns that same instance after injecting.
 */
package com.velretro.manoto.data;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds a new NetworkMonitor on every get(), then runs members injection on it.
 */
public final class NetworkMonitor_Factory implements Factory<NetworkMonitor> {
  private final MembersInjector<NetworkMonitor> membersInjector;
  private final Provider<Application> applicationProvider;

  public NetworkMonitor_Factory(MembersInjector<NetworkMonitor> membersInjector, Provider<Application> applicationProvider) {
    this.membersInjector = membersInjector;
    this.applicationProvider = applicationProvider;
  }

  public static Factory<NetworkMonitor> create(MembersInjector<NetworkMonitor> membersInjector, Provider<Application> applicationProvider) {
    return new NetworkMonitor_Factory(membersInjector, applicationProvider);
  }

  @Override
  public NetworkMonitor get() {
    // Construction comes first and injection second, so injected fields are not yet set while the
    // constructor runs. The Application provider is asked once per call.
    return MembersInjectors.injectMembers(membersInjector, new NetworkMonitor(applicationProvider.get()));
  }
}
