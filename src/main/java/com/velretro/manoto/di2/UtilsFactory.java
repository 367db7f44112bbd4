package com.velretro.manoto.di2;

import com.velretro.manoto.util.CdnUrls;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilsFactory implements Factory<CdnUrls> {
	private final AppModule module;

	public UtilsFactory(AppModule module) {
		this.module = module;
	}

	public static Factory<CdnUrls> create(AppModule module) {
		return new UtilsFactory(module);
	}

	@Override
	public CdnUrls get() {
		// Makes a new CdnUrls on each call; nothing is shared between calls.
		CdnUrls utils = module.provideUtils();
		return Preconditions.checkNotNull(utils, "Cannot return null from a non-@Nullable @Provides method");
	}
}
