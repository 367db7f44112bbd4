/*
 * Wires the download controller's four inputs from separate providers: a data repository, the
 * OkHttp client, the event bus and the app preferences. A new controller comes back on every get,
 * and a null from the module stops with a NullPointerException instead of reaching the caller.
 */
package com.velretro.manoto.di2;

import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.DataRepository;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Produces a DownloadController by calling the module's provideDownloadController.
 */
public final class DownloadControllerFactory implements Factory<DownloadController> {
	private final AppModule module;
	private final Provider<DataRepository> remoteDataSourceProvider;
	/**
	 * Asked once per get. Whether controllers share one client or each get their own depends on
	 * what this provider returns.
	 */
	private final Provider<OkHttpClient> okHttpClientProvider;
	/**
	 * When this provider is EventBusFactory's, every controller posts to and listens on the same
	 * default bus.
	 */
	private final Provider<EventBus> eventBusProvider;
	private final Provider<AppPreferences> localDatabaseProvider;

	public DownloadControllerFactory(AppModule module, Provider<DataRepository> remoteDataSourceProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<EventBus> eventBusProvider, Provider<AppPreferences> localDatabaseProvider) {
		this.module = module;
		this.remoteDataSourceProvider = remoteDataSourceProvider;
		this.okHttpClientProvider = okHttpClientProvider;
		this.eventBusProvider = eventBusProvider;
		this.localDatabaseProvider = localDatabaseProvider;
	}

	public static Factory<DownloadController> create(AppModule module, Provider<DataRepository> remoteDataSourceProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<EventBus> eventBusProvider, Provider<AppPreferences> localDatabaseProvider) {
		return new DownloadControllerFactory(module, remoteDataSourceProvider, okHttpClientProvider, eventBusProvider, localDatabaseProvider);
	}

	@Override
	public DownloadController get() {
		// Arguments are fetched left to right, repository first and preferences last. A provider
		// that throws stops the chain before the later providers run and before the module method
		// is called.
		DownloadController downloadController = module.provideDownloadController(remoteDataSourceProvider.get(), okHttpClientProvider.get(), eventBusProvider.get(), localDatabaseProvider.get());
		return Preconditions.checkNotNull(downloadController, "Cannot return null from a non-@Nullable @Provides method");
	}
}
