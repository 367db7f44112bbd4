/*
 * Represents one scheduled broadcast slot decoded from JSON, and serves it both as a video list
 * item and as an episode that can carry an alarm. The start time arrives as a string.
 * getLocalStartTime parses it once through TehranDateUtils and caches the DateTime, and
 * isAlarmTimePassed compares that time, minus fifteen minutes, with the current clock. The end
 * time never comes from JSON and exists only after setLocalEndTime. Parcelable support writes
 * every field, including both cached DateTime values, so a copy keeps a start time that has
 * already been parsed.
 */
package com.velretro.manoto.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velretro.manoto.util.ContentTypes;
import com.velretro.manoto.util.TehranDateUtils;

import timber.log.Timber;

import org.joda.time.DateTime;

public class ScheduleEpisode implements Parcelable, VideoListItem ,AlarmEpisode {

    /**
     * Alarm lead time in milliseconds: 1000 * 60 * 15 = 900000, which fits in an int before being
     * widened to long.
     */
    public static final long fifteenMinutes = 1000 * 60 * 15;
    @Expose @SerializedName("Id")
    private int id;
    @Expose @SerializedName("ShowID")
    private int showID;
    @Expose @SerializedName("ShowTitle")
    private String showTitle;
    @Expose @SerializedName("GMAEpisodeID")
    private String gMAEpisodeID;
    @Expose @SerializedName("EpisodeTitle")
    private String episodeTitle;
    @Expose @SerializedName("BigImageFileExt")
    private String bigImageFileExt;
    @Expose @SerializedName("StartTime")
    private String startTime;
    @Expose @SerializedName("BannerID")
    private int bannerID;
    @Expose @SerializedName("ImageExt")
    private String imageExt;
    @Expose @SerializedName("ImageIndex")
    private int imageIndex;
    @Expose @SerializedName("EpisodeScheduleID")
    private int episodeScheduleID;
    @Expose @SerializedName("EditDate")
    private String editDate;
    @Expose @SerializedName("ImageUrlWithCache")
    private String imageUrlWithCache;
    @Expose @SerializedName("BigImageFilePath")
    private String bigImageFilePath;
    @Expose @SerializedName("IsCurrentEpisode")
    private boolean isCurrentEpisode;
    @Expose @SerializedName("StartTimeDateDisplay")
    private String startTimeDateDisplay;
    @Expose @SerializedName("StartTimeDisplay")
    private String startTimeDisplay;
    /**
     * These two have no JSON annotations. localStartTime is a lazy cache derived from startTime,
     * and localEndTime changes only through setLocalEndTime.
     */
    private DateTime localStartTime;
    private DateTime localEndTime;

    public ScheduleEpisode() {
    }

    public int getBannerID() {
        return bannerID;
    }

    public String getBigImageFileExt() {
        return bigImageFileExt;
    }

    public String getBigImageFilePath() {
        return bigImageFilePath;
    }

    public String getEditDate() {
        return editDate;
    }

    public int getEpisodeScheduleID() {
        return episodeScheduleID;
    }

    @Override
    public Long getEpisodeScheduleId() {
        // Widens the int schedule ID to a boxed Long for the interface; the result is never null.
        return (long) getEpisodeScheduleID();
    }

