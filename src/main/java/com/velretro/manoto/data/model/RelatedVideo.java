/*
 * Holds one related video from a response, mapped by Gson from lowercase JSON keys, and presents
 * it as a DownloadProgressable. Many results depend on the asset id taken from videoFile. A
 * positive asset id makes the type "UGNewsStory" and clears the download URL; otherwise the item
 * is a plain "Video" whose download URL is its live URL. The show and episode titles are split out
 * of the one "title" string. Play progress, download progress and byte counts are transient and
 * held only in memory.
 */
package com.velretro.manoto.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velretro.manoto.util.AppUtils;

public class RelatedVideo implements DownloadProgressable {
	@SerializedName("id")
	@Expose
	private int    id;
	@SerializedName("poster_img")
	@Expose
	private String posterImg;
	@SerializedName("title")
	@Expose
	private String fullTitle;
	@SerializedName("is_downloadable")
	@Expose
	private boolean isDownloadable;
	@SerializedName("short_url")
	@Expose
	private String shortUrl;
	@SerializedName("viewcount")
	@Expose
	private int    viewCount;
	@SerializedName("liveurl")
	@Expose
	private String liveUrl;
	@SerializedName("downloadurl")
	@Expose
	private String downloadUrl;
	@SerializedName("video_file")
	@Expose
	private String  videoFile;

	private transient  int progress;
	/**
	 * Starts at -1, so "no download progress reported yet" differs from 0 percent until
	 * setDownloadProgress is called.
	 */
	private transient int downloadProgress       = -1;
	private transient int downloadProgressBytes;
	/**
	 * Holds the download state through getState and setState. It has no annotation and is not
	 * transient.
	 */
	int state;


	/**
	 * Splits "A - B" titles: true returns the part before the first dash, false the part after it.
	 * Example: "Show - Ep 3" gives "Show" for true and "Ep 3" for false. A title split into fewer
	 * than two parts, such as "-x", keeps the whole title.
	 */
	private String getTitle(final boolean getFirst) {
		String title = this.fullTitle;
		if (title == null) return null;

		if (title.contains("-")) {
			// The string is split at every dash, and only the first two parts are used: "A - B -
			// C" gives "A" and "B". Trailing empty parts are dropped, so "Show-" leaves one part
			// and keeps the whole title.
			final String[] split = title.split("-");
			if (split.length >= 2) title = getFirst ? split[0] : split[1];
		}

		return title.trim();
	}

	@Override
	public int getAssetId() {
		if (this.videoFile != null) {
			// The asset id comes from the video file string. With no video file the result is -1,
			// which getDownloadUrl and getType treat as not being an asset.
			return AppUtils.extractAssetId(this.videoFile);
		}
		else {
			return -1;
		}
	}

	@Override
	public int getDownloadProgress() {
		return this.downloadProgress;
	}

	@Override
	public int getDownloadProgressBytes() {
		return this.downloadProgressBytes;
	}

	@Override
	public String getDownloadUrl() {
		// Returns liveUrl, not the downloadUrl field, and only when there is no positive asset id.
		// An asset story therefore has no download URL at all.
		return this.getAssetId() > 0 ? null : this.liveUrl;
	}

	public void setDownloadUrl(final String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	@Override
	public String getEpisodeTitle() {
		return this.getTitle(false);
	}

	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public String getImagePath() {
		return this.getPosterImg();
	}

	@Override
	public String getLiveUrl() {
		return this.liveUrl;
	}

	@Override
	public int getPlayProgress() {
		return this.progress;
	}

	public String getPosterImg() {
		return this.posterImg;
	}

	public String getShortUrl() {
		return this.shortUrl;
	}

	@Override
	public String getShowTitle() {
		return this.getTitle(true);
	}

	@Override
	public int getState() {
		return this.state;
	}

	public String getTitle() {
		return this.fullTitle;
	}

	@Override
	public String getType() {
		// An example: videoFile present and an extracted asset id of 5 gives "UGNewsStory", while
		// a null videoFile (asset id -1) gives "Video".
		return this.getAssetId() > 0 ? "UGNewsStory" : "Video";
	}

	public String getVideoFile() {
		return this.videoFile;
	}

	@Override
	public int getVideoId() {
		return this.getId();
	}

	@Override
	public int getViewCount() {
		return this.viewCount;
	}

	/**
	 * The result comes from getDownloadUrl, not from the is_downloadable flag. So a video is
	 * downloadable only when it has no positive asset id and its live URL is not blank.
	 */
	@Override
	public boolean isDownloadable() {
		// FIXME: maybe use isDownloadable flag instead?
		return !AppUtils.isBlank(this.getDownloadUrl());
	}

	@Override
	public boolean isVideo() {
		return true;
	}

	@Override
	public void setDownloadProgress(final int progressPercentage) {
		this.downloadProgress = progressPercentage;
	}

	@Override
	public void setDownloadProgressBytes(final int progressBytes) {
		this.downloadProgressBytes = progressBytes;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public void setIsDownloadable(final boolean isDownloadable) {
		this.isDownloadable = isDownloadable;
	}

	public void setLiveUrl(final String liveUrl) {
		this.liveUrl = liveUrl;
	}

	@Override
	public void setPlayProgress(final int progressPercentage) {
		this.progress = progressPercentage;
	}

	public void setPosterImg(final String posterImg) {
		this.posterImg = posterImg;
	}

	public void setShortUrl(final String shortUrl) {
		this.shortUrl = shortUrl;
	}

	@Override
	public void setState(final int state) {
		this.state = state;
	}

	public void setVideoFile(final String videoFile) {
		this.videoFile = videoFile;
	}

	@Override
	public String toString() {
		// Includes the derived show and episode titles, and these are null when the title is null.
		return "RelatedVideo{" +
		       "id=" + this.id +
		       ", posterImg='" + this.posterImg + '\'' +
		       ", videoFile='" + this.videoFile + '\'' +
		       ", fullTitle='" + this.fullTitle + '\'' +
		       ", showTitle='" + this.getShowTitle() + '\'' +
		       ", episodeTitle='" + this.getEpisodeTitle() + '\'' +
		       ", isDownloadable=" + this.isDownloadable +
		       ", shortUrl='" + this.shortUrl + '\'' +
		       ", viewCount=" + this.viewCount +
		       ", liveUrl='" + this.liveUrl + '\'' +
		       ", downloadUrl='" + this.downloadUrl + '\'' +
		       ", progress=" + this.progress +
		       ", downloadProgress=" + this.downloadProgress +
		       ", downloadProgressBytes=" + this.downloadProgressBytes +
		       ", state=" + this.state +
		       '}';
	}
}
