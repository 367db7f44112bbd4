/*
 * Lists related videos under the player, drawing position 0 as a fixed header and each later
 * position as a video row. Each row gets its image, title, view count and play progress, plus a
 * download button whose state DownloadController binds. Tapping the image asks the hosting
 * EpisodePlayerActivity to open that video. The activity forwards play and download progress
 * events here, and the adapter updates the first matching video in place and refreshes only that
 * row.
 */
package com.velretro.manoto.ui.player;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velretro.manoto.R;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.data.model.RelatedVideo;
import com.velretro.manoto.event.DownloadProgressEvent;
import com.velretro.manoto.event.VideoProgressEvent;
import com.velretro.manoto.ui.base.BaseRecyclerAdapter;
import com.velretro.manoto.ui.base.BaseViewHolder;
import com.velretro.manoto.ui.widget.PlayButton;
import com.velretro.manoto.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Episode header and related videos
 */

public class EpisodePlayerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
	private DownloadController downloadHelper;
	private List<RelatedVideo> videos;
	private int fabColour;

	EpisodePlayerAdapter(DownloadController downloadHelper) {
		this.downloadHelper = downloadHelper;
		this.videos = new ArrayList<>();
	}

	/**
	 * Keeps the caller's list, which must not be null because getItemCount reads its size. The
	 * caller must notify the adapter of changes itself.
	 */
	void setVideos(List<RelatedVideo> videos) { this.videos = videos; }
	void setFabColour(int colour) {this.fabColour = colour;}

	//-------------------------------------------
	// adapter overrides
	//-------------------------------------------

	@Override public int getItemCount() {
		// The header takes position 0 and the count equals the list size, so element 0 is never
		// drawn as a row. For example, three videos give a header plus rows for elements 1 and 2.
		return videos.size();
	}

	@Override	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		if (type == 0) {
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.episode_header, parent, false);
			return new HeaderViewHolder(view);
		} else {
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.episode_item, parent, false);
			return new ItemViewHolder(view);
		}
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) != 0) { // not zero, because 0 is the header
			final ItemViewHolder videoHolder = (ItemViewHolder) holder;
			// Row views must belong to an EpisodePlayerActivity, because their context is cast to
			// it.
			EpisodePlayerActivity activity = (EpisodePlayerActivity) videoHolder.videoImg.getContext();

			final RelatedVideo video = videos.get(position);
			videoHolder.videoImg.setVisibility(View.VISIBLE);
			videoHolder.videoImg.loadImage(video.getImagePath());
			videoHolder.videoImg.setContentDescription(video.getTitle());

			videoHolder.title.setText(video.getTitle());
			videoHolder.viewsCount.setText(UiUtils.formatInteger(video.getViewCount()));

			if (videoHolder.playButton != null) {
				videoHolder.playButton.setFabColour(fabColour);
				videoHolder.playButton.setVisibility(View.VISIBLE);
				videoHolder.playButton.setProgress(video.getPlayProgress());

			}
			downloadHelper.bindDownloadState(video, videoHolder.downloadButton, videoHolder.downloadBytes, activity);

			// open video
			final View.OnClickListener clickListener = v -> activity.openRelatedVideo(videoHolder, video, videoHolder.videoImg.getImageUrl());
			// Only the image is clickable, and the image URL it loaded is passed on as the
			// transition image.
			videoHolder.videoImg.setOnClickListener(clickListener);
		}
	}

	//-------------------------------------------
	// progress
	//-------------------------------------------

	void updatePlayProgress(final VideoProgressEvent event) {
		// Matches by getId and stops at the first hit.
		for (int i=0; i<videos.size(); i++) {
			RelatedVideo video = videos.get(i);
			if (video.getId() == event.getVideoId()) {
				video.setPlayProgress(event.getProgress());
				notifyItemChanged(i);
				break;
			}
		}
	}

	void updateDownloadProgress(final DownloadProgressEvent event) {
		for (int i=0; i<videos.size(); i++) {
			RelatedVideo video = videos.get(i);
			// Download updates apply only to items of type Video, and they match by getVideoId
			// rather than getId.
			if (video.getType().equals("Video") && video.getVideoId() == event.getVideoId()) {
				video.setDownloadProgress(event.getProgress());
				video.setDownloadProgressBytes(event.getDownloadedBytesAsInt());
				video.setState(event.getState());
				notifyItemChanged(i);
				break;
			}
		}
	}

	static class ItemViewHolder extends BaseViewHolder {
		@BindView(R.id.viewsIcon) ImageView viewsIcon;
		@BindView(R.id.viewsCount) TextView viewsCount;
		@BindView(R.id.downloadButton) PlayButton downloadButton;
		@BindView (R.id.downloadBytes) TextView downloadBytes;

		public ItemViewHolder(View view) {
			super(view);
			UiUtils.bindViews(this, view);
			// Enlarges the download button's touch area beyond its drawn bounds.
			UiUtils.expandTouchArea(downloadButton, 10);
		}
	}

	private static class HeaderViewHolder extends RecyclerView.ViewHolder {
		HeaderViewHolder(View view) {
			super(view);
		}
	}
}