    @Override
    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public String getGMAEpisodeID() {
        return gMAEpisodeID;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getImageExt() {
        return imageExt;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    @Override
    public String getImagePath() {
        return getBigImageFilePath();
    }

    public String getImageUrlWithCache() {
        return imageUrlWithCache;
    }

    @Override
    public String getLiveUrl() {
        // A schedule entry has no live URL, so each call logs a warning and returns null; callers
        // must handle null.
        Timber.w("Attempting to retrieve liveURL from ScheduleEpisode! Returning null...");
        return null;
    }

    /**
     * The end time does not come with this object; it is only available if it was set.
     * @return the local end time, or null if not set
     */
    @Override
    public DateTime getLocalEndTime() {
        return localEndTime;
    }

    @Override
    public DateTime getLocalStartTime() {
        // On the first call, startTime is parsed and cached, and later calls reuse the cache. A
        // later setStartTime therefore does not refresh it unless the cache is still null, and a
        // null parse result is retried on the next call.
        if (localStartTime == null) {
            localStartTime = TehranDateUtils.parseDateTime(getStartTime());
        }
        return localStartTime;
    }

    public int getShowID() {
        return showID;
    }

    @Override
    public Long getShowId() {
        return (long) getShowID();
    }

    @Override
    public String getShowTitle() {
        return showTitle;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStartTimeDateDisplay() {
        return startTimeDateDisplay;
    }

    public String getStartTimeDisplay() {
        return startTimeDisplay;
    }

    @Override
    public String getType() {
        // Fixed type string for every schedule entry; isVideo passes it to ContentTypes.
        return "Video";
    }

    @Override
    public Long getVideoId() {
        // Widens the entry's id to a boxed Long; the video ID and getId share the same field.
        return (long) getId();
    }

    @Override
    public int getAssetId() {
        // No asset field exists on this model, so the asset ID is always reported as 0.
        return 0;
    }

    /**
     * Tells if the alarm time of this episode, 15 minutes before its scheduled start, has passed.
     * @return the start-15min of this schedule is before current time (i.e. alarm time has passed)
     */
    public boolean isAlarmTimePassed() {
        // Example: if the start time parses to 20:00, the alarm moment is 19:45, so the method
        // returns true at 19:50 and false at 19:40. It goes through getLocalStartTime, so the
        // first call here may trigger the parse.
        return getLocalStartTime().getMillis() - fifteenMinutes < System.currentTimeMillis();
    }

    public boolean isIsCurrentEpisode() {
        return isCurrentEpisode;
    }

    @Override
    public boolean isVideo() {
        // Passes the fixed "Video" string from getType to ContentTypes, so the result is the same
        // for every instance.
        return ContentTypes.isVideo(getType());
    }

    public void setBannerID(int bannerID) {
        this.bannerID = bannerID;
    }

    public void setBigImageFileExt(String bigImageFileExt) {
        this.bigImageFileExt = bigImageFileExt;
    }

    public void setBigImageFilePath(String bigImageFilePath) {
        this.bigImageFilePath = bigImageFilePath;
    }

    public void setEditDate(String editDate) {
        this.editDate = editDate;
    }

    public void setEpisodeScheduleID(int episodeScheduleID) {
        this.episodeScheduleID = episodeScheduleID;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public void setGMAEpisodeID(String gMAEpisodeID) {
        this.gMAEpisodeID = gMAEpisodeID;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageExt(String imageExt) {
        this.imageExt = imageExt;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public void setImageUrlWithCache(String imageUrlWithCache) {
        this.imageUrlWithCache = imageUrlWithCache;
    }

    public void setIsCurrentEpisode(boolean isCurrentEpisode) {
        this.isCurrentEpisode = isCurrentEpisode;
    }

    /**
     * The only place localEndTime is assigned; no code in this class derives it from the schedule
     * data.
     */
    public void setLocalEndTime(DateTime localEndTime) {
        this.localEndTime = localEndTime;
    }

    public void setShowID(int showID) {
        this.showID = showID;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * Changing startTime does not clear localStartTime, so a start time that is already cached
     * keeps its old value.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeDateDisplay(String startTimeDateDisplay) {
        this.startTimeDateDisplay = startTimeDateDisplay;
    }

    public void setStartTimeDisplay(String startTimeDisplay) {
        this.startTimeDisplay = startTimeDisplay;
    }

    @Override
    public String toString() {
        // localStartTime prints the cache as it stands, so it shows null until getLocalStartTime
        // has run.
        return "ScheduleEpisode{" +
                "id=" + id +
                ", showID=" + showID +
                ", episodeScheduleID=" + episodeScheduleID +
                ", startTimeDateDisplay='" + startTimeDateDisplay + '\'' +
                ", startTime='" + startTime + '\'' +
                ", localStartTime='" + localStartTime + '\'' +
                ", showTitle='" + showTitle + '\'' +
                ", episodeTitle='" + episodeTitle + '\'' +
                '}';
    }

    //Parcelable part

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.showID);
        dest.writeString(this.showTitle);
        dest.writeString(this.gMAEpisodeID);
        dest.writeString(this.episodeTitle);
        dest.writeString(this.bigImageFileExt);
        dest.writeString(this.startTime);
        dest.writeInt(this.bannerID);
        dest.writeString(this.imageExt);
        dest.writeInt(this.imageIndex);
        dest.writeInt(this.episodeScheduleID);
        dest.writeString(this.editDate);
        dest.writeString(this.imageUrlWithCache);
        dest.writeString(this.bigImageFilePath);
        // The boolean travels as one byte, 1 or 0, and reads back as true for any non-zero value.
        dest.writeByte(this.isCurrentEpisode ? (byte) 1 : (byte) 0);
        dest.writeString(this.startTimeDateDisplay);
        dest.writeString(this.startTimeDisplay);
        // Joda DateTime values go through Java serialization and come last, so the cached start
        // time and the optional end time survive the trip.
        dest.writeSerializable(this.localStartTime);
        dest.writeSerializable(this.localEndTime);
    }

    protected ScheduleEpisode(Parcel in) {
        this.id = in.readInt();
        this.showID = in.readInt();
        this.showTitle = in.readString();
        this.gMAEpisodeID = in.readString();
        this.episodeTitle = in.readString();
        this.bigImageFileExt = in.readString();
        this.startTime = in.readString();
        this.bannerID = in.readInt();
        this.imageExt = in.readString();
        this.imageIndex = in.readInt();
        this.episodeScheduleID = in.readInt();
        this.editDate = in.readString();
        this.imageUrlWithCache = in.readString();
        this.bigImageFilePath = in.readString();
        this.isCurrentEpisode = in.readByte() != 0;
        this.startTimeDateDisplay = in.readString();
        this.startTimeDisplay = in.readString();
        // readSerializable returns an Object, so the casts restore the Joda DateTime type written
        // by writeToParcel.
        this.localStartTime = (DateTime) in.readSerializable();
        this.localEndTime = (DateTime) in.readSerializable();
    }

    /**
     * Public static CREATOR that Android uses to rebuild ScheduleEpisode instances and arrays from
     * a parcel.
     */
    public static final Parcelable.Creator<ScheduleEpisode> CREATOR = new Parcelable.Creator<ScheduleEpisode>() {
        @Override
        public ScheduleEpisode createFromParcel(Parcel source) {
            return new ScheduleEpisode(source);
        }

        @Override
        public ScheduleEpisode[] newArray(int size) {
            return new ScheduleEpisode[size];
        }
    };
}
