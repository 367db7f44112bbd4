/*
 * Holds one search hit decoded from JSON by Gson, using the key named in each @SerializedName
 * annotation. Whether a hit counts as a video depends on its server-supplied type string, which
 * isVideo passes to ContentTypes. getImagePath returns the same value as getImageURL. progress is
 * transient and changes only through setProgress, so every other value comes from the response or
 * a setter.
 */
package com.velretro.manoto.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velretro.manoto.util.ContentTypes;

public class SearchResult {

    /**
     * Typed as Object, so Gson keeps whatever JSON value arrives here in a generic form, such as a
     * string, a number, a map or null; callers must check the runtime type before using it.
     */
    @SerializedName("Author") @Expose
    private Object author;

    @SerializedName("Title") @Expose
    private String title;

    @SerializedName("Rank") @Expose
    private int rank;

    @SerializedName("ShortDescription") @Expose
    private String shortDescription;

    @SerializedName("ImageExt") @Expose
    private String imageExt;

    @SerializedName("ImageURL") @Expose
    private String imageURL;

    @SerializedName("HowManyResults") @Expose
    private int howManyResults;

    @SerializedName("ID") @Expose
    private int iD;

    /**
     * Drives isVideo; the value is kept exactly as decoded, and no default is applied when the key
     * is absent.
     */
    @SerializedName("Type") @Expose
    private String type;

    @SerializedName("AssetID") @Expose
    private int assetID;

    @SerializedName("EditDate") @Expose
    private String editDate;

    @SerializedName("ImageUrlWithCache") @Expose
    private String imageUrlWithCache;

    @SerializedName("IsDownloadable") @Expose
    private boolean isDownloadable;

    @SerializedName("DownloadURL") @Expose
    private String downloadUrl;

    @SerializedName("LiveURL") @Expose
    private String liveUrl;

    /**
     * transient keeps progress out of Gson decoding; it stays 0 until setProgress is called.
     */
    private transient int progress;

    public SearchResult() {
    }

    public int getAssetID() {
        return assetID;
    }

    public Object getAuthor() {
        return author;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getEditDate() {
        return editDate;
    }

    public int getHowManyResults() {
        return howManyResults;
    }

    public int getID() {
        return iD;
    }

    public String getImageExt() {
        return imageExt;
    }

    /**
     * Returns imageURL, so getImagePath and getImageURL always agree.
     */
    public String getImagePath() {
        return getImageURL();
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getImageUrlWithCache() {
        return imageUrlWithCache;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public int getProgress() {
        return progress;
    }

    public int getRank() {
        return rank;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the decoded IsDownloadable flag, which stays false when the key is missing from the
     * JSON.
     */
    public boolean isDownloadable() {
        return isDownloadable;
    }

    /**
     * The result depends entirely on the type string from the response; a missing Type key passes
     * null to ContentTypes.
     */
    public boolean isVideo() {
        return ContentTypes.isVideo(getType());
    }

    public void setAssetID(int assetID) {
        this.assetID = assetID;
    }

    public void setAuthor(Object author) {
        this.author = author;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEditDate(String editDate) {
        this.editDate = editDate;
    }

    public void setHowManyResults(int howManyResults) {
        this.howManyResults = howManyResults;
    }

    public void setID(int iD) {
        this.iD = iD;
    }

    public void setImageExt(String imageExt) {
        this.imageExt = imageExt;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setImageUrlWithCache(String imageUrlWithCache) {
        this.imageUrlWithCache = imageUrlWithCache;
    }

    public void setIsDownloadable(boolean isDownloadable) {
        this.isDownloadable = isDownloadable;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
