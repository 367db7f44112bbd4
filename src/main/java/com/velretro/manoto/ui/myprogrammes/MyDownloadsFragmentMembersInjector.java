/*
 * Holds one provider per injected field of the downloads fragment and sets each field from a fresh
 * get() whenever injectMembers runs; create() is a static shorthand for the constructor.
 */
package com.velretro.manoto.ui.myprogrammes;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills all four injected fields; preferences is what DownloadsSubscriber reads for play
 * progress.
 */
public final class MyDownloadsFragmentMembersInjector implements MembersInjector<MyDownloadsFragment> {
    private final Provider<MyDownloadsAdapter> adapterProvider;
    private final Provider<DataRepository> dataManagerProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<AppPreferences> preferencesProvider;

    public MyDownloadsFragmentMembersInjector(Provider<MyDownloadsAdapter> adapterProvider, Provider<DataRepository> dataManagerProvider, Provider<EventBus> eventBusProvider, Provider<AppPreferences> preferencesProvider) {
        this.adapterProvider = adapterProvider;
        this.dataManagerProvider = dataManagerProvider;
        this.eventBusProvider = eventBusProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public void injectMembers(MyDownloadsFragment instance) {
        // A null target throws NullPointerException before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // onCreateView uses the adapter, the repository and the event bus, so the fragment's
            // injection in onCreate must run first.
            instance.adapter = this.adapterProvider.get();
            instance.dataManager = this.dataManagerProvider.get();
            instance.eventBus = this.eventBusProvider.get();
            instance.preferences = this.preferencesProvider.get();
        }
    }

    /**
     * Takes the providers in the same order as the constructor: adapter, repository, event bus,
     * preferences.
     */
    public static MembersInjector<MyDownloadsFragment> create(Provider<MyDownloadsAdapter> adapterProvider, Provider<DataRepository> dataManagerProvider, Provider<EventBus> eventBusProvider, Provider<AppPreferences> preferencesProvider) {
        return new MyDownloadsFragmentMembersInjector(adapterProvider, dataManagerProvider, eventBusProvider, preferencesProvider);
    }
}
