/*
 * Models one show, filled from JSON by Gson and passed between Android components in a Parcel.
 * Gson fills each field from the key named in its annotation. The Parcel constructor and
 * writeToParcel copy the same fields in one fixed order, ending with the episode list. In a list
 * the show reports type Show and is not itself a video. It hands out its episodes as child videos,
 * first stamping each one with the show's title.
 */
package com.velretro.manoto.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as a parent entry in video lists: it is shown like any other item, but it is not playable
 * and its episodes are the videos beneath it.
 */
public class Show implements VideoListItem, VideoListParent, Parcelable {

    @SerializedName("Id")
    @Expose
    private int id;

    @SerializedName("ShowTitle")
    @Expose
    private String title;

    @SerializedName("BigImageFileExt")
    @Expose
    private String bigImageFileExt;

    @SerializedName("BannerID")
    @Expose
    private int bannerID;

    @SerializedName("ImageExt")
    @Expose
    private String imageExt;

    @SerializedName("ImageIndex")
    @Expose
    private int imageIndex;

    @SerializedName("AiringTime")
    @Expose
    private String airingTime;

    @SerializedName("ShowLogoImageFileExt")
    @Expose
    private String showLogoImageFileExt;

    @SerializedName("ShowComingSoonImageFileExt")
    @Expose
    private String showComingSoonImageFileExt;

    /**
     * Stored as the raw JSON string; getTectonicServiceID parses it on each call and
     * getTectonicServiceIDStr returns it unchanged.
     */
    @SerializedName("TectonicServiceID")
    @Expose
    private String tectonicServiceID;

    @SerializedName("VotingImageFileExt")
    @Expose
    private String votingImageFileExt;

    @SerializedName("PollingImageFileExt")
    @Expose
    private String pollingImageFileExt;

    @SerializedName("VotingRequestInterval")
    @Expose
    private int votingRequestInterval;

    @SerializedName("EditDate")
    @Expose
    private String editDate;

    @SerializedName("ImageUrlWithCache")
    @Expose
    private String imageUrlWithCache;

    @SerializedName("TectonicServiceEndpointURL")
    @Expose
    private String tectonicServiceEndpointURL;

    @SerializedName("BigImageFilePath")
    @Expose
    private String bigImageFilePath;

    @SerializedName("ShowLogoImagePath")
    @Expose
    private String showLogoImagePath;

    @SerializedName("ShowComingSoonImagePath")
    @Expose
    private String showComingSoonImagePath;

    @SerializedName("VotingImagePath")
    @Expose
    private String votingImagePath;

    @SerializedName("PollingImagePath")
    @Expose
    private String pollingImagePath;

    /**
     * Starts as an empty list, so a show whose JSON has no ListVideos key still gives an empty
     * list to getVideos rather than null.
     */
    @SerializedName("ListVideos")
    @Expose
    private List<Episode> episodes = new ArrayList<>();

