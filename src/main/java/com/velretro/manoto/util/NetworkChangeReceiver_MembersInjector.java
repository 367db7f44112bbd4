package com.velretro.manoto.util;

import c.b_2;

import e.a.a_2;

import org.greenrobot.eventbus.e_2;

public final class NetworkChangeReceiver_MembersInjector implements b_2<NetworkChangeReceiver> {
    private final a_2<e_2> eventBusProvider;

    public NetworkChangeReceiver_MembersInjector(a_2<e_2> eventBusProvider) {
        this.eventBusProvider = eventBusProvider;
    }

    public static b_2<NetworkChangeReceiver> create(a_2<e_2> provider) {
        return new NetworkChangeReceiver_MembersInjector(provider);
    }

    @Override
    public void a(NetworkChangeReceiver instance) {
        // Rejects null instead of leaving the field unset.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is asked again on every injection.
            instance.eventBus = eventBusProvider.get();
        }
    }
}
