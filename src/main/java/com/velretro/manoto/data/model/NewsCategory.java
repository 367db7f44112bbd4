/*
 * News category model, filled from JSON by Gson and passed between Android components as a
 * Parcelable; it holds an id, a name and its top news items. As a VideoListParent it answers
 * list-row questions with fixed values: not a video, type "NewsCategory", and no episode title,
 * image or asset id. Its name serves as the show title, and getVideos exposes the news list as
 * download-tracked items.
 */
package com.velretro.manoto.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class NewsCategory implements Parcelable, VideoListParent {

    @Expose
    @SerializedName("CategoryID")
    private int categoryID;
    @Expose
    @SerializedName("CategoryName")
    private String categoryName;
    /**
     * Starts as an empty list, so a new category, or JSON without this key, gives an empty list
     * rather than null. setListTopNews can still replace it with null.
     */
    @Expose
    @SerializedName("ListTopNews")
    private List<NewsItem> listTopNews = new ArrayList<>();

    public NewsCategory() {}

    public int getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public int getId() {
        return categoryID;
    }

    public List<NewsItem> getListTopNews() {
        return listTopNews;
    }

    /**
     * The show title comes from getTitle, which returns the category name.
     */
    @Override
    public String getShowTitle() {
        return getTitle();
    }

    @Override
    public String getType() {
        return "NewsCategory";
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setListTopNews(List<NewsItem> listTopNews) {
        this.listTopNews = listTopNews;
    }

    public String getTitle() {
        return getCategoryName();
    }

    @Override
    public String getEpisodeTitle() {
        return null;
    }

    @Override
    public String getImagePath() {
        return null;
    }

    @Override
    public int getAssetId() {
        return 0;
    }

    /**
     * Categories have no stream: the call logs a warning and returns null, as BlankVideoListItem
     * does.
     */
    @Override
    public String getLiveUrl() {
        Timber.w("Attempting to retrieve liveURL from NewsCategory! Returning null...");

        return null;
    }

    @Override
    public String toString() {
        return "NewsCategory{" +
                "categoryID=" + categoryID +
                ", categoryName='" + categoryName + '\'' +
                ", listTopNews=" + listTopNews +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, name, list must match the reads in NewsCategory(Parcel). The list is
        // written with writeTypedList and rebuilt through NewsItem.CREATOR.
        dest.writeInt(this.categoryID);
        dest.writeString(this.categoryName);
        dest.writeTypedList(this.listTopNews);
    }

    protected NewsCategory(Parcel in) {
        this.categoryID = in.readInt();
        this.categoryName = in.readString();
        this.listTopNews = in.createTypedArrayList(NewsItem.CREATOR);
    }

    public static final Creator<NewsCategory> CREATOR = new Creator<NewsCategory>() {
        @Override
        public NewsCategory createFromParcel(Parcel source) {
            return new NewsCategory(source);
        }

        @Override
        public NewsCategory[] newArray(int size) {
            return new NewsCategory[size];
        }
    };

    /**
     * Returns the listTopNews field itself, not a copy, viewed as download-tracked items.
     */
    @Override
    public List<? extends DownloadProgressable> getVideos() {
        return listTopNews;
    }
}
