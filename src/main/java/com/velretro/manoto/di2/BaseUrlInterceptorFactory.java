/*
 * Supplies a BaseUrlInterceptor from AppModule.provideBaseUrlInterceptor, which builds a new one
 * and writes a debug log line on every get. A null result would end in a NullPointerException.
 */
package com.velretro.manoto.di2;

import com.velretro.manoto.util.BaseUrlInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseUrlInterceptorFactory implements Factory<BaseUrlInterceptor> {
	private final AppModule module;

	public BaseUrlInterceptorFactory(AppModule module) {
		this.module = module;
	}

	public static Factory<BaseUrlInterceptor> create(AppModule module) {
		return new BaseUrlInterceptorFactory(module);
	}

	@Override
	public BaseUrlInterceptor get() {
		BaseUrlInterceptor baseUrlInterceptor = module.provideBaseUrlInterceptor();
		return Preconditions.checkNotNull(baseUrlInterceptor, "Cannot return null from a non-@Nullable @Provides method");
	}
}
