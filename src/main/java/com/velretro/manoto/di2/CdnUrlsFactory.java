/*
 * Supplies a CdnUrls from AppModule.provideCdnUrls, which constructs a new one with no inputs on
 * every get. A null result would throw a NullPointerException.
 */
package com.velretro.manoto.di2;

import com.velretro.manoto.util.CdnUrls;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CdnUrlsFactory implements Factory<CdnUrls> {
	private final AppModule module;

	public CdnUrlsFactory(AppModule module) {
		this.module = module;
	}

	public static Factory<CdnUrls> create(AppModule module) {
		return new CdnUrlsFactory(module);
	}

	@Override
	public CdnUrls get() {
		CdnUrls cdnUrls = module.provideCdnUrls();
		return Preconditions.checkNotNull(cdnUrls, "Cannot return null from a non-@Nullable @Provides method");
	}
}
