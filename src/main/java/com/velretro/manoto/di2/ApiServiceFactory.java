/*
 * Supplies the API service interface on each get by taking a Retrofit builder from the injected
 * provider and passing it to AppModule.provideApiService, which sets the base URL and creates the
 * service proxy. A null result stops with a NullPointerException carrying the message below.
 */
package com.velretro.manoto.di2;

import com.velretro.manoto.data.remote.ManotoApiService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiServiceFactory implements Factory<ManotoApiService> {
	private final AppModule module;
	private final Provider<Retrofit.Builder> retrofitBuilderProvider;

	public ApiServiceFactory(AppModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
		this.module = module;
		this.retrofitBuilderProvider = retrofitBuilderProvider;
	}

	public static Factory<ManotoApiService> create(AppModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
		return new ApiServiceFactory(module, retrofitBuilderProvider);
	}

	@Override
	public ManotoApiService get() {
		// The provider is asked again on every call, and provideApiService writes the base URL
		// into whatever builder it returns.
		ManotoApiService service = module.provideApiService(retrofitBuilderProvider.get());
		return Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
	}
}
