/*
 * Supplies a Gson with default settings from AppModule.provideGson, a new instance on every get.
 * It throws a NullPointerException if the module ever returns null.
 */
package com.velretro.manoto.di2;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
	private final AppModule module;

	public GsonFactory(AppModule module) {
		this.module = module;
	}

	public static Factory<Gson> create(AppModule module) {
		return new GsonFactory(module);
	}

	@Override
	public Gson get() {
		Gson gson = module.provideGson();
		return Preconditions.checkNotNull(gson, "Cannot return null from a non-@Nullable @Provides method");
	}
}
