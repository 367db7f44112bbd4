package com.velretro.manoto.ui.myprogrammes;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Builds a new MyAlarmsAdapter on each get and then runs member injection on it.
 */
public final class MyAlarmsAdapterFactory implements Factory<MyAlarmsAdapter> {
    private final MembersInjector<MyAlarmsAdapter> provider;

    public MyAlarmsAdapterFactory(MembersInjector<MyAlarmsAdapter> provider) {
        this.provider = provider;
    }

    @Override
    public MyAlarmsAdapter get() {
        return MembersInjectors.injectMembers(provider, new MyAlarmsAdapter());
    }

    public static Factory<MyAlarmsAdapter> create(MembersInjector<MyAlarmsAdapter> provider) {
        return new MyAlarmsAdapterFactory(provider);
    }
}
