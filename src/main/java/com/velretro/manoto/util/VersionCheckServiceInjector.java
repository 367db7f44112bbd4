/*
 * Dagger members injector that fills the four package-visible fields of VersionCheckService from
 * providers. VersionCheckService.onCreate triggers the injection through the application
 * component. Each injectMembers call asks every provider for a value, so whether the service gets
 * a shared or a fresh instance depends on each provider's scope.
 */
package com.velretro.manoto.util;

import dagger.MembersInjector;

import com.velretro.manoto.data.local.AppPreferences;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public final class VersionCheckServiceInjector implements MembersInjector<VersionCheckService> {
    private final Provider<CdnUrls> urlProvider;
    private final Provider<EventBus> eventBusProvider;
    /**
     * Supplies the AppPreferences instance stored in the service's dataStore field.
     */
    private final Provider<AppPreferences> cacheProvider;
    private final Provider<OkHttpClient> clientProvider;

    public VersionCheckServiceInjector(Provider<CdnUrls> urlProvider, Provider<EventBus> eventBusProvider, Provider<AppPreferences> cacheProvider, Provider<OkHttpClient> clientProvider) {
        this.urlProvider = urlProvider;
        this.eventBusProvider = eventBusProvider;
        this.cacheProvider = cacheProvider;
        this.clientProvider = clientProvider;
    }

    public static MembersInjector<VersionCheckService> create(Provider<CdnUrls> urlProvider, Provider<EventBus> eventBusProvider, Provider<AppPreferences> cacheProvider, Provider<OkHttpClient> clientProvider) {
        return new VersionCheckServiceInjector(urlProvider, eventBusProvider, cacheProvider, clientProvider);
    }

    @Override
    public void injectMembers(VersionCheckService instance) {
        // Fails fast on a null target instead of leaving the service partly injected.
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.versionUrls = this.urlProvider.get();
            instance.eventBus = this.eventBusProvider.get();
            instance.dataStore = this.cacheProvider.get();
            instance.httpClient = this.clientProvider.get();
        }
    }
}
