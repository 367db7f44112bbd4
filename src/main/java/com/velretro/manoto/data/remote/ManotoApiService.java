/*
 * Declares the remote API's HTTP GET endpoints for Retrofit, each returning an RxJava 1 Observable
 * of a parsed response model. The paths are relative, so the host comes from the base URL of the
 * Retrofit instance.
 */
package com.velretro.manoto.data.remote;

import com.velretro.manoto.data.model.NewsArticleResponse;
import com.velretro.manoto.data.model.NewsResponse;
import com.velretro.manoto.data.model.RelatedVideoResponse;
import com.velretro.manoto.data.model.ReporterVideoResponse;
import com.velretro.manoto.data.model.ScheduleResponse;
import com.velretro.manoto.data.model.SearchResponse;
import com.velretro.manoto.data.model.ShowsResponse;
import com.velretro.manoto.data.model.VideoDetailResponse;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Interface of the remote API for fetching data from the server.
 */

public interface ManotoApiService {
    String DOMAIN = "https://cdn.example";
    /**
     * The trailing slash lets Retrofit append relative paths such as shows after api1 instead of
     * replacing that last segment.
     */
    String ENDPOINT = DOMAIN + "/api1/";

    @GET("shows")
    Observable<ShowsResponse> getShows();

    @GET("ireporter")
    Observable<ReporterVideoResponse> getReporterProjects();

    @GET("news")
    Observable<NewsResponse> getNews();

    /**
     * The id is substituted into the path, e.g. 42 gives news/42.
     */
    @GET("news/{articleId}")
    Observable<NewsArticleResponse> getNewsArticle(@Path("articleId") int articleId);

    /**
     * Both values go into the query string, e.g. id 5 and type t give getvideo?id=5&type=t.
     */
    @GET("getvideo")
    Observable<VideoDetailResponse> getVideoDetail(@Query("id") int id, @Query("type") String type);

    @GET("schedule")
    Observable<ScheduleResponse> getSchedule();

    @GET("relatedvideosjson")
    Observable<RelatedVideoResponse> getRelatedVideo(@Query("id") int id, @Query("type") String type);

    /**
     * A null keywords value leaves the parameter out entirely; otherwise it is URL-encoded.
     */
    @GET("search")
    Observable<SearchResponse> search(@Query("keywords") String keywords);

}
