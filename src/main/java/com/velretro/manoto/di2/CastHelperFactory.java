/*
 * Supplies a CastHelper by drawing a context, the app preferences, an image loader and a CDN URL
 * holder from four providers. It passes them to AppModule.provideCastHelper, which logs and builds
 * a new helper on every get.
 */
package com.velretro.manoto.di2;

import android.content.Context;

import com.velretro.manoto.data.local.ImageLoader;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.util.CdnUrls;
import com.velretro.manoto.util.cast.CastHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CastHelperFactory implements Factory<CastHelper> {

	private final AppModule module;
	private final Provider<Context> contextProvider;
	/**
	 * Provides the AppPreferences passed as the helper's second argument.
	 */
	private final Provider<AppPreferences> localDatabaseProvider;
	/**
	 * Called on every get. If this provider builds a new loader each time, as ImageLoaderFactory
	 * does, each helper gets its own loader.
	 */
	private final Provider<ImageLoader> imageLoaderProvider;
	private final Provider<CdnUrls> cdnUrlsProvider;

	public CastHelperFactory(AppModule module, Provider<Context> contextProvider, Provider<AppPreferences> localDatabaseProvider, Provider<ImageLoader> imageLoaderProvider, Provider<CdnUrls> cdnUrlsProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
		this.localDatabaseProvider = localDatabaseProvider;
		this.imageLoaderProvider = imageLoaderProvider;
		this.cdnUrlsProvider = cdnUrlsProvider;
	}

	public static Factory<CastHelper> create(AppModule module, Provider<Context> contextProvider, Provider<AppPreferences> localDatabaseProvider, Provider<ImageLoader> imageLoaderProvider, Provider<CdnUrls> cdnUrlsProvider) {
		return new CastHelperFactory(module, contextProvider, localDatabaseProvider, imageLoaderProvider, cdnUrlsProvider);
	}

	@Override
	public CastHelper get() {
		// Java evaluates the arguments left to right, so the providers run in the order context,
		// preferences, image loader, CDN URLs. A provider that throws stops the call before the
		// later providers run. A null helper throws a NullPointerException with the message shown.
		CastHelper castHelper = module.provideCastHelper(contextProvider.get(), localDatabaseProvider.get(), imageLoaderProvider.get(), cdnUrlsProvider.get());
		return Preconditions.checkNotNull(castHelper, "Cannot return null from a non-@Nullable @Provides method");
	}
}
