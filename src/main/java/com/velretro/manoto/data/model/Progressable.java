/*
 * Adds play progress and a video id to the basic list item contract.
 */
package com.velretro.manoto.data.model;

public interface Progressable extends VideoListItem {
	int getPlayProgress();

	@Override
	String getType();

	int getVideoId();

	void setPlayProgress(int progress);
}
