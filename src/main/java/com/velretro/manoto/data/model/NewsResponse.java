/*
 * Holds the list of news categories that a news response deserializes into.
 */
package com.velretro.manoto.data.model;

import java.util.List;

public class NewsResponse {
	private List<NewsCategory> CategoryList;

	public List<NewsCategory> getCategoryList() {
		return this.CategoryList;
	}
}
