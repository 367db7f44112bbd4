package com.velretro.manoto.data.local;

import android.content.Context;

import com.velretro.manoto.data.DataRepository;

import dagger.internal.b_2;

import e.a.a_2;

/**
 * Builds a fresh AlarmScheduler on every get() call. Both dependencies are pulled from their
 * providers at that moment, so no instance is shared here.
 */
public final class AlarmScheduler_Factory implements b_2<AlarmScheduler> {
    private final a_2<Context> contextProvider;

    private final a_2<DataRepository> repositoryProvider;

    public AlarmScheduler_Factory(a_2<Context> contextProvider,
            a_2<DataRepository> repositoryProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public AlarmScheduler get() {
        return new AlarmScheduler(contextProvider.get(), repositoryProvider.get());
    }

    public static b_2<AlarmScheduler> create(a_2<Context> contextProvider,
            a_2<DataRepository> repositoryProvider) {
        return new AlarmScheduler_Factory(contextProvider, repositoryProvider);
    }
}
