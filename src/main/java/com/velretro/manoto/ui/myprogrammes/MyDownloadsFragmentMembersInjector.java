package com.velretro.manoto.ui.myprogrammes;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills all four injected fields; the field named presenter holds AppPreferences, which
 * DownloadsSubscriber reads for play progress.
 */
public final class MyDownloadsFragmentMembersInjector implements MembersInjector<MyDownloadsFragment> {
    private final Provider<MyDownloadsAdapter> adapterProvider;
    private final Provider<DataRepository> dataManagerProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<AppPreferences> presenterProvider;

    public MyDownloadsFragmentMembersInjector(Provider<MyDownloadsAdapter> adapterProvider, Provider<DataRepository> dataManagerProvider, Provider<EventBus> eventBusProvider, Provider<AppPreferences> presenterProvider) {
        this.adapterProvider = adapterProvider;
        this.dataManagerProvider = dataManagerProvider;
        this.eventBusProvider = eventBusProvider;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(MyDownloadsFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.adapter = this.adapterProvider.get();
            instance.dataManager = this.dataManagerProvider.get();
            instance.eventBus = this.eventBusProvider.get();
            instance.presenter = this.presenterProvider.get();
        }
    }

    public static MembersInjector<MyDownloadsFragment> create(Provider<MyDownloadsAdapter> adapterProvider, Provider<DataRepository> dataManagerProvider, Provider<EventBus> eventBusProvider, Provider<AppPreferences> presenterProvider) {
        return new MyDownloadsFragmentMembersInjector(adapterProvider, dataManagerProvider, eventBusProvider, presenterProvider);
    }
}
