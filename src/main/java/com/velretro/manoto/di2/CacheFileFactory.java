/*
 * Supplies the HTTP cache location by passing the Application from its provider to
 * AppModule.provideCacheFile, which returns a new File for a directory under the app's cache
 * directory on every get.
 */
package com.velretro.manoto.di2;

import android.app.Application;

import java.io.File;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheFileFactory implements Factory<File> {
	private final AppModule module;
	private final Provider<Application> applicationProvider;

	public CacheFileFactory(AppModule module, Provider<Application> applicationProvider) {
		this.module = module;
		this.applicationProvider = applicationProvider;
	}

	public static Factory<File> create(AppModule module, Provider<Application> applicationProvider) {
		return new CacheFileFactory(module, applicationProvider);
	}

	@Override
	public File get() {
		// The Application is fetched again on each call. A null File from the module ends in a
		// NullPointerException with the message below.
		File file = module.provideCacheFile(applicationProvider.get());
		return Preconditions.checkNotNull(file, "Cannot return null from a non-@Nullable @Provides method");
	}
}
