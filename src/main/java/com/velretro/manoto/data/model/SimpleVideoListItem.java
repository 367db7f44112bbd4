/*
 * A plain mutable holder for one playable video, covering both its list display and its download
 * and playback progress. It can be built empty and filled through setters, or copied field by
 * field from any other DownloadProgressable. isVideo is always true, and isDownloadable combines
 * the stored flag with the asset ID.
 */
package com.velretro.manoto.data.model;

public class SimpleVideoListItem implements DownloadProgressable {

    private int id;
    private int assetId;
    private String type;
    private String imagePath;
    private String showTitle;
    private String episodeTitle;
    private int playProgress;
    private int downloadProgress;
    private int downloadProgressBytes;
    private int state;
    private boolean downloadable;
    private int viewCount;
    private String liveUrl;
    private String downloadUrl;

    /**
     * Leaves every field at its default: 0 for the ints, null for the strings and false for
     * downloadable.
     */
    public SimpleVideoListItem() {
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getAssetId() {
        return assetId;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getLiveUrl() {
        return liveUrl;
    }

    @Override
    public boolean isVideo() {
        // Always true: this type stands only for playable items, never for parents like shows.
        return true;
    }

    @Override
    public String getImagePath() {
        return imagePath;
    }

    @Override
    public String getShowTitle() {
        return showTitle;
    }

    @Override
    public String getEpisodeTitle() {
        return episodeTitle;
    }

    @Override
    public int getPlayProgress() {
        return playProgress;
    }

    @Override
    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    @Override
    public int getDownloadProgress() {
        return downloadProgress;
    }

    @Override
    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    @Override
    public int getDownloadProgressBytes() {
        return downloadProgressBytes;
    }

    @Override
    public void setDownloadProgressBytes(int downloadProgressBytes) {
        this.downloadProgressBytes = downloadProgressBytes;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Downloadable only when the flag is set and the item has no positive asset ID, e.g. assetId 0
     * with downloadable false returns false.
     */
    @Override
    public boolean isDownloadable() {
        return downloadable && getAssetId() <= 0;
    }

    @Override
    public int getViewCount() {
        return viewCount;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public int getVideoId() {
        // The video ID is the same value as the item ID.
        return getId();
    }

    @Override
    public String toString() {
        return "SimpleVideoListItem{" +
                "id=" + id +
                ", assetId=" + assetId +
                ", type='" + type + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", showTitle='" + showTitle + '\'' +
                ", episodeTitle='" + episodeTitle + '\'' +
                ", playProgress=" + playProgress +
                ", downloadProgress=" + downloadProgress +
                ", downloadProgressBytes=" + downloadProgressBytes +
                ", state=" + state +
                ", downloadable=" + downloadable +
                ", viewCount=" + viewCount +
                ", liveUrl='" + liveUrl + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }

    /**
     * Takes a snapshot through the source's getters, so later changes to the source are not seen
     * here. Progress and state are copied with the overridden setters, which here only store the
     * values.
     */
    public SimpleVideoListItem(DownloadProgressable downloadProgressable) {
        setId(downloadProgressable.getId());
        setAssetId(downloadProgressable.getAssetId());
        setType(downloadProgressable.getType());
        setImagePath(downloadProgressable.getImagePath());
        setShowTitle(downloadProgressable.getShowTitle());
        setEpisodeTitle(downloadProgressable.getEpisodeTitle());
        setPlayProgress(downloadProgressable.getPlayProgress());
        setDownloadProgress(downloadProgressable.getDownloadProgress());
        setDownloadProgressBytes(downloadProgressable.getDownloadProgressBytes());
        setState(downloadProgressable.getState());
        // Stores the source's computed isDownloadable result, not its raw flag. For example, a
        // source with the flag true and assetId 5 reports false, so this copy stores false and
        // also reports false.
        setDownloadable(downloadProgressable.isDownloadable());
        setViewCount(downloadProgressable.getViewCount());
        setDownloadUrl(downloadProgressable.getDownloadUrl());
        setLiveUrl(downloadProgressable.getLiveUrl());
    }
}
