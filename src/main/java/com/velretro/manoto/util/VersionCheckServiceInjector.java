package com.velretro.manoto.util;

import c.b_2;

import com.velretro.manoto.data.local.AppPreferences;

import e.a.a_2;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public final class VersionCheckServiceInjector implements b_2<VersionCheckService> {
    private final a_2<CdnUrls> urlProvider;
    private final a_2<EventBus> eventBusProvider;
    private final a_2<AppPreferences> cacheProvider;
    private final a_2<OkHttpClient> clientProvider;

    public VersionCheckServiceInjector(a_2<CdnUrls> urlProvider, a_2<EventBus> eventBusProvider, a_2<AppPreferences> cacheProvider, a_2<OkHttpClient> clientProvider) {
        this.urlProvider = urlProvider;
        this.eventBusProvider = eventBusProvider;
        this.cacheProvider = cacheProvider;
        this.clientProvider = clientProvider;
    }

    public static b_2<VersionCheckService> create(a_2<CdnUrls> urlProvider, a_2<EventBus> eventBusProvider, a_2<AppPreferences> cacheProvider, a_2<OkHttpClient> clientProvider) {
        return new VersionCheckServiceInjector(urlProvider, eventBusProvider, cacheProvider, clientProvider);
    }

    @Override
    public void a(VersionCheckService instance) {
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
