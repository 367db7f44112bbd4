/*
 * Feeds the episode list's RecyclerView from a list of VideoListItem that EpisodeLoadSubscriber
 * replaces wholesale. Each position is either an info header built from show_info_item or a video
 * row built from episode_item as a VideoViewHolder. onBindViewHolder handles "Blank" placeholder
 * rows, header rows with a section title and the transition image, and video rows with play
 * progress, download state from the DownloadController and a views count. Progress events update
 * the matching item in place and redraw its row, and image clicks go back to
 * EpisodeListActivity.openPlayer.
 */
package com.velretro.manoto.ui.episodes;

import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velretro.manoto.R;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.data.model.DownloadProgressable;
import com.velretro.manoto.data.model.Progressable;
import com.velretro.manoto.data.model.VideoListItem;
import com.velretro.manoto.event.DownloadProgressEvent;
import com.velretro.manoto.event.VideoProgressEvent;
import com.velretro.manoto.ui.base.BaseRecyclerAdapter;
import com.velretro.manoto.ui.base.BaseViewHolder;
import com.velretro.manoto.ui.widget.PlayButton;
import com.velretro.manoto.util.ContentTypes;
import com.velretro.manoto.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class EpisodeListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
  /**
   * setItems assigns the list without copying; the caller must then call notifyDataSetChanged, as
   * EpisodeLoadSubscriber does.
   */
  private List<VideoListItem> items;
  private DownloadController repository;

  void setItems(List<VideoListItem> items) {
    this.items = items;
  }

  private int fabColour;

  void setFabColour(int fabColour) {
    this.fabColour = fabColour;
  }

  EpisodeListAdapter(DownloadController repository) {
    this.repository = repository;
    // Starts empty, so getItemCount returns 0 until the load finishes.
    this.items = new ArrayList<>();
  }

  @Override public int getItemCount() {
    return items.size();
  }

  private final static int INFO_HEADER = 2;
  private final static int VIDEO = 3;

  @Override
  public int getItemViewType(int position) {
    VideoListItem item = items.get(position);
    // A video-parent item is a header at any position, but a news item only at position 0. For a
    // news category list, the first news item becomes the header and the rest are VIDEO rows.
    if (ContentTypes.isVideoParent(item.getType()) || (ContentTypes.isNews(item.getType()) && position == 0)) {
      return INFO_HEADER;
    }

    return VIDEO;
  }

  private String transitionImageUrl;
  void setTransitionImageUrl(String transitionImageUrl) {
    this.transitionImageUrl = transitionImageUrl;
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Header rows get a plain BaseViewHolder, so only VIDEO rows can be cast to VideoViewHolder.
    if (viewType == INFO_HEADER) {
      LayoutInflater li = LayoutInflater.from(parent.getContext());
      View v = li.inflate(R.layout.show_info_item, parent, false);
      return new BaseViewHolder(v);
    }

    LayoutInflater li = LayoutInflater.from(parent.getContext());
    View v = li.inflate(R.layout.episode_item, parent, false);
    return new VideoViewHolder(v);
  }

  @Override public void onBindViewHolder(BaseViewHolder holder, final int position) {
    VideoListItem sh = items.get(position);
    EpisodeListActivity episodeListActivity = (EpisodeListActivity) holder.videoImg
      .getContext();

    // A null type throws here. "Blank" rows hide the image, play button, title and download views
    // but keep their space, and clear the views count, so a reused row keeps nothing of its last
    // item.
    if (sh.getType().equals("Blank")) {
      holder.videoImg.setVisibility(View.INVISIBLE);
      RelativeLayout layout = holder.playButton;
      if (layout != null) {
        layout.setVisibility(View.INVISIBLE);
      }
      holder.title.setVisibility(View.INVISIBLE);
      VideoViewHolder veeHolder = (VideoViewHolder) holder;
      veeHolder.downloadButton.setVisibility(View.INVISIBLE);
      veeHolder.downloadBytes.setVisibility(View.INVISIBLE);
      if (veeHolder.viewsCount != null) {
        veeHolder.viewsCount.setText("");
      }
    } else if (getItemViewType(position) == INFO_HEADER) {
      // Gives the header frame the shared-element name and loads its image with the transition
      // URL; the callback resumes the activity's postponed transition once the image loads or
      // fails.
      UiUtils.setTransitionName(holder.videoFrame, episodeListActivity.getString(R.string.shared_elem_sh_frame));
      holder.videoImg.loadImageWithTransition(sh.getImagePath(), transitionImageUrl, new EpisodeListCallback(this, episodeListActivity));

      @StringRes int sectionTitle;
      // Section title by type: "Project" gives recent_reports, "News" gives recent_news, and any
      // other type gives recent_episodes.
      switch (sh.getType()) {
        case "Project":
          sectionTitle = R.string.recent_reports;
          break;
        case "News":
          sectionTitle = R.string.recent_news;
          break;
        default:
          sectionTitle = R.string.recent_episodes;
          break;
      }
      holder.title.setText(holder.title.getContext().getString(sectionTitle));

      if (holder.playButton != null) {
        if (sh.isVideo()) {
          // A video header must also be a DownloadProgressable for this cast to hold.
          final Progressable dProgressable = ((DownloadProgressable) sh);
          holder.playButton.setFabColour(fabColour);
          holder.playButton.setVisibility(View.VISIBLE);
          holder.playButton.setProgress(dProgressable.getPlayProgress());
        } else {
          // GONE collapses the button's space in the header, while video rows use INVISIBLE to
          // keep it.
          holder.playButton.setVisibility(View.GONE);
        }
      }

      // Only news headers get a click listener here.
      if (ContentTypes.isNews(sh.getType())) {
        holder.videoImg.setOnClickListener(new ItemClickListener(sh, holder));
      }
    } else {
      final DownloadProgressable item = ((DownloadProgressable) sh);
      // Reset to VISIBLE because a recycled holder may last have shown a Blank row that hid these
      // views.
      holder.videoImg.setVisibility(View.VISIBLE);
      holder.videoImg.loadImage(item.getImagePath());
      holder.videoImg.setContentDescription(item.getEpisodeTitle());
      holder.title.setVisibility(View.VISIBLE);
      holder.title.setText(item.getEpisodeTitle());

      if (holder.playButton != null) {
        if (item.isVideo()) {
          holder.playButton.setFabColour(fabColour);
          holder.playButton.setVisibility(View.VISIBLE);
          holder.playButton.setProgress(item.getPlayProgress());
        } else {
          holder.playButton.setVisibility(View.INVISIBLE);
        }
      }

      holder.videoImg.setOnClickListener(new ItemClickListener(item, holder));

      VideoViewHolder veeHolder = (VideoViewHolder) holder;
      // Downloadable items let the DownloadController fill the download button and byte text; for
      // other items both are hidden, so a reused row shows no stale state.
      if (item.isDownloadable()) {
        repository.bindDownloadState(item, veeHolder.downloadButton, veeHolder.downloadBytes,
            episodeListActivity);
      } else {
        veeHolder.downloadButton.setVisibility(View.INVISIBLE);
        veeHolder.downloadBytes.setVisibility(View.INVISIBLE);
      }

      if (veeHolder.viewsCount != null) {
        veeHolder.viewsCount.setText(UiUtils.formatInteger(item.getViewCount()));
      }
    }
  }

  static class VideoViewHolder extends BaseViewHolder {

    @BindView(R.id.viewsCount)
    TextView viewsCount;
    @BindView(R.id.downloadButton)
    PlayButton downloadButton;
    @BindView(R.id.downloadBytes)
    TextView downloadBytes;

    VideoViewHolder(final View v) {
      super(v);
      UiUtils.bindViews(this, v);
      UiUtils.expandTouchArea(downloadButton, 10);
    }
  }

  /**
   * Scans in order and updates only the first item whose id equals the event's video id, then
   * redraws that row. With ids [5, 7, 9] and event id 9, index 2 gets the new play progress and
   * notifyItemChanged(2); an id not in the list changes nothing.
   */
  void updateVideoProgress(VideoProgressEvent event) {
    for (int i = 0; i < items.size(); i++) {
      VideoListItem item = items.get(i);
      if (item.getId() == event.getVideoId()) {
        DownloadProgressable progressable = ((DownloadProgressable) item);
        progressable.setPlayProgress(event.getProgress());
        notifyItemChanged(i);
        break;
      }
    }
  }

  /**
   * Same lookup as updateVideoProgress, but copies the progress, downloaded bytes and state before
   * redrawing the row.
   */
  void updateDownloadProgress(DownloadProgressEvent event) {
    for (int i = 0; i < items.size(); i++) {
      VideoListItem item = items.get(i);
      if (item.getId() == event.getVideoId()) {
        DownloadProgressable progressable = ((DownloadProgressable) item);
        progressable.setDownloadProgress(event.getProgress());
        progressable.setDownloadProgressBytes(event.getDownloadedBytesAsInt());
        progressable.setState(event.getState());
        notifyItemChanged(i);
        break;
      }
    }
  }

  private class ItemClickListener implements android.view.View.OnClickListener {

    VideoListItem item;
    BaseViewHolder holder;
    EpisodeListActivity activity;

    ItemClickListener(VideoListItem item, BaseViewHolder holder) {
      this.item = item;
      this.holder = holder;
      this.activity = (EpisodeListActivity) holder.videoFrame.getContext();
    }

    @Override
    public void onClick(View v) {
      // Video and news items open the player with the image URL the row currently shows; clicks on
      // a video parent are only logged, and any other type logs a warning.
      if (ContentTypes.isVideo(item.getType()) || ContentTypes.isNews(item.getType())) {
        activity.openPlayer(holder, (DownloadProgressable) item, holder.videoImg.getImageUrl());
      } else if (ContentTypes.isVideoParent(item.getType())) {
        timber.log.Timber.v("Doing nothing for video parent click");
      } else {
        timber.log.Timber.w("Unrecognised type: %s", item.getType());
      }
    }
  }
}
