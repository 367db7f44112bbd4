/*
 * Dagger factory for the alarms adapter: each get() builds a new adapter with its no-argument
 * constructor, then has the members injector fill its injected fields before returning it.
 * create() is a static shorthand for the constructor.
 */
package com.velretro.manoto.ui.myprogrammes;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MyAlarmsAdapterFactory implements Factory<MyAlarmsAdapter> {
    private final MembersInjector<MyAlarmsAdapter> membersInjector;

    public MyAlarmsAdapterFactory(MembersInjector<MyAlarmsAdapter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public MyAlarmsAdapter get() {
        return MembersInjectors.injectMembers(membersInjector, new MyAlarmsAdapter());
    }

    public static Factory<MyAlarmsAdapter> create(MembersInjector<MyAlarmsAdapter> membersInjector) {
        return new MyAlarmsAdapterFactory(membersInjector);
    }
}
