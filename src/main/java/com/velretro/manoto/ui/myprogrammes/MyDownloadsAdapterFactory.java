/*
 * Dagger factory for the downloads adapter, which unlike the alarms adapter takes constructor
 * arguments. Each get() first obtains the download controller and the data repository from their
 * providers and passes them to the constructor. It then runs the members injector on the new
 * instance for any field injection. create() wraps the constructor.
 */
package com.velretro.manoto.ui.myprogrammes;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.DownloadController;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MyDownloadsAdapterFactory implements Factory<MyDownloadsAdapter> {
    private final MembersInjector<MyDownloadsAdapter> membersInjector;
    private final Provider<DownloadController> downloadRepositoryProvider;
    private final Provider<DataRepository> dataManagerProvider;

    public MyDownloadsAdapterFactory(MembersInjector<MyDownloadsAdapter> membersInjector, Provider<DownloadController> downloadRepositoryProvider, Provider<DataRepository> dataManagerProvider) {
        this.membersInjector = membersInjector;
        this.downloadRepositoryProvider = downloadRepositoryProvider;
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public MyDownloadsAdapter get() {
        // Constructor arguments are resolved before field injection runs, so the adapter's
        // constructor can use both, but it cannot rely on its injected fields.
        return MembersInjectors.injectMembers(membersInjector, new MyDownloadsAdapter(
                        downloadRepositoryProvider.get(),
                        dataManagerProvider.get()));
    }

    public static Factory<MyDownloadsAdapter> create(MembersInjector<MyDownloadsAdapter> membersInjector, Provider<DownloadController> downloadRepositoryProvider, Provider<DataRepository> dataManagerProvider) {
        return new MyDownloadsAdapterFactory(membersInjector, downloadRepositoryProvider, dataManagerProvider);
    }
}
