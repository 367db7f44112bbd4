/*
 * Receives the loaded episodes on the main thread and builds the adapter's item list, with the
 * parent as a header row except for news categories. It swaps that list in and redraws; an error
 * is logged and shown as a message dialog.
 */
package com.velretro.manoto.ui.episodes;

import com.velretro.manoto.data.model.DownloadProgressable;
import com.velretro.manoto.data.model.VideoListItem;
import com.velretro.manoto.data.model.VideoListParent;
import com.velretro.manoto.data.remote.MySubscriber;

import java.util.ArrayList;
import java.util.List;

class EpisodeLoadSubscriber extends MySubscriber<List<? extends DownloadProgressable>> {

  final VideoListParent parent;
  final EpisodeListActivity activity;

  EpisodeLoadSubscriber(EpisodeListActivity activity, VideoListParent parent) {
    this.activity = activity;
    this.parent = parent;
  }

  @Override public void onSafeNext(List<? extends DownloadProgressable> episodes) {
    activity.repository.withDownloadStates(episodes);

    // The capacity leaves room for the optional parent row.
    List<VideoListItem> series = new ArrayList<>(episodes.size() + 1);

    //Don't show the parent header for news categories
    if (!activity.isNewsCategory()) {
      series.add(parent);
    }
    series.addAll(episodes);

    activity.adapter.setItems(series);
    activity.adapter.notifyDataSetChanged();
  }

  @Override public void onSafeError(Throwable error) {
    timber.log.Timber.w(error, error.getMessage());
    activity.showLoadError();
  }
}
