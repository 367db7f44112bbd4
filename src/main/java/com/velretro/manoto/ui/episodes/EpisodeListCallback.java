/*
 * Image-load callback for the header image that resumes the activity's postponed shared-element
 * transition on success or failure.
 */
package com.velretro.manoto.ui.episodes;

import com.velretro.manoto.data.local.ImageLoader;

class EpisodeListCallback implements ImageLoader.ImageLoadCallback {

    final EpisodeListActivity activity;
    final EpisodeListAdapter adapter;

    EpisodeListCallback(EpisodeListAdapter adapter, EpisodeListActivity activity) {
      this.adapter = adapter;
      this.activity = activity;
    }

    @Override
    public void onLoaded(String imageUrl, boolean fromCache) {
      activity.startPostponedTransition();
    }

    @Override
    public void onError(Exception e) {
      // Resuming on error too keeps the entry transition from staying postponed.
      activity.startPostponedTransition();
    }

  }
