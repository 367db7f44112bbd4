/*
 * Builds a new MyProgrammesPresenter on each get() from the current values of the repository and
 * preferences providers. It then runs the supplied members injector on the new object before
 * returning it. The static create method only wraps the constructor so callers receive the Factory
 * type.
 */
package com.velretro.manoto.ui.myprogrammes;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MyProgrammesPresenterFactory implements Factory<MyProgrammesPresenter> {
    private final MembersInjector<MyProgrammesPresenter> membersInjector;

    private final Provider<DataRepository> dataManagerProvider;

    private final Provider<AppPreferences> localStoreProvider;

    public MyProgrammesPresenterFactory(MembersInjector<MyProgrammesPresenter> membersInjector,
                                        Provider<DataRepository> dataManagerProvider,
                                        Provider<AppPreferences> localStoreProvider) {
        this.membersInjector = membersInjector;
        this.dataManagerProvider = dataManagerProvider;
        this.localStoreProvider = localStoreProvider;
    }

    public static Factory<MyProgrammesPresenter> create(
            MembersInjector<MyProgrammesPresenter> membersInjector,
            Provider<DataRepository> dataManagerProvider,
            Provider<AppPreferences> localStoreProvider) {
        return new MyProgrammesPresenterFactory(
                membersInjector, dataManagerProvider, localStoreProvider);
    }

    @Override
    public MyProgrammesPresenter get() {
        // The constructor arguments are resolved first and field injection follows, so fields set
        // by the members injector are not yet available inside the constructor.
        return MembersInjectors.injectMembers(
                        membersInjector,
                        new MyProgrammesPresenter(
                                dataManagerProvider.get(), localStoreProvider.get()));
    }
}
