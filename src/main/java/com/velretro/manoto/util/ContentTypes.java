package com.velretro.manoto.util;

import com.velretro.manoto.data.model.VideoListItem;

/**
 * Tests and conversions of item type strings (the VideoListItem constants). List items call a
 * news video "NewsVideo"; the API, stored records and saved progress call it "News".
 */
public class ContentTypes {

    public static boolean isNews(String type) {
        // Accepts both names, so it works on list item types and on stored content types alike.
        return VideoListItem.NEWS.equals(type) || VideoListItem.NEWS_VIDEO.equals(type);
    }

    public static boolean isVideo(String type) {
        // NEWS is not listed, so a stored content type needs nameFor before this test.
        return VideoListItem.EPISODE.equals(type) || VideoListItem.UG_VIDEO.equals(type)
                || VideoListItem.NEWS_VIDEO.equals(type) || VideoListItem.LIVE.equals(type);
    }

    /** A type whose items own a list of videos: a show, a project or a news category. */
    public static boolean isVideoParent(String type) {
        return VideoListItem.SHOW.equals(type) || VideoListItem.PROJECT.equals(type)
                || VideoListItem.NEWS_CATEGORY.equals(type);
    }

    /** An episode video, the only type whose play progress events are matched by id. */
    public static boolean isVideoType(String type) {
        return VideoListItem.EPISODE.equals(type);
    }

    /** The content type the API and the stored records use for an item type. */
    public static String toContentType(String type) {
        // Only NEWS_VIDEO changes, to NEWS; any other type, null included, comes back as is.
        return VideoListItem.NEWS_VIDEO.equals(type) ? VideoListItem.NEWS : type;
    }

    /** Like toContentType, but never null, for keys and switches. */
    public static String normalize(String type) {
        return type == null ? "" : toContentType(type);
    }

    /** The item type of a stored content type: a stored news download is a news video. */
    public static String nameFor(String contentType) {
        // Round trip: nameFor(toContentType(NEWS_VIDEO)) gives NEWS_VIDEO, and a plain NEWS also
        // comes back as NEWS_VIDEO.
        return VideoListItem.NEWS.equals(contentType) ? VideoListItem.NEWS_VIDEO : contentType;
    }
}
