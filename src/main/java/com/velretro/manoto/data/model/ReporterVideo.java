/*
 * Represents one reporter video decoded from JSON by Gson, using the key named in each field's
 * @SerializedName annotation, and fits that data to the DownloadProgressable interface. Several
 * interface getters map onto this model's own fields. Episode and show titles both return the
 * headline, the image path returns the details-page poster path, and the video ID returns ID.
 * Transient fields hold playback and download progress that callers set at runtime. Parcelable
 * support copies the JSON-backed fields plus state between components, in one fixed order that the
 * writer and the parcel constructor share.
 */
package com.velretro.manoto.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Fields keep Java defaults until Gson or a setter fills them, so a missing JSON key leaves 0,
 * false or null.
 */
public class ReporterVideo implements DownloadProgressable, Parcelable {

    /**
     * Gson matches on the annotation string, not the field name, so a field can be renamed freely,
     * but changing the key string stops that value from decoding.
     */
    @SerializedName("ID") @Expose
    private int iD;

    @SerializedName("Headline") @Expose
    private String headline;

    @SerializedName("AssetID") @Expose
    private int assetID;

    @SerializedName("AssetVideoPosterFileExt") @Expose
    private String assetVideoPosterFileExt;

    @SerializedName("ViewsCounter") @Expose
    private int viewsCounter;

    @SerializedName("IsDownloadable") @Expose
    private boolean isDownloadable;

    @SerializedName("EditDate") @Expose
    private String editDate;

    @SerializedName("ImageUrlWithCache") @Expose
    private String imageUrlWithCache;

    @SerializedName("DetailsPageVideoPosterPath") @Expose
    private String detailsPageVideoPosterPath;

    @SerializedName("LiveURL") @Expose
    private String liveUrl;

    @SerializedName("DownloadURL") @Expose
    private String downloadUrl;

    /**
     * transient keeps these three out of Gson and Java serialization, so they never come from the
     * server and only change through their setters.
     */
    private transient int progress;
    /**
     * The -1 initializer also runs in the parcel constructor, because that field is not parcelled,
     * so an unparcelled copy reports -1 again instead of the last value.
     */
    private transient int downloadProgress = -1;
    private transient int downloadProgressBytes;

    /**
     * Has package access and no JSON key; its value comes from setState and is carried through the
     * parcel as the last int.
     */
    int state;

    public ReporterVideo() {
    }

    public int getAssetID() {
        return assetID;
    }

    /**
     * Forwards to getAssetID, so the interface name and the JSON-backed getter always return the
     * same value.
     */
    @Override
    public int getAssetId() {
        return getAssetID();
    }

    public String getAssetVideoPosterFileExt() {
        return assetVideoPosterFileExt;
    }

    public String getDetailsPageVideoPosterPath() {
        return detailsPageVideoPosterPath;
    }

    @Override
    public int getDownloadProgress() {
        return downloadProgress;
    }

