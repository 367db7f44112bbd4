/*
 * Glide listener that fires the activity's postponed shared-element transition when the header
 * image request ends, whether the image loaded or failed, so the transition does not wait on an
 * image that will not come.
 */
package com.velretro.manoto.ui.newsarticle;

import com.bumptech.glide.request.target.Target;

class ImageLoadListener implements com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> {

    final NewsArticleActivity activity;

    ImageLoadListener(NewsArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
            boolean isFirstResource) {
        activity.startSharedTransition();
        // Returning false lets Glide continue its default handling instead of treating the event
        // as consumed.
        return false;
    }

    @Override
    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model,
            Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        activity.startSharedTransition();
        return false;
    }
}
