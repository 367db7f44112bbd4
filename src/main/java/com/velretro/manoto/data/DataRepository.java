package com.velretro.manoto.data;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.LocalDataStore;
import com.velretro.manoto.data.local.entity.AlarmModel;
import com.velretro.manoto.data.local.entity.Download;
import com.velretro.manoto.data.local.entity.Poll;
import com.velretro.manoto.data.model.AlarmEpisode;
import com.velretro.manoto.data.model.DownloadProgressable;
import com.velretro.manoto.data.model.NewsArticle;
import com.velretro.manoto.data.model.NewsCategory;
import com.velretro.manoto.data.model.NewsResponse;
import com.velretro.manoto.data.model.PollQuestion;
import com.velretro.manoto.data.model.RelatedVideo;
import com.velretro.manoto.data.model.RelatedVideoResponse;
import com.velretro.manoto.data.model.ReporterProject;
import com.velretro.manoto.data.model.ReporterVideoResponse;
import com.velretro.manoto.data.model.ScheduleResponse;
import com.velretro.manoto.data.model.SearchResponse;
import com.velretro.manoto.data.model.ShowsResponse;
import com.velretro.manoto.data.model.VideoDetailResponse;
import com.velretro.manoto.data.remote.ManotoApiService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Single;

/**
 * The app's one data facade: remote content comes from the API service, alarms, downloads and
 * votes from the local store. Every method only hands on to one of them; nothing runs until the
 * result is subscribed.
 */
public class DataRepository {

    private final ManotoApiService apiService;
    private final AppPreferences preferences;
    private final LocalDataStore localDataStore;
    private final EventBus eventBus;

    public DataRepository(ManotoApiService apiService, AppPreferences preferences, LocalDataStore localDataStore, EventBus eventBus) {
        this.apiService = apiService;
        this.preferences = preferences;
        this.localDataStore = localDataStore;
        this.eventBus = eventBus;
    }

    // ----- remote content

    public Observable<ShowsResponse> getShows() {
        return apiService.getShows();
    }

    public Observable<List<ReporterProject>> getReporterProjects() {
        // The list is extracted from every response the service emits. Whatever the getter returns
        // is passed on unchanged.
        return apiService.getReporterProjects().map(ReporterVideoResponse::getTopProjects);
    }

    public Observable<List<NewsCategory>> getNewsCategories() {
        return apiService.getNews().map(NewsResponse::getCategoryList);
    }

    /** The first article of the response for this id. */
    public Observable<NewsArticle> getNewsArticle(int articleId) {
        // An empty article list makes get(0) throw inside map, and subscribers then receive it as
        // onError.
        return apiService.getNewsArticle(articleId).map(response -> response.getNewsArticleList().get(0));
    }

    public Observable<VideoDetailResponse> getVideoDetail(int id, String type) {
        return apiService.getVideoDetail(id, type);
    }

    public Observable<List<RelatedVideo>> getRelatedVideos(int id, String type) {
        // Only the video list of each response is passed on.
        return apiService.getRelatedVideo(id, type).map(RelatedVideoResponse::getVideos);
    }

    public Observable<ScheduleResponse> getSchedule() {
        return apiService.getSchedule();
    }

    public Observable<SearchResponse> search(String keywords) {
        return apiService.search(keywords);
    }

    // ----- alarms

    /** Stores an episode alarm; emits the new row id. */
    public Single<Long> addAlarm(AlarmEpisode episode) {
        // Nothing is written until the Single is subscribed. Each subscription hands the episode
        // to the local store again.
        return localDataStore.insertAlarm(episode);
    }

    /** Stores a show-wide alarm; emits the new row id. */
    public Single<Long> addShowAlarm(AlarmEpisode episode) {
        return localDataStore.insertShowAlarm(episode);
    }

    /** Deletes every alarm of the show; emits the number of rows deleted. */
    public Single<Integer> deleteShowAlarms(Long showId) {
        // Show-wide and episode alarms of this show are both matched by show id.
        return localDataStore.deleteAlarmsByShowId(showId);
    }

    /** Deletes the alarm for this episode schedule id and show; emits the number of rows deleted. */
    public Single<Integer> deleteEpisodeAlarm(Long episodeScheduleId, Long showId) {
        // Both ids must match, so the same episode schedule id under another show is left alone.
        return localDataStore.deleteAlarmByEpisodeAndShow(episodeScheduleId, showId);
    }

