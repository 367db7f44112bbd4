/*
 * The detail of one video as Gson reads it from JSON, with each field bound to the key named in
 * its SerializedName annotation. Expose only matters when the Gson instance is built to skip
 * fields without that annotation. The plain getters and setters add no logic.
 */
package com.velretro.manoto.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoDetailResponse {

    @SerializedName("Id")
    @Expose
    private int id;

    @SerializedName("ShortURL")
    @Expose
    private String shortURL;

    @SerializedName("ViewCount")
    @Expose
    private int viewCount;

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("ShowTitle")
    @Expose
    private String showTitle;

    public int getId() {
        return id;
    }

    public String getShortURL() {
        return shortURL;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getTitle() {
        return title;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setShortURL(String shortURL) {
        this.shortURL = shortURL;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * Lists every field, quoting the strings; a null string prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "VideoDetailResponse{" +
                "id=" + id +
                ", shortURL='" + shortURL + '\'' +
                ", viewCount=" + viewCount +
                ", title='" + title + '\'' +
                ", showTitle='" + showTitle + '\'' +
                '}';
    }
}
