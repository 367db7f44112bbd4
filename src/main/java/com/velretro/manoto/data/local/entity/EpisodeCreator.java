/*
 * Singleton creator that turns a download row's fourteen values into an immutable EpisodeValue;
 * the private constructor keeps INSTANCE as the only instance.
 */
package com.velretro.manoto.data.local.entity;

public final class EpisodeCreator implements DownloadModel.DownloadCreator {

    public static final EpisodeCreator INSTANCE = new EpisodeCreator();

    private EpisodeCreator() {
    }

    @Override
    public final DownloadModel create(long id, Long videoId, Long assetId, String showTitle, String episodeTitle, String contentType, Long saveTime, String imagePath, String videoUri, Long downloadedBytes, Long sizeBytes, Boolean paused, String videoUrl, String liveUrl) {
        return new EpisodeValue(id, videoId, assetId, showTitle, episodeTitle, contentType, saveTime, imagePath, videoUri, downloadedBytes, sizeBytes, paused, videoUrl, liveUrl);
    }
}
