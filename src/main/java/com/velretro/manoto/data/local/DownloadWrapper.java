/*
 * Presents a stored Download as a DownloadProgressable list item. Getters read from the wrapped
 * Download, but the setters never write to it. They keep overrides in the wrapper that the
 * progress, byte and state getters prefer, so merged values can be shown without changing the
 * entity. Play progress exists only in the wrapper.
 */
package com.velretro.manoto.data.local;

import com.velretro.manoto.data.local.entity.Download;
import com.velretro.manoto.data.model.DownloadProgressable;
import com.velretro.manoto.util.AppUtils;
import com.velretro.manoto.util.ContentTypes;

public class DownloadWrapper implements DownloadProgressable {
    /**
     * Zero means no override, so setDownloadProgress(0) falls back to the stored value: with a
     * stored 40 and override 0 the getter returns 40. transient keeps these fields out of Java
     * serialization.
     */
    private transient int downloadProgressOverride;
    /**
     * Starts at -1 and is used only when above zero; setting 0 or a negative value falls back to
     * the stored byte count.
     */
    private transient int downloadedBytesOverride = -1;
    private transient int playProgress;

    private Download download;
    /**
     * Null until setState is called; after that it replaces the stored status.
     */
    Integer stateOverride;

    public DownloadWrapper(Download download) {
        this.download = download;
        // A null download fails construction with RuntimeException, so the getters can always
        // dereference download.
        if(download == null) {
            throw new RuntimeException("Download is null");
        }
    }

    public Download getDownload() {
        return download;
    }

    @Override
    public int getAssetId() {
        return AppUtils.toInt(download.getAssetId());
    }

    @Override
    public int getDownloadProgress() {
        return downloadProgressOverride==0 ? download.progress() : downloadProgressOverride;
    }

    @Override
    public int getDownloadProgressBytes() {
        return downloadedBytesOverride > 0 ? downloadedBytesOverride : AppUtils.toInt(download.getDownloadedBytes());
    }

    @Override
    public String getDownloadUrl() { return download.getVideoUrl(); }

    @Override
    public String getEpisodeTitle() { return download.getEpisodeTitle(); }

    /**
     * The id is the video id.
     */
    @Override
    public int getId() { return getVideoId(); }

    @Override
    public String getImagePath() { return download.getImagePath(); }

    @Override
    public String getLiveUrl() { return download.getLiveUrl(); }

    @Override
    public int getPlayProgress() { return playProgress; }

    @Override
    public String getShowTitle() { return download.getShowTitle(); }

    @Override
    public int getState() { return stateOverride == null ? download.getStatus() : stateOverride; }

    @Override
    public String getType() { return ContentTypes.nameFor(download.type()); }

    @Override
    public int getVideoId() { return AppUtils.toInt(download.getVideoId()); }

    /**
     * Always downloadable, so bindDownloadState shows its button whenever the show title is not
     * blank.
     */
    @Override
    public boolean isDownloadable() { return true; }

    @Override
    public boolean isVideo() { return true; }

    @Override
    public void setDownloadProgress(int progress) { downloadProgressOverride = progress; }

    @Override
    public void setDownloadProgressBytes(int len) { downloadedBytesOverride = len; }

    @Override
    public void setPlayProgress(int playProg) { playProgress = playProg; }

    @Override
    public void setState(int state){ stateOverride = state; }

    @Override
    public String toString() {
        return "DownloadWrapper{" +
                "id=" + getId() +
                ", show_title='" + getShowTitle() + '\'' +
                ", episode_title='" + getEpisodeTitle() + '\'' +
                ", type='" + getType() + '\'' +
                ", paused='" + download.getPaused() + '\'' +
                ", playProg='" + getPlayProgress() + '\'' +
                ", downProg='" + getDownloadProgress() + '\'' +
                ", state='" + getState() + '\'' +
                ", dl.state='" + download.getStatus() + '\'' +
                ", dl.bytes='" + download.getDownloadedBytes() + '\'' +
                ", dl.size='" + download.getSizeBytes() + '\'' +
                ", liveUrl='" + getLiveUrl() + '\'' +
                ", downloadUrl='" + getDownloadUrl() + '\'' +
                '}';
    }

    @Override
    public int getViewCount() {
        // No view count is kept for stored downloads.
        return 0;
    }
}
