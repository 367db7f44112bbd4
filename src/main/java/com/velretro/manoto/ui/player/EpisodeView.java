package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.local.entity.Download;
import com.velretro.manoto.data.model.RelatedVideo;
import com.velretro.manoto.ui.base.BaseView;

import java.util.List;

/**
 * Callbacks the episode presenter uses to push video details, related videos and the local
 * download to the episode player screen.
 */
public interface EpisodeView extends BaseView {

    void setShareUrl(String url);
    void setEpisodeTitle(String episodeTitle);
    /**
     * downloadedBytes is an int, so byte counts above Integer.MAX_VALUE (about 2 GB) cannot be
     * passed through this call.
     */
    void showDownloadProgress(Download download, int downloadedBytes, int percent, int state);
    void setViewCount(int count);
    void setRelatedVideos(List<RelatedVideo> videos);
    void setShowTitle(String showTitle);
}
