/*
 * Wrapper for a news reply holding a news id and its list of top articles.
 */
package com.velretro.manoto.data.model;

import com.velretro.manoto.util.IntentFormatter;

import java.util.List;

public class NewsArticleResponse {

    /**
     * These fields have no annotations, so Gson matches these capitalised field names to the JSON
     * keys as written.
     */
    private int NewsId;
    private List<NewsArticle> TopNewsList;

    public List<NewsArticle> getNewsArticleList() {
        return TopNewsList;
    }

    @Override
    public String toString() {
        return "NewsArticleResponse{" +
                "NewsId=" + NewsId +
                ", TopNewsList=" + IntentFormatter.format(TopNewsList) +
                '}';
    }

}
