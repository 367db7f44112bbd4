/*
 * Supplies the Application stored in AppModule, the same object on every get, and throws a
 * NullPointerException if the module was given null.
 */
package com.velretro.manoto.di2;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
	private final AppModule module;

	public ApplicationFactory(AppModule module) {
		this.module = module;
	}

	public static Factory<Application> create(AppModule module) {
		return new ApplicationFactory(module);
	}

	@Override
	public Application get() {
		Application application = module.getApplication();
		return Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable @Provides method");
	}
}
