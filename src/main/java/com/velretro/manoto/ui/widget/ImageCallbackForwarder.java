/*
 * Image-load callback wrapper: it records the resolved URL on the AspectRatioImageView on success,
 * logs failures with the requested URL, and then passes each event on to an optional caller
 * callback.
 */
package com.velretro.manoto.ui.widget;

import com.velretro.manoto.data.local.ImageLoader;

import timber.log.Timber;

class ImageCallbackForwarder implements ImageLoader.ImageLoadCallback {
	final AspectRatioImageView imageView;
	final ImageLoader.ImageLoadCallback callback;
	final String url;

	ImageCallbackForwarder(AspectRatioImageView imageView, ImageLoader.ImageLoadCallback callback, String url) {
		this.imageView = imageView;
		this.callback = callback;
		this.url = url;
	}

	@Override
	public void onLoaded(String resolvedUrl, boolean fromCache) {

		imageView.resolvedUrl = resolvedUrl;

		// The caller callback may be null, so each event is passed on only when one was given.
		if (callback != null) {
			callback.onLoaded(resolvedUrl, fromCache);
		}
	}

	@Override
	public void onError(Exception e) {
		Timber.w(e, "Error loading: %s", url);
		if (callback != null) {
			callback.onError(e);
		}
	}
}
