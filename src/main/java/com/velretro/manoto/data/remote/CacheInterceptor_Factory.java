/*
 * Dagger factory that builds a new CacheInterceptor on each get() call, taking the NetworkMonitor
 * from its provider at that moment rather than when the factory is created.
 */
package com.velretro.manoto.data.remote;

import com.velretro.manoto.data.NetworkMonitor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CacheInterceptor_Factory implements Factory<CacheInterceptor> {
    private final Provider<NetworkMonitor> networkStatusProvider;

    public CacheInterceptor_Factory(Provider<NetworkMonitor> networkStatusProvider) {
        this.networkStatusProvider = networkStatusProvider;
    }

    public static Factory<CacheInterceptor> create(Provider<NetworkMonitor> networkStatusProvider) {
        return new CacheInterceptor_Factory(networkStatusProvider);
    }

    @Override
    public CacheInterceptor get() {
        return new CacheInterceptor(networkStatusProvider.get());
    }
}
