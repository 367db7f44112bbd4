/*
 * Holds a reporter project, which is a titled group of reporter videos. Gson fills it from the
 * capitalized JSON keys, and it travels between Android components as a Parcelable. As a
 * VideoListItem, the project name serves as its show title, episode title and title, and it always
 * reports itself as a non-video "Project" with no live URL. As a VideoListParent, it exposes its
 * ReporterVideo list as the videos to show. The Parcel constructor must read fields in the same
 * order that writeToParcel writes them, and it ends with the typed video list.
 */
package com.velretro.manoto.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velretro.manoto.util.AppUtils;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class ReporterProject implements VideoListItem, VideoListParent, Parcelable {
	@SerializedName("ID")
	@Expose
	private int                   iD;
	@SerializedName("ProjectName")
	@Expose
	private String                projectName;
	@SerializedName("DetailsPageVideoPosterFileExt")
	@Expose
	private String                detailsPageVideoPosterFileExt;
	@SerializedName("ShortDescription")
	@Expose
	private String                shortDescription;
	@SerializedName("IsReport")
	@Expose
	private boolean               isReport;
	@SerializedName("EditDate")
	@Expose
	private String                editDate;
	@SerializedName("ImageUrlWithCache")
	@Expose
	private String                imageUrlWithCache;
	@SerializedName("DetailsPageVideoPosterPath")
	@Expose
	private String                detailsPageVideoPosterPath;
	/**
	 * Starts as an empty list, so a project built with the no-argument constructor has no videos
	 * and not a null list until setVideoList or deserialization replaces it.
	 */
	@SerializedName("VideoList")
	@Expose
	private List<ReporterVideo> videoList = new ArrayList<>();

	public ReporterProject() {}

	public String getDetailsPageVideoPosterFileExt() {
		return this.detailsPageVideoPosterFileExt;
	}

	public String getDetailsPageVideoPosterPath() {
		return this.detailsPageVideoPosterPath;
	}

	public String getEditDate() {
		return this.editDate;
	}

	@Override
	public String getEpisodeTitle() {
		return this.getProjectName();
	}

	public int getID() {
		return this.iD;
	}

	@Override
	public int getId() {
		return this.getID();
	}

	@Override
	public String getImagePath() {
		final String bigImage = this.getDetailsPageVideoPosterPath();
		// A blank poster path, such as null or empty, is replaced by a fixed placeholder image
		// URL, so callers always get an image address.
		return AppUtils.isBlank(bigImage) ? "http://www.media.example/Images/ReporterHome/90.png" : bigImage;
	}

	public String getImageUrlWithCache() {
		return this.imageUrlWithCache;
	}

	@Override
	public String getLiveUrl() {
		// A project is a group and not a stream, so it logs a warning and returns null. Callers
		// must not expect a live URL here.
		Timber.w("Attempting to retrieve liveURL from ReporterProject! Returning null...");
		return null;
	}

	public String getProjectName() {
		return this.projectName;
	}

	public String getShortDescription() {
		return this.shortDescription;
	}

	@Override
	public String getShowTitle() {
		return this.getProjectName();
	}

	public String getTitle() {
		return this.getProjectName();
	}

	@Override
	public String getType() {
		return "Project";
	}

	public List<ReporterVideo> getVideoList() {
		return this.videoList;
	}

	@Override
	public List<? extends DownloadProgressable> getVideos() {
		return this.videoList;
	}

	@Override
	public boolean isVideo()
	{
		return false;
	}


	public boolean isIsReport() {
		return this.isReport;
	}

	public void setDetailsPageVideoPosterFileExt(final String detailsPageVideoPosterFileExt) {
		this.detailsPageVideoPosterFileExt = detailsPageVideoPosterFileExt;
	}

	public void setDetailsPageVideoPosterPath(final String detailsPageVideoPosterPath) {
		this.detailsPageVideoPosterPath = detailsPageVideoPosterPath;
	}

	public void setEditDate(final String editDate) {
		this.editDate = editDate;
	}

	public void setID(final int iD) {
		this.iD = iD;
	}

	public void setImageUrlWithCache(final String imageUrlWithCache) {
		this.imageUrlWithCache = imageUrlWithCache;
	}

	public void setIsReport(final boolean isReport) {
		this.isReport = isReport;
	}

	public void setProjectName(final String projectName) {
		this.projectName = projectName;
	}

	public void setShortDescription(final String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public void setVideoList(final List<ReporterVideo> videoList) {
		this.videoList = videoList;
	}

	@Override
	public int getAssetId() {
		// A project has no asset of its own, so this always returns 0.
		return 0;
	}

	//--------------------------------------------------------------------------------------------------------------
	// Parcelable implementation
	//--------------------------------------------------------------------------------------------------------------

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// This field order is the format the Parcel constructor reads back. The video list goes
		// last as a typed list, which is why ReporterVideo must be Parcelable.
		dest.writeInt(this.iD);
		dest.writeString(this.projectName);
		dest.writeString(this.detailsPageVideoPosterFileExt);
		dest.writeString(this.shortDescription);
		dest.writeByte((byte)(this.isReport ? 1 : 0));
		dest.writeString(this.editDate);
		dest.writeString(this.imageUrlWithCache);
		dest.writeString(this.detailsPageVideoPosterPath);
		dest.writeTypedList(this.videoList);
	}

	protected ReporterProject(final Parcel in) {
		this.iD = in.readInt();
		this.projectName = in.readString();
		this.detailsPageVideoPosterFileExt = in.readString();
		this.shortDescription = in.readString();
		this.isReport = in.readByte() != 0;
		this.editDate = in.readString();
		this.imageUrlWithCache = in.readString();
		this.detailsPageVideoPosterPath = in.readString();
		// Rebuilds the videos through ReporterVideo.CREATOR, matching the writeTypedList call in
		// writeToParcel.
		this.videoList = in.createTypedArrayList(ReporterVideo.CREATOR);
	}

	/**
	 * Android rebuilds ReporterProject objects and arrays from a Parcel through this static
	 * CREATOR field, which every Parcelable needs.
	 */
	public static final Parcelable.Creator<ReporterProject> CREATOR = new Parcelable.Creator<ReporterProject>() {
		@Override
		public ReporterProject createFromParcel(final Parcel source) {
			return new ReporterProject(source);
		}

		@Override
		public ReporterProject[] newArray(final int size) {
			return new ReporterProject[size];
		}
	};
}
