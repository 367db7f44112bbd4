package com.velretro.manoto.ui.widget;

import c.b_2;

import com.velretro.manoto.data.local.ImageLoader;

import e.a.a_2;

public final class AspectRatioImageViewMembersInjector implements b_2<AspectRatioImageView> {

	private final a_2<ImageLoader> provider;

	public AspectRatioImageViewMembersInjector(a_2<ImageLoader> provider) {
		this.provider = provider;
	}

	@Override
	public void a(AspectRatioImageView instance) {
		// Rejects a null target up front with a descriptive message, before the image loader field
		// would be assigned.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.imageLoader = provider.get();
	}

	public static b_2<AspectRatioImageView> create(a_2<ImageLoader> provider) {
		return new AspectRatioImageViewMembersInjector(provider);
	}
}
