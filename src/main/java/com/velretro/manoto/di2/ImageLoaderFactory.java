/*
 * Hands the app preferences from its provider to AppModule.provideImageLoader, and the preferences
 * are fetched again on every get. A null loader throws a NullPointerException with the message
 * below.
 */
package com.velretro.manoto.di2;

import com.velretro.manoto.data.local.ImageLoader;
import com.velretro.manoto.data.local.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Produces an ImageLoader through the module's provideImageLoader, a new one on each get.
 */
public final class ImageLoaderFactory implements Factory<ImageLoader> {
	private final AppModule module;
	private final Provider<AppPreferences> localDatabaseProvider;

	public ImageLoaderFactory(AppModule module, Provider<AppPreferences> localDatabaseProvider) {
		this.module = module;
		this.localDatabaseProvider = localDatabaseProvider;
	}

	public static Factory<ImageLoader> create(AppModule module, Provider<AppPreferences> localDatabaseProvider) {
		return new ImageLoaderFactory(module, localDatabaseProvider);
	}

	@Override
	public ImageLoader get() {
		// The module passes the preferences straight to the ImageLoader constructor, so each
		// loader holds whatever this provider returned at the time of the call.
		ImageLoader imageLoader = module.provideImageLoader(localDatabaseProvider.get());
		return Preconditions.checkNotNull(imageLoader, "Cannot return null from a non-@Nullable @Provides method");
	}
}