    /** Deletes the alarm with this row id; emits the number of rows deleted. */
    public Single<Integer> deleteAlarm(long id) {
        return localDataStore.deleteAlarmById(id);
    }

    /** Alarms of one show, re-emitted on every change. */
    public Observable<List<AlarmModel>> getAlarmsForShow(long showId) {
        return localDataStore.getAlarmRecordsForShow(showId);
    }

    /** Episode alarms (those with an episode schedule id), re-emitted on every change. */
    public Observable<List<AlarmModel>> getEpisodeAlarms() {
        return localDataStore.getEpisodeAlarms();
    }

    /** Show-wide alarms (no episode schedule id), re-emitted on every change. */
    public Observable<List<AlarmModel>> getShowAlarms() {
        return localDataStore.getShowAlarms();
    }

    /** Every alarm, by start time, re-emitted on every change. */
    public Observable<List<AlarmModel>> getAllAlarms() {
        return localDataStore.getAlarmRecords();
    }

    // ----- downloads

    /** Every download, newest first, re-emitted on every change. */
    public Observable<List<Download>> getAllDownloads() {
        return localDataStore.getAllDownloads();
    }

    /** Downloads still waiting to finish, newest first, re-emitted on every change. */
    public Observable<List<Download>> getPendingDownloads() {
        return localDataStore.getPendingDownloads();
    }

    /** Adds a download record, or moves an existing one to the top; emits the stored record. */
    public Single<Download> addDownload(DownloadProgressable downloadProgressable) {
        return localDataStore.addDownload(downloadProgressable);
    }

    /** Marks the download as not paused; emits it, or null if there is none. */
    public Single<Download> resumeDownload(int videoId, String type) {
        // A missing download is emitted as null rather than as an error, so subscribers must check
        // for it.
        return localDataStore.resumeDownload(videoId, type);
    }

    /** Marks the download as paused; emits it, or null if there is none. */
    public Single<Download> pauseDownload(int videoId, String type) {
        return localDataStore.pauseDownload(videoId, type);
    }

    /** Emits the download of this video and type, or null if there is none. */
    public Single<Download> getDownload(int videoId, String type) {
        return localDataStore.getDownload(videoId, type);
    }

    /** Deletes the record and its file; emits the number of rows deleted. */
    public Single<Integer> deleteDownload(Download download) {
        return localDataStore.deleteDownload(download);
    }

    public Single<Download> updateDownloadProgress(Download download, long downloadedBytes, long sizeBytes, boolean paused) {
        // Passes the byte counts and paused flag to the local store, and emits the record it
        // returns.
        return localDataStore.updateDownloadProgress(download, downloadedBytes, sizeBytes, paused);
    }

    /** Writes the show and episode titles; emits the updated record. */
    public Single<Download> updateDownloadTitles(Download download, String showTitle, String episodeTitle) {
        return localDataStore.updateDownloadTitles(download, showTitle, episodeTitle);
    }

    /** Writes the path of the downloaded file; emits the updated record. */
    public Single<Download> updateDownloadUri(Download download, String videoUri) {
        return localDataStore.updateDownloadUri(download, videoUri);
    }

    // ----- votes

    /** Stores the questions not stored yet; emits the questions given. */
    public Single<List<PollQuestion>> savePollQuestions(List<PollQuestion> questions) {
        return localDataStore.insertPollQuestions(questions);
    }

    /** The stored vote rows of these questions, re-emitted on every change. */
    public Observable<List<Poll>> fetchPollResults(List<PollQuestion> questions) {
        // The ids are copied in list order. An empty list gives an empty id array.
        long[] questionIds = new long[questions.size()];
        for (int i = 0; i < questionIds.length; i++) {
            questionIds[i] = questions.get(i).getId();
        }
        return localDataStore.getPollsByQuestionIds(questionIds);
    }

    /** Marks the question answered with this answer id and value. */
    public Observable<Long> saveVote(int questionId, int answerId, int answerValue) {
        // toObservable turns the one-shot Single into an Observable that emits one value and
        // completes. Callers that combine Observable streams can use it directly.
        return localDataStore.updatePollAnswer(questionId, answerId, answerValue).toObservable();
    }
}