    @Override
    public int getDownloadProgressBytes() {
        return downloadProgressBytes;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getEditDate() {
        return editDate;
    }

    /**
     * Returns the headline, as getShowTitle and getTitle also do, because this model has no
     * separate episode or show title field.
     */
    @Override
    public String getEpisodeTitle() {
        return getHeadline();
    }

    public String getHeadline() {
        return headline;
    }

    public int getID() {
        return iD;
    }

    /**
     * getId and getVideoId both resolve to the same ID field through getID.
     */
    @Override
    public int getId() {
        return getID();
    }

    /**
     * The image comes from detailsPageVideoPosterPath rather than imageUrlWithCache, so callers
     * using getImagePath never see the cache URL.
     */
    @Override
    public String getImagePath() {
        return getDetailsPageVideoPosterPath();
    }

    public String getImageUrlWithCache() {
        return imageUrlWithCache;
    }

    @Override
    public String getLiveUrl() {
        return liveUrl;
    }

    @Override
    public int getPlayProgress() {
        return progress;
    }

    @Override
    public String getShowTitle() {
        return getHeadline();
    }

    @Override
    public int getState() {
        return state;
    }

    public String getTitle() {
        return getHeadline();
    }

    /**
     * Returns a fixed type string for every instance; it is not read from JSON.
     */
    @Override
    public String getType() {
        return "UGNewsStory";
    }

    @Override
    public int getVideoId() {
        return getID();
    }

    /**
     * Interface name for viewsCounter, which is read as decoded and never updated locally.
     */
    @Override
    public int getViewCount() {
        return getViewsCounter();
    }

    public int getViewsCounter() {
        return viewsCounter;
    }

    @Override
    public boolean isDownloadable() {
        return false;
    }

    /**
     * Always true here, without consulting getType or any content-type helper.
     */
    @Override
    public boolean isVideo() {
        return true;
    }

    public void setAssetID(int assetID) {
        this.assetID = assetID;
    }

    public void setAssetVideoPosterFileExt(String assetVideoPosterFileExt) {
        this.assetVideoPosterFileExt = assetVideoPosterFileExt;
    }

    public void setDetailsPageVideoPosterPath(String detailsPageVideoPosterPath) {
        this.detailsPageVideoPosterPath = detailsPageVideoPosterPath;
    }

    @Override
    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    @Override
    public void setDownloadProgressBytes(int downloadProgressBytes) {
        this.downloadProgressBytes = downloadProgressBytes;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEditDate(String editDate) {
        this.editDate = editDate;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setID(int iD) {
        this.iD = iD;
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

    @Override
    public void setPlayProgress(int progress) {
        // Stores the playback position in the transient progress field, so it is lost when the
        // object is sent through JSON or a parcel.
        this.progress = progress;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    public void setViewsCounter(int viewsCounter) {
        this.viewsCounter = viewsCounter;
    }

    @Override
    public String toString() {
        return "ReporterVideo{" +
                "iD=" + iD +
                ", headline='" + headline + '\'' +
                ", assetID=" + assetID +
                ", assetVideoPosterFileExt='" + assetVideoPosterFileExt + '\'' +
                ", viewsCounter=" + viewsCounter +
                ", isDownloadable=" + isDownloadable +
                ", editDate='" + editDate + '\'' +
                ", imageUrlWithCache='" + imageUrlWithCache + '\'' +
                ", detailsPageVideoPosterPath='" + detailsPageVideoPosterPath + '\'' +
                ", liveUrl='" + liveUrl + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", progress=" + progress +
                ", downloadProgress=" + downloadProgress +
                ", downloadProgressBytes=" + downloadProgressBytes +
                ", state=" + state +
                '}';
    }

    //Parcelable

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.iD);
        dest.writeString(this.headline);
        dest.writeInt(this.assetID);
        dest.writeString(this.assetVideoPosterFileExt);
        dest.writeInt(this.viewsCounter);
        // The flag travels as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isDownloadable ? (byte) 1 : (byte) 0);
        dest.writeString(this.editDate);
        dest.writeString(this.imageUrlWithCache);
        dest.writeString(this.detailsPageVideoPosterPath);
        dest.writeString(this.liveUrl);
        dest.writeString(this.downloadUrl);
        // state is written last, after the JSON-backed fields, and the three transient progress
        // fields are not written at all.
        dest.writeInt(this.state);
    }

    protected ReporterVideo(Parcel in) {
        this.iD = in.readInt();
        this.headline = in.readString();
        this.assetID = in.readInt();
        this.assetVideoPosterFileExt = in.readString();
        this.viewsCounter = in.readInt();
        // Any non-zero byte reads back as true, matching the 1 or 0 written by writeToParcel.
        this.isDownloadable = in.readByte() != 0;
        this.editDate = in.readString();
        this.imageUrlWithCache = in.readString();
        this.detailsPageVideoPosterPath = in.readString();
        this.liveUrl = in.readString();
        this.downloadUrl = in.readString();
        // Read last to mirror writeToParcel; downloadProgress gets its -1 initializer here because
        // it is not in the parcel.
        this.state = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR to rebuild single instances and arrays when
     * unparcelling, so its name and modifiers must stay as they are.
     */
    public static final Creator<ReporterVideo> CREATOR = new Creator<ReporterVideo>() {
        @Override
        public ReporterVideo createFromParcel(Parcel source) {
            return new ReporterVideo(source);
        }

        @Override
        public ReporterVideo[] newArray(int size) {
            return new ReporterVideo[size];
        }
    };
}
