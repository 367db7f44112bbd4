/*
 * Contract for items whose downloads are tracked: on top of Progressable it adds the download
 * flag, URL, view count, a progress value, a byte count, state and live URL.
 */
package com.velretro.manoto.data.model;

public interface DownloadProgressable extends Progressable {

    boolean isDownloadable();

    int getViewCount();

    String getDownloadUrl();

    int getDownloadProgress();

    void setDownloadProgress(int downloadProgress);

    int getDownloadProgressBytes();

    void setDownloadProgressBytes(int downloadProgressBytes);

    int getState();

    void setState(int state);

    String getLiveUrl();

}
