/*
 * Supplies a partly configured Retrofit builder. AppModule.provideRetrofitBuilder creates a new
 * builder on every get, with its two converters, the RxJava call adapter and the client from the
 * provider, but no base URL; provideApiService adds that.
 */
package com.velretro.manoto.di2;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RetrofitBuilderFactory implements Factory<Retrofit.Builder> {
	private final AppModule module;
	private final Provider<Gson> gsonProvider;
	private final Provider<OkHttpClient> okHttpClientProvider;

	public RetrofitBuilderFactory(AppModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
		this.module = module;
		this.gsonProvider = gsonProvider;
		this.okHttpClientProvider = okHttpClientProvider;
	}

	public static Factory<Retrofit.Builder> create(AppModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
		return new RetrofitBuilderFactory(module, gsonProvider, okHttpClientProvider);
	}

	@Override
	public Retrofit.Builder get() {
		// A new builder on each call means a caller that sets a base URL on one builder does not
		// change builders handed out later.
		Retrofit.Builder builder = module.provideRetrofitBuilder(gsonProvider.get(), okHttpClientProvider.get());
		return Preconditions.checkNotNull(builder, "Cannot return null from a non-@Nullable @Provides method");
	}
}
