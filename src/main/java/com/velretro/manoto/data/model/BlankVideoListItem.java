/*
 * Empty placeholder row for video lists: it is not a video, reports type "Blank", zero ids and
 * null titles and image, and answers a live URL request by logging a warning and returning null.
 */
package com.velretro.manoto.data.model;

import timber.log.Timber;

public class BlankVideoListItem implements VideoListItem {
    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public String getShowTitle() {
        return null;
    }

    @Override
    public String getEpisodeTitle() {
        return null;
    }

    @Override
    public String getImagePath() {
        return null;
    }

    @Override
    public String getType() {
        return "Blank";
    }

    @Override
    public int getAssetId() {
        return 0;
    }

    @Override
    public String getLiveUrl() {
        Timber.w("Attempting to retrieve liveURL from BlankVideoListItem! Returning null...");
        return null;
    }
}
