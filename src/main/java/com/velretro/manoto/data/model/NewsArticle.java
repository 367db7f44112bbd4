/*
 * Gson model of one news article as the server sends it: title, body, main points, images, video
 * file details, sharing text and URLs, author and dates. Beyond plain getters and setters it does
 * two things. getMainPointsHtml turns the main points text into an HTML bulleted list by splitting
 * it at periods, and getImagePath picks the large image path for display. Unlike Episode it is
 * neither Parcelable nor a VideoListItem, so it cannot be parceled or used as a list row directly.
 */
package com.velretro.manoto.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velretro.manoto.util.AppUtils;

import timber.log.Timber;

import java.util.StringTokenizer;

public class NewsArticle {

    /**
     * An int, so a reply without this key leaves it at 0.
     */
    @Expose
    @SerializedName("Id")
    private int id;
    @Expose
    @SerializedName("NewsTitle")
    private String newsTitle;
    @Expose
    @SerializedName("BigImageFileExt")
    private String bigImageFileExt;
    @Expose
    @SerializedName("VideoFileExt")
    private String videoFileExt;
    /**
     * Typed Object, so Gson stores whatever the JSON holds here: null, a String, a Double for a
     * number or a map for an object. Callers must check the runtime type before using it.
     */
    @Expose
    @SerializedName("VideoFileExtXHQ")
    private Object videoFileExtXHQ;
    /**
     * Same loose Object typing as videoFileExtXHQ.
     */
    @Expose
    @SerializedName("VideoFileExtMQ")
    private Object videoFileExtMQ;
    @Expose
    @SerializedName("ViewCount")
    private int viewCount;
    @Expose
    @SerializedName("IsNewsFromReporter")
    private boolean isNewsFromReporter;
    @Expose
    @SerializedName("IsDownloadable")
    private boolean isDownloadable;
    @Expose
    @SerializedName("EditDate")
    private String editDate;
    @Expose
    @SerializedName("ImageUrlWithCache")
    private String imageUrlWithCache;
    @Expose
    @SerializedName("IsVideo")
    private boolean isVideo;
    @Expose
    @SerializedName("BigImageFilePath")
    private String bigImageFilePath;
    @Expose
    @SerializedName("LiveURL")
    private String liveUrl;
    @Expose
    @SerializedName("DownloadURL")
    private String downloadUrl;
    @Expose
    @SerializedName("TelegramSharingURL")
    private String telegramSharingURL;
    @Expose
    @SerializedName("TelegramSharingText")
    private String telegramSharingText;
    @Expose
    @SerializedName("NewsMainPoints")
    private String newsMainPoints;
    @Expose
    @SerializedName("NewsBody")
    private String newsBody;
    @Expose
    @SerializedName("ShortURL")
    private String shortURL;
    @Expose
    @SerializedName("Author")
    private String author;
    /**
     * PublishedDate and PublicationDate are separate JSON keys kept in separate fields; neither
     * getter falls back to the other.
     */
    @Expose
    @SerializedName("PublishedDate")
    private String publishedDate;
    @Expose
    @SerializedName("PublicationDate")
    private String publicationDate;

    public String getAuthor() {
        return author;
    }

    public String getBigImageFileExt() {
        return bigImageFileExt;
    }

