/*
 * Data model for one video episode, filled from server JSON through the Gson annotations and
 * passed between Android components as a Parcelable. Server fields hold ids, titles, image and
 * stream URLs and the download flag. Transient fields hold the show title and the play and
 * download progress, which are set locally after loading. Only the server fields and state cross a
 * parcel, so in the copy the local progress values return to their defaults. One object serves
 * both as a list row (VideoListItem) and as a download-tracked item (DownloadProgressable).
 */
package com.velretro.manoto.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Episode implements VideoListItem, DownloadProgressable, Parcelable {

    @Expose
    @SerializedName("Id")
    private int id;
    @Expose
    @SerializedName("VideoTitle")
    private String title;
    @Expose
    @SerializedName("PosterFileExt")
    private String posterFileExt;
    @Expose
    @SerializedName("ViewCount")
    private int viewCount;
    @Expose
    @SerializedName("OrderNumber")
    private int orderNumber;
    @Expose
    @SerializedName("IsDownloadable")
    private boolean isDownloadable;
    @Expose
    @SerializedName("EffectiveAddDate")
    private String effectiveAddDate;
    @Expose
    @SerializedName("EditDate")
    private String editDate;
    @Expose
    @SerializedName("ImageUrlWithCache")
    private String imageUrlWithCache;
    @Expose
    @SerializedName("ImageURL")
    private String imageURL;
    @Expose
    @SerializedName("LiveURL")
    private String liveUrl;
    @Expose
    @SerializedName("DownloadURL")
    private String downloadUrl;

    /**
     * Transient fields are skipped by Gson and are not written in writeToParcel, so they never
     * come from the server and are lost when the object crosses a parcel.
     */
    private transient String showTitle;
    private transient int progress;
    /**
     * Starts at -1, not 0, so an untouched instance differs from one set to 0. The parcel
     * constructor runs this initializer too, so an unparceled copy is back at -1 whatever its
     * source held.
     */
    private transient int downloadProgress = -1;
    private transient int downloadProgressBytes;

    int state;

    /**
     * No-argument constructor, the one Gson calls when building instances from JSON; every field
     * keeps its default until set.
     */
    public Episode() {

    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public int getDownloadProgressBytes() {
        return downloadProgressBytes;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getEditDate() {
        return editDate;
    }

    public String getEffectiveAddDate() {
        return effectiveAddDate;
    }

    @Override
    public String getEpisodeTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    /**
     * The list image comes from imageURL; imageUrlWithCache is kept separately and is not used
     * here.
     */
    @Override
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

    public int getOrderNumber() {
        return orderNumber;
    }

    public int getPlayProgress() {
        return progress;
    }

    public String getPosterFileExt() {
        return posterFileExt;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The video id is the episode id itself, so both name the same number.
     */
    @Override
    public int getVideoId() {
        return getId();
    }

    /**
     * Fixed type tag; BlankVideoListItem answers "Blank" and NewsCategory "NewsCategory" through
     * the same method.
     */
    @Override
    public String getType() {
        return "Video";
    }

    public int getViewCount() {
        return viewCount;
    }

    /**
     * The server flag decides; getAssetId() always returns 0 here, so the asset test never refuses.
     */
    public boolean isDownloadable() {
        return isDownloadable && (getAssetId() <= 0);
    }

    @Override
    public boolean isVideo() {
        return true;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setDownloadProgressBytes(int downloadProgressBytes) {
        this.downloadProgressBytes = downloadProgressBytes;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEditDate(String editDate) {
        this.editDate = editDate;
    }

    public void setEffectiveAddDate(String effectiveAddDate) {
        this.effectiveAddDate = effectiveAddDate;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setPlayProgress(int progress) {
        this.progress = progress;
    }

    public void setPosterFileExt(String posterFileExt) {
        this.posterFileExt = posterFileExt;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    @Override
    public String toString() {
        return "Episode{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", viewCount=" + viewCount +
                ", isDownloadable=" + isDownloadable +
                ", imageURL='" + imageURL + '\'' +
                ", liveUrl='" + liveUrl + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", showTitle='" + showTitle + '\'' +
                ", progress=" + progress +
                ", downloadProgress=" + downloadProgress +
                ", downloadProgressBytes=" + downloadProgressBytes +
                ", state=" + state +
                '}';
    }

    /**
     * Episodes carry no asset id; 0 leaves isDownloadable() to the server flag.
     */
    @Override
    public int getAssetId() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must equal the read order in Episode(Parcel): the same thirteen values in
        // the same sequence. A new field must go at the same position in both, or every later read
        // takes the wrong bytes.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.posterFileExt);
        dest.writeInt(this.viewCount);
        dest.writeInt(this.orderNumber);
        // The flag travels as a byte, true as 1 and false as 0, and the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.isDownloadable ? (byte) 1 : (byte) 0);
        dest.writeString(this.effectiveAddDate);
        dest.writeString(this.editDate);
        dest.writeString(this.imageUrlWithCache);
        dest.writeString(this.imageURL);
        dest.writeString(this.liveUrl);
        dest.writeString(this.downloadUrl);
        dest.writeInt(this.state);
    }

    /**
     * Rebuilds an episode from a parcel written by writeToParcel. Field initializers run first, so
     * downloadProgress is -1 and the other transient values are 0 or null.
     */
    protected Episode(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.posterFileExt = in.readString();
        this.viewCount = in.readInt();
        this.orderNumber = in.readInt();
        this.isDownloadable = in.readByte() != 0;
        this.effectiveAddDate = in.readString();
        this.editDate = in.readString();
        this.imageUrlWithCache = in.readString();
        this.imageURL = in.readString();
        this.liveUrl = in.readString();
        this.downloadUrl = in.readString();
        this.state = in.readInt();
    }

    /**
     * Framework entry point for unparceling. createFromParcel defers to the protected constructor,
     * and newArray makes a typed array of the requested size.
     */
    public static final Parcelable.Creator<Episode> CREATOR = new Parcelable.Creator<Episode>() {
        @Override
        public Episode createFromParcel(Parcel source) {
            return new Episode(source);
        }

        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };
}
