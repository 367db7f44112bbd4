/*
 * Supplies the configured OkHttpClient by fetching the cache directory, network monitor and
 * interceptor from providers and passing them to AppModule.provideOkHttpClient. That method builds
 * a new client on every get, with a 10 MiB cache and 30-second connect, read and write timeouts.
 */
package com.velretro.manoto.di2;

import java.io.File;

import okhttp3.OkHttpClient;

import com.velretro.manoto.data.NetworkMonitor;
import com.velretro.manoto.util.BaseUrlInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
	private final AppModule module;
	private final Provider<File> cacheFileProvider;
	private final Provider<NetworkMonitor> networkMonitorProvider;
	/**
	 * This provider's interceptor is the first one added to the client builder, before the wrapper
	 * step.
	 */
	private final Provider<BaseUrlInterceptor> baseUrlInterceptorProvider;

	public OkHttpClientFactory(AppModule module, Provider<File> cacheFileProvider, Provider<NetworkMonitor> networkMonitorProvider, Provider<BaseUrlInterceptor> baseUrlInterceptorProvider) {
		this.module = module;
		this.cacheFileProvider = cacheFileProvider;
		this.networkMonitorProvider = networkMonitorProvider;
		this.baseUrlInterceptorProvider = baseUrlInterceptorProvider;
	}

	public static Factory<OkHttpClient> create(AppModule module, Provider<File> cacheFileProvider, Provider<NetworkMonitor> networkMonitorProvider, Provider<BaseUrlInterceptor> baseUrlInterceptorProvider) {
		return new OkHttpClientFactory(module, cacheFileProvider, networkMonitorProvider, baseUrlInterceptorProvider);
	}

	@Override
	public OkHttpClient get() {
		// Each get runs the whole build in provideOkHttpClient again, including a new Cache object
		// over the given directory. A null client ends in a NullPointerException.
		OkHttpClient okHttpClient = module.provideOkHttpClient(cacheFileProvider.get(), networkMonitorProvider.get(), baseUrlInterceptorProvider.get());
		return Preconditions.checkNotNull(okHttpClient, "Cannot return null from a non-@Nullable @Provides method");
	}
}
