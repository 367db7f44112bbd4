/*
 * Carries one news story that Gson fills from the annotated JSON keys, and presents it through the
 * DownloadProgressable view that list and player code share. The story title doubles as the
 * episode title, the category title as the show title, and the big image path as the image path.
 * Category title and id are not in the JSON mapping, so callers set them afterwards. The item also
 * moves between Android components as a Parcelable, so the Parcel constructor must read fields in
 * exactly the order writeToParcel writes them. Play progress lives only in memory on this
 * instance.
 */
package com.velretro.manoto.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsItem implements DownloadProgressable, Parcelable {
	@SerializedName("Id")
	@Expose
	private int                    id;
	@SerializedName("NewsTitle")
	@Expose
	private String                 newsTitle;
	@SerializedName("ViewCount")
	@Expose
	private int                    viewCount;
	@SerializedName("IsNewsFromReporter")
	@Expose
	private boolean                isNewsFromReporter;
	@SerializedName("IsDownloadable")
	@Expose
	private boolean                isDownloadable;
	@SerializedName("EditDate")
	@Expose
	private String                 editDate;
	@SerializedName("ImageUrlWithCache")
	@Expose
	private String                 imageUrlWithCache;
	@SerializedName("IsVideo")
	@Expose
	private boolean                isVideo;
	@SerializedName("BigImageFilePath")
	@Expose
	private String                 bigImageFilePath;
	@SerializedName("LiveURL")
	@Expose
	private String                 liveUrl;
	@SerializedName("DownloadURL")
	@Expose
	private String                 downloadUrl;

	/**
	 * Marked transient, so Gson leaves it out by default. It is also never written to the Parcel,
	 * so a copy rebuilt from a Parcel starts with progress 0.
	 */
	private transient int progress;

	private String categoryTitle;

	/**
	 * Like categoryTitle, it has no JSON mapping and is filled through setCategoryId.
	 */
	private int categoryId;

	public NewsItem() {}

	public String getBigImageFilePath() {
		return this.bigImageFilePath;
	}

	public int getCategoryId() {
		return this.categoryId;
	}

	@Override
	public String getDownloadUrl() {
		return this.downloadUrl;
	}

	public String getEditDate() {
		return this.editDate;
	}

	@Override
	public String getEpisodeTitle() {
		// Returns the news title, so a news item shows its headline where an episode title is
		// expected.
		return this.getTitle();
	}

	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public String getImagePath() {
		// Returns the big image path, so code that asks any list item for its image gets this
		// story's large picture.
		return this.getBigImageFilePath();
	}

	public String getImageUrlWithCache() {
		return this.imageUrlWithCache;
	}

	@Override
	public String getLiveUrl() {
		return this.liveUrl;
	}

	public String getNewsTitle() {
		return this.newsTitle;
	}

	@Override
	public int getPlayProgress() {
		return this.progress;
	}

	@Override
	public String getShowTitle() {
		return this.categoryTitle;
	}

	public String getTitle() {
		return this.getNewsTitle();
	}

	@Override
	public String getType() {
		// The string depends only on the IsVideo flag: true gives "NewsVideo", false gives "News".
		if (this.isVideo()) {
			return "NewsVideo";
		}
		return "News";
	}

	@Override
	public int getVideoId() {
		// Returns getId, so the video id of a news item is its news id.
		return this.getId();
	}

	@Override
	public int getViewCount() {
		return this.viewCount;
	}

	/**
	 * Returns the IsDownloadable value read from JSON; this is a different method from the
	 * DownloadProgressable isDownloadable further down.
	 */
	public boolean isIsDownloadable() {
		return this.isDownloadable;
	}

	public boolean isIsNewsFromReporter() {
		return this.isNewsFromReporter;
	}

	@Override
	public boolean isVideo() {
		return this.isVideo;
	}

	public void setBigImageFilePath(final String bigImageFilePath) {
		this.bigImageFilePath = bigImageFilePath;
	}

	public void setCategoryId(final int categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryTitle(final String categoryTitle) {
		this.categoryTitle = categoryTitle;
	}

	public void setDownloadUrl(final String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setEditDate(final String editDate) {
		this.editDate = editDate;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public void setImageUrlWithCache(final String imageUrlWithCache) {
		this.imageUrlWithCache = imageUrlWithCache;
	}

	public void setIsDownloadable(final boolean isDownloadable) {
		this.isDownloadable = isDownloadable;
	}

	public void setIsNewsFromReporter(final boolean isNewsFromReporter) {
		this.isNewsFromReporter = isNewsFromReporter;
	}

	public void setIsVideo(final boolean isVideo) {
		this.isVideo = isVideo;
	}

	public void setLiveUrl(final String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public void setNewsTitle(final String newsTitle) {
		this.newsTitle = newsTitle;
	}

	@Override
	public void setPlayProgress(final int progress) {
		this.progress = progress;
	}

	public void setViewCount(final int viewCount) {
		this.viewCount = viewCount;
	}

	@Override
	public String toString() {
		return "NewsItem{" +
		       "id=" + this.id +
		       ", newsTitle='" + this.newsTitle + '\'' +
		       ", viewCount=" + this.viewCount +
		       ", isNewsFromReporter=" + this.isNewsFromReporter +
		       ", isDownloadable=" + this.isDownloadable +
		       ", editDate='" + this.editDate + '\'' +
		       ", imageUrlWithCache='" + this.imageUrlWithCache + '\'' +
		       ", isVideo=" + this.isVideo +
		       ", bigImageFilePath='" + this.bigImageFilePath + '\'' +
		       ", liveUrl='" + this.liveUrl + '\'' +
		       ", downloadUrl='" + this.downloadUrl + '\'' +
		       ", progress=" + this.progress +
		       ", categoryId=" + this.categoryId +
		       '}';
	}

	//--------------------------------------------------------------------------------------------------------------
	// Parcelable implementation
	//--------------------------------------------------------------------------------------------------------------

	protected NewsItem(final Parcel in) {
		// Reads in the same order that writeToParcel writes. Changing one side alone shifts every
		// later field. Each boolean travels as one byte, and any nonzero byte reads back as true.
		this.id = in.readInt();
		this.newsTitle = in.readString();
		this.viewCount = in.readInt();
		this.isNewsFromReporter = in.readByte() != 0;
		this.isDownloadable = in.readByte() != 0;
		this.editDate = in.readString();
		this.imageUrlWithCache = in.readString();
		this.isVideo = in.readByte() != 0;
		this.bigImageFilePath = in.readString();
		this.liveUrl = in.readString();
		this.downloadUrl = in.readString();
		this.categoryTitle = in.readString();
		this.categoryId = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// This field order is the format the Parcel constructor expects. Progress is left out, and
		// categoryTitle and categoryId are written last.
		dest.writeInt(this.id);
		dest.writeString(this.newsTitle);
		dest.writeInt(this.viewCount);
		dest.writeByte((byte)(this.isNewsFromReporter ? 1 : 0));
		dest.writeByte((byte)(this.isDownloadable ? 1 : 0));
		dest.writeString(this.editDate);
		dest.writeString(this.imageUrlWithCache);
		dest.writeByte((byte)(this.isVideo ? 1 : 0));
		dest.writeString(this.bigImageFilePath);
		dest.writeString(this.liveUrl);
		dest.writeString(this.downloadUrl);
		dest.writeString(this.categoryTitle);
		dest.writeInt(this.categoryId);
	}

	/**
	 * Android rebuilds NewsItem objects and arrays from a Parcel through this static CREATOR
	 * field, which every Parcelable needs.
	 */
	public static final Creator<NewsItem> CREATOR = new Creator<NewsItem>() {
		@Override
		public NewsItem createFromParcel(final Parcel in) {
			return new NewsItem(in);
		}

		@Override
		public NewsItem[] newArray(final int size) {
			return new NewsItem[size];
		}
	};

	//------------------------------------------------------------------------------------------------------------

	// DownloadProgressable interface stuff
	@Override
	public boolean isDownloadable() {
		return false;
	}

	@Override
	public int getState() {
		return 0;
	}

	@Override
	public void setState(final int state) {

	}

	@Override
	public int getDownloadProgress() {
		return 0;
	}

	@Override
	public void setDownloadProgress(final int progressPercentage) {

	}

	@Override
	public int getDownloadProgressBytes() {
		return 0;
	}

	@Override
	public void setDownloadProgressBytes(final int progressBytes) {

	}

	@Override
	public int getAssetId() {
		return 0;
	}


}
