package com.velretro.manoto.data.remote;

import com.velretro.manoto.data.model.NewsArticleResponse;
import com.velretro.manoto.data.model.NewsResponse;
import com.velretro.manoto.data.model.RelatedVideoResponse;
import com.velretro.manoto.data.model.ReporterVideoResponse;
import com.velretro.manoto.data.model.ScheduleResponse;
import com.velretro.manoto.data.model.SearchResponse;
import com.velretro.manoto.data.model.ShowsResponse;
import com.velretro.manoto.data.model.VideoDetailResponse;

import g.g_2;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Interface of the remote API for fetching data from the server.
 */

public interface ManotoApiService {
    String DOMAIN = "https://cdn.example";
    String ENDPOINT = DOMAIN + "/api1/";

    @GET("shows")
    g_2<ShowsResponse> getShows();

    @GET("ireporter")
    g_2<ReporterVideoResponse> getReporterProjects();

    @GET("news")
    g_2<NewsResponse> getNews();

    /**
     * articleId is placed in the path, so "news/5" is requested for article 5.
     */
    @GET("news/{articleId}")
    g_2<NewsArticleResponse> getNewsArticle(@Path("articleId") int articleId);

    /**
     * The Java parameter is named getEpisode but is sent as the "type" query parameter.
     */
    @GET("getvideo")
    g_2<VideoDetailResponse> getVideoDetail(@Query("id") int id, @Query("type") String getEpisode);

    @GET("schedule")
    g_2<ScheduleResponse> getSchedule();

    @GET("relatedvideosjson")
    g_2<RelatedVideoResponse> getRelatedVideo(@Query("id") int id, @Query("type") String type);

    /**
     * The keywords are sent as a query parameter that Retrofit URL-encodes, so spaces and
     * non-Latin text are allowed.
     */
    @GET("search")
    g_2<SearchResponse> search(@Query("keywords") String keywords);

}
