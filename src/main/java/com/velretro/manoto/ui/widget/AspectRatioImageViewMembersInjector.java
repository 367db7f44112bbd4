/*
 * Dagger members injector that sets the imageLoader field of an AspectRatioImageView from
 * provider.get() on each injectMembers call; create is a static factory for it.
 */
package com.velretro.manoto.ui.widget;

import dagger.MembersInjector;

import com.velretro.manoto.data.local.ImageLoader;

import javax.inject.Provider;

public final class AspectRatioImageViewMembersInjector implements MembersInjector<AspectRatioImageView> {

	private final Provider<ImageLoader> provider;

	public AspectRatioImageViewMembersInjector(Provider<ImageLoader> provider) {
		this.provider = provider;
	}

	@Override
	public void injectMembers(AspectRatioImageView instance) {
		// Fails fast on null, before provider.get() is called and before the field write.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.imageLoader = provider.get();
	}

	public static MembersInjector<AspectRatioImageView> create(Provider<ImageLoader> provider) {
		return new AspectRatioImageViewMembersInjector(provider);
	}
}