    /**
     * Gson uses this no-argument constructor, which is why the episodes initializer above runs
     * before the JSON values are applied.
     */
    public Show() {
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getAssetId() {
        // A show has no asset of its own, so this is fixed at 0 whatever the JSON holds.
        return 0;
    }

    @Override
    public String getType() {
        // The same text as VideoListItem.SHOW, so callers comparing against that constant match
        // shows.
        return "Show";
    }

    @Override
    public String getLiveUrl() {
        // A show has no live stream, so this logs an error and returns null; callers should check
        // isVideo or handle null.
        Timber.e("Attempting to retrieve liveURL from Show! Returning null...");
        return null;
    }

    @Override
    public boolean isVideo() {
        // Returns false so lists treat the show as a parent to open, not an item to play.
        return false;
    }

    @Override
    public String getImagePath() {
        // A show's list image is its big image path, not the logo or coming-soon image.
        return getBigImageFilePath();
    }

    @Override
    public String getShowTitle() {
        return getTitle();
    }

    @Override
    public String getEpisodeTitle() {
        // A show is not a single episode, so it has no episode title to give.
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getBigImageFileExt() {
        return bigImageFileExt;
    }

    public int getBannerID() {
        return bannerID;
    }

    public String getImageExt() {
        return imageExt;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public String getAiringTime() {
        return airingTime;
    }

    public String getShowLogoImageFileExt() {
        return showLogoImageFileExt;
    }

    public String getShowComingSoonImageFileExt() {
        return showComingSoonImageFileExt;
    }

    /**
     * Null gives 0 and a numeric string is parsed, e.g. "42" gives 42; any non-numeric string,
     * including an empty one, throws NumberFormatException.
     */
    public int getTectonicServiceID() {
        if (tectonicServiceID == null) return 0;
        return Integer.parseInt(tectonicServiceID);
    }

    public String getTectonicServiceIDStr() {
        return tectonicServiceID;
    }

    public String getVotingImageFileExt() {
        return votingImageFileExt;
    }

    public String getPollingImageFileExt() {
        return pollingImageFileExt;
    }

    public int getVotingRequestInterval() {
        return votingRequestInterval;
    }

    public String getEditDate() {
        return editDate;
    }

    public String getImageUrlWithCache() {
        return imageUrlWithCache;
    }

    public String getTectonicServiceEndpointURL() {
        return tectonicServiceEndpointURL;
    }

    public String getBigImageFilePath() {
        return bigImageFilePath;
    }

    public String getShowLogoImagePath() {
        return showLogoImagePath;
    }

    public String getShowComingSoonImagePath() {
        return showComingSoonImagePath;
    }

    public String getVotingImagePath() {
        return votingImagePath;
    }

    public String getPollingImagePath() {
        return pollingImagePath;
    }

    /**
     * Returns the list as stored, without the title stamping that getVideos does.
     */
    public List<Episode> getEpisodes() {
        return episodes;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBigImageFileExt(String bigImageFileExt) {
        this.bigImageFileExt = bigImageFileExt;
    }

    public void setBannerID(int bannerID) {
        this.bannerID = bannerID;
    }

    public void setImageExt(String imageFileExt) {
        this.imageExt = imageFileExt;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public void setAiringTime(String airingTime) {
        this.airingTime = airingTime;
    }

    public void setShowLogoImageFileExt(String showLogoImageFileExt) {
        this.showLogoImageFileExt = showLogoImageFileExt;
    }

    public void setShowComingSoonImageFileExt(String showComingSoonImageFileExt) {
        this.showComingSoonImageFileExt = showComingSoonImageFileExt;
    }

    public void setVotingImageFileExt(String votingImageFileExt) {
        this.votingImageFileExt = votingImageFileExt;
    }

    public void setPollingImageFileExt(String pollingImageFileExt) {
        this.pollingImageFileExt = pollingImageFileExt;
    }

    public void setVotingRequestInterval(int votingRequestInterval) {
        this.votingRequestInterval = votingRequestInterval;
    }

    public void setEditDate(String editDate) {
        this.editDate = editDate;
    }

    public void setImageUrlWithCache(String imageUrlWithCache) {
        this.imageUrlWithCache = imageUrlWithCache;
    }

    public void setTectonicServiceEndpointURL(String tectonicServiceEndpointURL) {
        this.tectonicServiceEndpointURL = tectonicServiceEndpointURL;
    }

    public void setBigImageFilePath(String bigImageFilePath) {
        this.bigImageFilePath = bigImageFilePath;
    }

    public void setShowLogoImagePath(String showLogoImagePath) {
        this.showLogoImagePath = showLogoImagePath;
    }

    public void setShowComingSoonImagePath(String showComingSoonImagePath) {
        this.showComingSoonImagePath = showComingSoonImagePath;
    }

    public void setVotingImagePath(String votingImagePath) {
        this.votingImagePath = votingImagePath;
    }

    public void setPollingImagePath(String pollingImagePath) {
        this.pollingImagePath = pollingImagePath;
    }

    /**
     * getVideos calls size() on this list, so it needs a non-null list.
     */
    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
    }

    /**
     * Writes this show's title into each episode, then returns that same list, so the episodes
     * themselves change. For example, a show titled "News Hour" leaves every episode's showTitle
     * set to "News Hour".
     */
    @Override
    public List<? extends DownloadProgressable> getVideos() {
        for (int i = 0; i < episodes.size(); i++) {
            episodes.get(i).setShowTitle(getTitle());
        }
        return episodes;
    }

    @Override
    public String toString() {
        // Type and image come from the getters, so the text shows "Show" and the big image path.
        return "Show{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", type='" + getType() + '\'' +
                ", img='" + getImagePath() + '\'' +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other makes every later value read the wrong slot.
     */
    protected Show(Parcel in) {
        id = in.readInt();
        title = in.readString();
        bigImageFileExt = in.readString();
        bannerID = in.readInt();
        imageExt = in.readString();
        imageIndex = in.readInt();
        airingTime = in.readString();
        showLogoImageFileExt = in.readString();
        showComingSoonImageFileExt = in.readString();
        tectonicServiceID = in.readString();
        votingImageFileExt = in.readString();
        pollingImageFileExt = in.readString();
        votingRequestInterval = in.readInt();
        editDate = in.readString();
        imageUrlWithCache = in.readString();
        tectonicServiceEndpointURL = in.readString();
        bigImageFilePath = in.readString();
        showLogoImagePath = in.readString();
        showComingSoonImagePath = in.readString();
        votingImagePath = in.readString();
        pollingImagePath = in.readString();
        // Rebuilds the episodes written by writeTypedList, using Episode's CREATOR to make each
        // element.
        episodes = in.createTypedArrayList(Episode.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(bigImageFileExt);
        dest.writeInt(bannerID);
        dest.writeString(imageExt);
        dest.writeInt(imageIndex);
        dest.writeString(airingTime);
        dest.writeString(showLogoImageFileExt);
        dest.writeString(showComingSoonImageFileExt);
        dest.writeString(tectonicServiceID);
        dest.writeString(votingImageFileExt);
        dest.writeString(pollingImageFileExt);
        dest.writeInt(votingRequestInterval);
        dest.writeString(editDate);
        dest.writeString(imageUrlWithCache);
        dest.writeString(tectonicServiceEndpointURL);
        dest.writeString(bigImageFilePath);
        dest.writeString(showLogoImagePath);
        dest.writeString(showComingSoonImagePath);
        dest.writeString(votingImagePath);
        dest.writeString(pollingImagePath);
        dest.writeTypedList(episodes);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this public static field named CREATOR by reflection when unparcelling a Show,
     * so its name and modifiers must stay as they are.
     */
    public static final Creator<Show> CREATOR = new Creator<Show>() {
        @Override
        public Show createFromParcel(Parcel in) {
            return new Show(in);
        }

        @Override
        public Show[] newArray(int size) {
            return new Show[size];
        }
    };
}
