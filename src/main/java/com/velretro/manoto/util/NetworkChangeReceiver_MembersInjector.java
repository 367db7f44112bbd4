/*
 * Dagger member injector that fills NetworkChangeReceiver's eventBus field from the given
 * Provider; a null instance throws NullPointerException.
 */
package com.velretro.manoto.util;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class NetworkChangeReceiver_MembersInjector implements MembersInjector<NetworkChangeReceiver> {
    private final Provider<EventBus> eventBusProvider;

    public NetworkChangeReceiver_MembersInjector(Provider<EventBus> eventBusProvider) {
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<NetworkChangeReceiver> create(Provider<EventBus> provider) {
        return new NetworkChangeReceiver_MembersInjector(provider);
    }

    @Override
    public void injectMembers(NetworkChangeReceiver instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // get() is called anew on each injection, so whether instances share one bus depends
            // on the provider's scope.
            instance.eventBus = eventBusProvider.get();
        }
    }
}