    public String getBigImageFilePath() {
        return bigImageFilePath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getEditDate() {
        return editDate;
    }

    public int getId() {
        return id;
    }

    /**
     * The display image is the large image path, not imageUrlWithCache.
     */
    public String getImagePath() {
        return getBigImageFilePath();
    }

    public String getImageUrlWithCache() {
        return imageUrlWithCache;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    /**
     * Builds an HTML unordered list from newsMainPoints with one item for each stretch of text
     * between periods. Unlike the plain getters, it reshapes the server text.
     */
    public String getMainPointsHtml() {
        String mainPoints = getNewsMainPoints();

        // Logs the raw text before any check, so null and empty input are logged too.
        Timber.d("Splitting main points: %s", new Object[]{mainPoints});

        // Null or blank text returns an empty string rather than an empty list element.
        if (AppUtils.isBlank(mainPoints)) {
            return "";
        }

        // Every period is a split point, including one inside a number such as 3.5, and the
        // periods themselves are not returned. Runs of periods yield no empty tokens. For "Rates
        // rose. Markets fell" the tokens are "Rates rose" and " Markets fell".
        StringTokenizer tokenizer = new StringTokenizer(mainPoints, ".");
        StringBuilder text = new StringBuilder();

        String currentToken;

        text.append("<ul>");
        // hasMoreElements is the Enumeration form of hasMoreTokens and gives the same answer.
        while (tokenizer.hasMoreElements()) {
            currentToken = tokenizer.nextToken();

            // Pieces that AppUtils.isBlank reports as blank are dropped. If every piece is
            // dropped, the result is only the opening and closing ul tags.
            if (AppUtils.isBlank(currentToken)) {
                continue;
            }

            // Each kept piece gets its period back, even the last one when the input did not end
            // with a period. The example above gives items "Rates rose." and " Markets fell.",
            // with the leading space kept.
            text.append("\n<li>\n")
                    .append(currentToken)
                    .append(".")
                    .append("\n</li>");
        }
        text.append("\n</ul>");

        return text.toString();
    }

    public String getNewsBody() {
        return newsBody;
    }

    public String getNewsMainPoints() {
        return newsMainPoints;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public String getShortURL() {
        return shortURL;
    }

    public String getTelegramSharingText() {
        return telegramSharingText;
    }

    public String getTelegramSharingURL() {
        return telegramSharingURL;
    }

    public String getVideoFileExt() {
        return videoFileExt;
    }

    public Object getVideoFileExtMQ() {
        return videoFileExtMQ;
    }

    public Object getVideoFileExtXHQ() {
        return videoFileExtXHQ;
    }

    public int getViewCount() {
        return viewCount;
    }

    /**
     * Returns the plain server flag; unlike Episode.isDownloadable(), nothing else is checked.
     */
    public boolean isIsDownloadable() {
        return isDownloadable;
    }

    public boolean isIsNewsFromReporter() {
        return isNewsFromReporter;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBigImageFileExt(String bigImageFileExt) {
        this.bigImageFileExt = bigImageFileExt;
    }

    public void setBigImageFilePath(String bigImageFilePath) {
        this.bigImageFilePath = bigImageFilePath;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEditDate(String editDate) {
        this.editDate = editDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrlWithCache(String imageUrlWithCache) {
        this.imageUrlWithCache = imageUrlWithCache;
    }

    public void setIsDownloadable(boolean isDownloadable) {
        this.isDownloadable = isDownloadable;
    }

    public void setIsNewsFromReporter(boolean isNewsFromReporter) {
        this.isNewsFromReporter = isNewsFromReporter;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setNewsBody(String newsBody) {
        this.newsBody = newsBody;
    }

    public void setNewsMainPoints(String newsMainPoints) {
        this.newsMainPoints = newsMainPoints;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setPublicationDate(String publicationDate) {
        this.publicationDate = publicationDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public void setShortURL(String shortURL) {
        this.shortURL = shortURL;
    }

    public void setVideoFileExt(String videoFileExt) {
        this.videoFileExt = videoFileExt;
    }

    public void setVideoFileExtMQ(Object videoFileExtMQ) {
        this.videoFileExtMQ = videoFileExtMQ;
    }

    public void setVideoFileExtXHQ(Object videoFileExtXHQ) {
        this.videoFileExtXHQ = videoFileExtXHQ;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * Lists every field, including the full news body, so the output can be long.
     */
    @Override
    public String toString() {
        return "NewsArticle{" +
                "id=" + id +
                ", newsTitle='" + newsTitle + '\'' +
                ", bigImageFileExt='" + bigImageFileExt + '\'' +
                ", videoFileExt='" + videoFileExt + '\'' +
                ", videoFileExtXHQ=" + videoFileExtXHQ +
                ", videoFileExtMQ=" + videoFileExtMQ +
                ", viewCount=" + viewCount +
                ", isNewsFromReporter=" + isNewsFromReporter +
                ", isDownloadable=" + isDownloadable +
                ", editDate='" + editDate + '\'' +
                ", imageUrlWithCache='" + imageUrlWithCache + '\'' +
                ", isVideo=" + isVideo +
                ", bigImageFilePath='" + bigImageFilePath + '\'' +
                ", liveUrl='" + liveUrl + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", telegramSharingURL='" + telegramSharingURL + '\'' +
                ", telegramSharingText='" + telegramSharingText + '\'' +
                ", newsMainPoints='" + newsMainPoints + '\'' +
                ", newsBody='" + newsBody + '\'' +
                ", shortURL='" + shortURL + '\'' +
                ", author='" + author + '\'' +
                ", publishedDate='" + publishedDate + '\'' +
                ", publicationDate='" + publicationDate + '\'' +
                '}';
    }

}
