/*
 * Fills the alarms fragment's injected fields with an adapter and a data repository taken from
 * their Dagger providers, calling get() once per field on each injection.
 */
package com.velretro.manoto.ui.myprogrammes;

import com.velretro.manoto.data.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyAlarmsFragmentMembersInjector implements MembersInjector<MyAlarmsFragment> {
    private final Provider<MyAlarmsAdapter> adapterProvider;
    private final Provider<DataRepository> dataManagerProvider;

    public MyAlarmsFragmentMembersInjector(Provider<MyAlarmsAdapter> adapterProvider, Provider<DataRepository> dataManagerProvider) {
        this.adapterProvider = adapterProvider;
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public void injectMembers(MyAlarmsFragment instance) {
        // A null target fails at once with a NullPointerException, before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The providers are asked anew on every call, so whether two fragments share an
            // adapter depends on how those providers are scoped.
            instance.adapter = this.adapterProvider.get();
            instance.dataManager = this.dataManagerProvider.get();
        }
    }

    public static MembersInjector<MyAlarmsFragment> create(Provider<MyAlarmsAdapter> adapterProvider, Provider<DataRepository> dataManagerProvider) {
        return new MyAlarmsFragmentMembersInjector(adapterProvider, dataManagerProvider);
    }
}
