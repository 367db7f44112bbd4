/*
 * Supplies the SDK object by passing the Context from its provider to AppModule.provideSdk. That
 * method sets the SDK's static base URL and then constructs a new instance on every get.
 */
package com.velretro.manoto.di2;

import android.content.Context;

import com.sybenor.android.sdk.TectonicSDKSample;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SdkFactory implements Factory<TectonicSDKSample> {
	private final AppModule module;
	private final Provider<Context> contextProvider;

	public SdkFactory(AppModule module, Provider<Context> contextProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
	}

	public static Factory<TectonicSDKSample> create(AppModule module, Provider<Context> contextProvider) {
		return new SdkFactory(module, contextProvider);
	}

	@Override
	public TectonicSDKSample get() {
		// Each call rewrites the static URL field to the same value before constructing. A null
		// result throws a NullPointerException.
		TectonicSDKSample sdk = module.provideSdk(contextProvider.get());
		return Preconditions.checkNotNull(sdk, "Cannot return null from a non-@Nullable @Provides method");
	}
}
