/*
 * Holds the list of related videos that a response deserializes into.
 */
package com.velretro.manoto.data.model;

import java.util.List;

public class RelatedVideoResponse {
	private List<RelatedVideo> videos;

	public List<RelatedVideo> getVideos() {
		return this.videos;
	}
}
