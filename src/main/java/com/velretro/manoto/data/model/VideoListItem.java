/*
 * The common read-only view of anything placed in a video list. getType returns one of the string
 * constants below.
 */
package com.velretro.manoto.data.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface VideoListItem {

    /**
     * Source-retained, so it is dropped at compile time and only marks which strings getType is
     * meant to return.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {}

    String SHOW = "Show";
    String NEWS = "News";
    String PROJECT = "Project";
    String EPISODE = "Video";
    String LIVE = "Live";
    String BLANK = "Blank";
    String NEWS_VIDEO = "NewsVideo";
    String NEWS_CATEGORY = "NewsCategory";
    String UG_VIDEO = "UGNewsStory";

    @Type String getType();

    int getId();

    int getAssetId();

    String getImagePath();

    String getShowTitle();

    String getEpisodeTitle();

    String getLiveUrl();

    boolean isVideo();
}
