/*
 * Builds AlarmScheduler instances for Dagger. Each get() call takes a Context and a DataRepository
 * from the stored providers and constructs a new scheduler, so nothing is cached here.
 */
package com.velretro.manoto.data.local;

import android.content.Context;

import com.velretro.manoto.data.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlarmScheduler_Factory implements Factory<AlarmScheduler> {
    private final Provider<Context> contextProvider;

    private final Provider<DataRepository> repositoryProvider;

    public AlarmScheduler_Factory(Provider<Context> contextProvider,
            Provider<DataRepository> repositoryProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public AlarmScheduler get() {
        return new AlarmScheduler(contextProvider.get(), repositoryProvider.get());
    }

    /**
     * Only wraps the two providers; neither provider is called until get().
     */
    public static Factory<AlarmScheduler> create(Provider<Context> contextProvider,
            Provider<DataRepository> repositoryProvider) {
        return new AlarmScheduler_Factory(contextProvider, repositoryProvider);
    }
}
