/*
 * A list item that can be parcelled and gives its own child videos.
 */
package com.velretro.manoto.data.model;

import android.os.Parcelable;

import java.util.List;

public interface VideoListParent extends VideoListItem, Parcelable {

    List<? extends DownloadProgressable> getVideos();
}
