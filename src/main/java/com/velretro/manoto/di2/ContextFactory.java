/*
 * Supplies the Android Context. AppModule.provideContext answers with its stored Application, so
 * every get returns that one object, and null throws a NullPointerException.
 */
package com.velretro.manoto.di2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
	private final AppModule module;

	public ContextFactory(AppModule module) {
		this.module = module;
	}

	public static Factory<Context> create(AppModule module) {
		return new ContextFactory(module);
	}

	@Override
	public Context get() {
		Context context = module.provideContext();
		return Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
	}
}
