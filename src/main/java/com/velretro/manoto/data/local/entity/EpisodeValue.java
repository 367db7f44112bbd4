/*
 * Immutable value class for one download entry, built by EpisodeCreator and read through the
 * getters of Download and DownloadModel. Only the type must be non-null; the ids, titles, paths,
 * URLs, byte counts, save time and paused flag may all be null. equals and hashCode cover all
 * fourteen fields, so instances with identical values compare equal and hash alike.
 */
package com.velretro.manoto.data.local.entity;

final class EpisodeValue extends Download {

    private final long id;

    private final Long videoId;

    private final Long assetId;

    private final String showTitle;

    private final String episodeTitle;

    private final String type;

    private final Long saveTime;
    private final String imagePath;
    private final String videoUri;
    private final Long downloadedBytes;
    private final Long sizeBytes;
    private final Boolean paused;
    private final String videoUrl;
    private final String liveUrl;

    /**
     * Unlike AlarmValue, the titles and image path may be null here. A null contentType throws
     * NullPointerException with the message Null type after the first fields are assigned, so no
     * object is returned.
     */
    EpisodeValue(long id, Long videoId, Long assetId, String showTitle, String episodeTitle, String contentType, Long saveTime, String imagePath, String videoUri, Long downloadedBytes, Long sizeBytes, Boolean paused, String videoUrl, String liveUrl) {
        this.id = id;
        this.videoId = videoId;
        this.assetId = assetId;
        this.showTitle = showTitle;
        this.episodeTitle = episodeTitle;
        if (contentType != null) {
            this.type = contentType;
            this.saveTime = saveTime;
            this.imagePath = imagePath;
            this.videoUri = videoUri;
            this.downloadedBytes = downloadedBytes;
            this.sizeBytes = sizeBytes;
            this.paused = paused;
            this.videoUrl = videoUrl;
            this.liveUrl = liveUrl;
            return;
        }
        throw new NullPointerException("Null type");
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public String getShowTitle() {
        return this.showTitle;
    }

    @Override
    public String getEpisodeTitle() {
        return this.episodeTitle;
    }

    @Override
    public String getImagePath() {
        return this.imagePath;
    }

    @Override
    public Long getVideoId() {
        return this.videoId;
    }

    @Override
    public String getVideoUri() {
        return this.videoUri;
    }

    @Override
    public String getLiveUrl() {
        return this.liveUrl;
    }

    @Override
    public Long getSizeBytes() {
        return this.sizeBytes;
    }

    @Override
    public Boolean getPaused() {
        return this.paused;
    }

    @Override
    public String getVideoUrl() {
        return this.videoUrl;
    }

    @Override
    public Long getAssetId() {
        return this.assetId;
    }

    @Override
    public Long getSaveTime() {
        return this.saveTime;
    }

    @Override
    public Long getDownloadedBytes() {
        return this.downloadedBytes;
    }

    /**
     * The only accessor not named get…, and the only one guaranteed non-null.
     */
    @Override
    public String type() {
        return this.type;
    }

    /**
     * Accepts any Download and compares through its getters, so an instance of another Download
     * subclass with the same values is equal. Each nullable field matches when both sides are null
     * or equal. type calls equals directly because it cannot be null on this side.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Download) {
            DownloadModel download = (Download) obj;
            if (this.id == download.getId()) {
                Long videoId = this.videoId;
                if (videoId != null ? videoId.equals(download.getVideoId()) : download.getVideoId() == null) {
                    Long assetId = this.assetId;
                    if (assetId != null ? assetId.equals(download.getAssetId()) : download.getAssetId() == null) {
                        String showTitle = this.showTitle;
                        if (showTitle != null ? showTitle.equals(download.getShowTitle()) : download.getShowTitle() == null) {
                            String episodeTitle = this.episodeTitle;
                            if (episodeTitle != null ? episodeTitle.equals(download.getEpisodeTitle()) : download.getEpisodeTitle() == null) {
                                if (this.type.equals(download.type())) {
                                    Long saveTime = this.saveTime;
                                    if (saveTime != null ? saveTime.equals(download.getSaveTime()) : download.getSaveTime() == null) {
                                        String imagePath = this.imagePath;
                                        if (imagePath != null ? imagePath.equals(download.getImagePath()) : download.getImagePath() == null) {
                                            String videoUri = this.videoUri;
                                            if (videoUri != null ? videoUri.equals(download.getVideoUri()) : download.getVideoUri() == null) {
                                                Long downloadedBytes = this.downloadedBytes;
                                                if (downloadedBytes != null ? downloadedBytes.equals(download.getDownloadedBytes()) : download.getDownloadedBytes() == null) {
                                                    Long sizeBytes = this.sizeBytes;
                                                    if (sizeBytes != null ? sizeBytes.equals(download.getSizeBytes()) : download.getSizeBytes() == null) {
                                                        Boolean paused = this.paused;
                                                        if (paused != null ? paused.equals(download.getPaused()) : download.getPaused() == null) {
                                                            String videoUrl = this.videoUrl;
                                                            if (videoUrl != null ? videoUrl.equals(download.getVideoUrl()) : download.getVideoUrl() == null) {
                                                                String liveUrl = this.liveUrl;
                                                                // liveUrl is the last field. Reaching a true return
                                                                // means all fourteen fields matched; any earlier
                                                                // mismatch drops to return false below.
                                                                if (liveUrl == null) {
                                                                    if (download.getLiveUrl() == null) {
                                                                        return true;
                                                                    }
                                                                } else if (liveUrl.equals(download.getLiveUrl())) {
                                                                    return true;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Folds the fields in the order equals compares them. The running value is multiplied by
     * 1000003 and XORed with the next field's hash. Nulls count 0, and longs fold their two 32-bit
     * halves. The numbered intermediates only split the chain and do not change the result.
     */
    @Override
    public int hashCode() {
        long id = this.id;
        Long videoId = this.videoId;
        int liveUrlHash = 0;
        int hashCode = (((((int) (1000003 ^ (id ^ (id >>> 32)))) * 1000003) ^ (videoId == null ? 0 : videoId.hashCode())) * 1000003) ^ (this.assetId == null ? 0 : this.assetId.hashCode());
        String showTitle = this.showTitle;
        int hashCode2 = (((hashCode * 1000003) ^ (showTitle == null ? 0 : showTitle.hashCode())) * 1000003) ^ (this.episodeTitle == null ? 0 : this.episodeTitle.hashCode());
        int hashCode3 = (((hashCode2 * 1000003) ^ this.type.hashCode()) * 1000003) ^ (this.saveTime == null ? 0 : this.saveTime.hashCode());
        String imagePath = this.imagePath;
        int hashCode4 = ((((((((hashCode3 * 1000003) ^ (imagePath == null ? 0 : imagePath.hashCode())) * 1000003) ^ (this.videoUri == null ? 0 : this.videoUri.hashCode())) * 1000003) ^ (this.downloadedBytes == null ? 0 : this.downloadedBytes.hashCode())) * 1000003) ^ (this.sizeBytes == null ? 0 : this.sizeBytes.hashCode())) * 1000003;
        Boolean paused = this.paused;
        // XOR is commutative, so putting the paused hash on the left gives the same value as the
        // other steps.
        int hashCode5 = ((paused == null ? 0 : paused.hashCode()) ^ hashCode4) * 1000003;
        String videoUrl = this.videoUrl;
        int hashCode6 = (hashCode5 ^ (videoUrl == null ? 0 : videoUrl.hashCode())) * 1000003;
        String liveUrl = this.liveUrl;
        // liveUrl is XORed in after the final multiply and adds 0 when null.
        if (liveUrl != null) {
            liveUrlHash = liveUrl.hashCode();
        }
        return hashCode6 ^ liveUrlHash;
    }
}
