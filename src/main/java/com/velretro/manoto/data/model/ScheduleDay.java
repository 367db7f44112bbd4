/*
 * Holds one day of a broadcast schedule decoded from JSON: its date-time string, day label, day
 * number, month name and the ScheduleEpisode entries for that day. The no-arg constructor starts
 * with an empty list that Gson or setEpisodeList can replace. Parcelable support writes the
 * episode list first and then the four strings, and the parcel constructor reads them back in that
 * same order. Each episode is rebuilt through its own CREATOR.
 */
package com.velretro.manoto.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velretro.manoto.util.IntentFormatter;
import com.velretro.manoto.util.TehranDateUtils;

import java.util.ArrayList;
import java.util.List;

public class ScheduleDay implements Parcelable {

    @Expose @SerializedName("EpisodeList")
    private List<ScheduleEpisode> episodeList;
    @Expose @SerializedName("ScheduleDateTime")
    private String scheduleDateTime;
    @Expose @SerializedName("Day")
    private String day;
    @Expose @SerializedName("DayNumber")
    private String dayNumber;
    @Expose @SerializedName("MonthName")
    private String monthName;

    public ScheduleDay() {
        // Gson uses this no-arg constructor, so a JSON object without EpisodeList leaves an empty
        // list rather than null.
        episodeList = new ArrayList<>();
    }

    public String getDay() {
        return day;
    }

    /**
     * Alias for getDay, returning the same day string.
     */
    public String getDayName() {
        return getDay();
    }

    public String getDayNumber() {
        return dayNumber;
    }

    public List<ScheduleEpisode> getEpisodeList() {
        return episodeList;
    }

    public String getMonthName() {
        return monthName;
    }

    public String getScheduleDateTime() {
        return scheduleDateTime;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDayNumber(String dayNumber) {
        this.dayNumber = dayNumber;
    }

    /**
     * Replaces the list reference directly, so callers share the list they pass in.
     */
    public void setEpisodeList(List<ScheduleEpisode> episodeList) {
        this.episodeList = episodeList;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public void setScheduleDateTime(String scheduleDateTime) {
        this.scheduleDateTime = scheduleDateTime;
    }

    @Override
    public String toString() {
        // Parses scheduleDateTime through TehranDateUtils on every call, so each log line costs a
        // parse.
        return "ScheduleDay{" +
                ", scheduleDateTime='" + scheduleDateTime + '\'' +
                ", localTime='" + TehranDateUtils.parseDateTime(scheduleDateTime) + '\'' +
                ", day='" + day + '\'' +
                ", dayNumber='" + dayNumber + '\'' +
                ", monthName='" + monthName + '\'' +
                "episodeList=" + IntentFormatter.formatList(episodeList) +
                '}';
    }

    //Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first and the parcel constructor reads it first; moving it would misalign
        // the string fields that follow.
        dest.writeList(this.episodeList);
        dest.writeString(this.scheduleDateTime);
        dest.writeString(this.day);
        dest.writeString(this.dayNumber);
        dest.writeString(this.monthName);
    }

    protected ScheduleDay(Parcel in) {
        // readList fills an existing list, so a fresh empty list must exist before the call.
        this.episodeList = new ArrayList<ScheduleEpisode>();
        // The ScheduleEpisode class loader lets readList locate and instantiate the episode class
        // for each element it recreates.
        in.readList(this.episodeList, ScheduleEpisode.class.getClassLoader());
        this.scheduleDateTime = in.readString();
        this.day = in.readString();
        this.dayNumber = in.readString();
        this.monthName = in.readString();
    }

    /**
     * Public static CREATOR that Android uses to rebuild ScheduleDay instances and arrays from a
     * parcel.
     */
    public static final Creator<ScheduleDay> CREATOR = new Creator<ScheduleDay>() {
        @Override
        public ScheduleDay createFromParcel(Parcel source) {
            return new ScheduleDay(source);
        }

        @Override
        public ScheduleDay[] newArray(int size) {
            return new ScheduleDay[size];
        }
    };
}
