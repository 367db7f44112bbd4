/*
 * Drives the download button on each list item: it binds a stored download's progress to a
 * PlayButton and turns clicks into mark, pause, resume or delete requests on the DataRepository,
 * stopping or restarting DownloadService around each change. Repository calls run on the io
 * scheduler and deliver on the main thread, where they post DownloadProgressEvents on the EventBus
 * and update the button. A new download goes through markForDownload, then an optional size
 * confirm dialog, then markForDownloadSubmit. If storage permission is missing, the item and
 * button wait in weak references until onRequestPermissionsResult submits them. It also merges
 * stored download states into item lists and picks download and live URLs.
 */
package com.velretro.manoto.data.local;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.entity.Download;
import com.velretro.manoto.data.local.entity.DownloadModel;
import com.velretro.manoto.data.model.DownloadProgressable;
import com.velretro.manoto.data.model.NewsArticle;
import com.velretro.manoto.data.model.SearchResult;
import com.velretro.manoto.data.model.VideoListItem;
import com.velretro.manoto.confirm.ConfirmDialog;
import com.velretro.manoto.confirm.DownloadConfirmDialog;
import com.velretro.manoto.event.DownloadProgressEvent;
import com.velretro.manoto.ui.base.BaseActivity;
import com.velretro.manoto.ui.widget.PlayButton;
import com.velretro.manoto.util.AppUtils;
import com.velretro.manoto.util.ContentTypes;
import com.velretro.manoto.util.IntentFormatter;
import com.velretro.manoto.util.MediaStorageUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>Handles downloading: initiate download, resume, pause, delete, etc.</p>
 */
public class DownloadController {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only handles results
     * that carry this code.
     */
    private static final int REQUEST_STORE_ACCESS = 700;
    private static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private final DataRepository downloadRepository;
    private final OkHttpClient okHttpClient;
    private final EventBus eventBus; //used to post update events
    private final AppPreferences preferences;

    /**
     * Holds the subscriptions for adding a download and for fetching content length; the other
     * repository subscriptions in this class are not added to it.
     */
    private CompositeSubscription subscriptions;

    public DownloadController(DataRepository downloadRepository, OkHttpClient okHttpClient, EventBus eventBus, AppPreferences preferences) {
        this.downloadRepository = downloadRepository;
        this.okHttpClient = okHttpClient;
        this.eventBus = eventBus;
        this.preferences = preferences;
        subscriptions = new CompositeSubscription();
    }

    /**
     * Stops the running service first, then marks the download resumed in the repository. A null
     * result means no stored download exists, so the normal mark-for-download flow starts instead;
     * otherwise a progress event is posted and the service is started for this item.
     */
    private void resumeDownload(final BaseActivity activity, final DownloadProgressable dp, final PlayButton pb) {
        Timber.d("resumeDownload: %s", dp);
        pb.setProgressVisible(true, true);
        //restart the download request
        activity.stopService(DownloadService.createIntent(activity));
        downloadRepository.resumeDownload(dp.getVideoId(), dp.getType()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(d -> {
            if (d == null) {
                markForDownload(activity, dp, pb);
            } else {
                eventBus.post(new DownloadProgressEvent(d));
                startDownloadService(activity, dp);
            }
        });
    }

    /**
     * Reads the stored download and picks one path: none stored leads to markForDownload, a paused
     * one is resumed, and any other is paused.
     */
    private void togglePaused(final BaseActivity activity, final DownloadProgressable dp, final PlayButton pb) {
        Timber.d("togglePaused: %s", dp);
        pb.setProgressVisible(true, true);
        downloadRepository.getDownload(dp.getVideoId(), dp.getType()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(d -> {
            if (d == null) {
                markForDownload(activity, dp, pb);
            } else {
                if (d.isPaused()) {
                    resumeDownload(activity, dp, pb);
                } else {
                    pauseDownload(activity, dp, pb);
                }
            }
            // Runs right after the chosen call returns, while that call's own repository work may
            // still be pending, so the spinner it showed is hidden here.
            pb.setProgressVisible(false, true);
        });
    }

    /**
     * Receives the outcome of ensureVideoAvailable; both methods are called on the background
     * thread that ran the check, not on the main thread.
     */
    public interface AvailabilityCallback {
        void onAvailable();

        void onUnavailable();
    }

    /**
     * Runs checkVideoAvailable on a new thread so the blocking HTTP call stays off the caller's
     * thread. Any IOException, including the one thrown for a non-200 status, ends in
     * onUnavailable.
     */
    public void ensureVideoAvailable(final String url, final AvailabilityCallback callback) {
        Timber.d("ensureVideoAvailable(url:%s, VideoAvailabilityCallback callback)", url);
        new Thread(() -> {
            try {
                checkVideoAvailable(url);
                callback.onAvailable();
            } catch (IOException ioe) {
                Timber.w(ioe, "ensureVideoAvailable failed");
                callback.onUnavailable();
            }
        }).start();
    }

    /**
     * Performs a blocking GET in which only status 200 counts as available, so 206 or 404 both
     * throw IOException. It must not be called on the Android main thread.
     */
    public void checkVideoAvailable(final String url) throws IOException {
        Response response = null;
        try {
            Timber.d("ensureVideoAvailable(url:%s, VideoAvailabilityCallback callback)", url);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            Request request = builder.build();
            response = okHttpClient.newCall(request).execute();
            int statusCode = response.code();
            if (statusCode != 200) {
                throw new IOException(String.format("Got non-200 response code: %s for url:%s", statusCode, url));
            }
        } finally {
            // The response is closed on every path, including the non-200 throw, so its connection
            // is released.
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Starts the service without naming a specific item.
     */
    private boolean startDefaultDownloadService(final Context context) {
        return startDownloadService(context, null);
    }

    /**
     * Stops the service before marking the download paused in the repository; the progress event
     * is posted only when the repository returns a download.
     */
    private void pauseDownload(BaseActivity activity, DownloadProgressable dp, PlayButton pb) {
        Timber.d("pauseDownload: %s", dp);
        pb.setProgressVisible(true, true);
        //stop the download request
        activity.stopService(DownloadService.createIntent(activity));
        downloadRepository.pauseDownload(dp.getVideoId(), dp.getType()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(d -> {
            if (d != null) {
                eventBus.post(new DownloadProgressEvent(d));
            }
        });
    }

    /**
     * Last step for a new download. It checks the storage permission, adds the download to the
     * repository, then starts the service for this item.
     */
    private void markForDownloadSubmit(final BaseActivity activity, final DownloadProgressable dp, final PlayButton pb) {
        Timber.d("markForDownloadSubmit(%s)", dp);

        //register for Storage permissions
        if (!hasStoragePermission(activity)) {
            // Only one pending request is kept, so a second one made before the permission result
            // arrives replaces the first. Because the references are weak, the button or item may
            // be collected, and then submitPendingDownload drops the download.
            pendingButton = new WeakReference<>(pb);
            pendingProgressable = new WeakReference<>(dp);
            requestMediaDirectoryAccess(activity);
            return;
        }

        subscriptions.add(downloadRepository.addDownload(dp).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(d -> {
                    Timber.d("Download added: %s", d);

                    // A download that is already complete only gets a progress event and does not
                    // start the service.
                    if (d.isComplete()) {
                        eventBus.post(new DownloadProgressEvent(d, d.getDownloadedBytes(), d.getSizeBytes(), 5));
                        return;
                    }

                    activity.lanternHelper.logDownloadStarted(dp.getId(), dp.getEpisodeTitle(),
                            dp.getShowTitle(), dp.getType());
                    // The service is restarted with this item, and the returned flag picks the
                    // button state.
                    boolean downloadAllowed = startDownloadService(activity, dp);
                    if (downloadAllowed) {
                        pb.setState(2);
                    } else {
                        pb.setProgressVisible(false, true);
                        pb.setState(3);
                    }
                }, t -> {
                    Timber.e(t, "There was an error adding the download.");
                }));
    }

    /**
     * Sets up a PlayButton and its byte-count label from one item. Both stay INVISIBLE, still
     * taking up layout space, unless the item is downloadable and has a non-blank show title.
     */
    public void bindDownloadState(final DownloadProgressable model, final PlayButton pb,
                                   TextView tb, BaseActivity baseActivity) {
        boolean viewVisible = model.isDownloadable() && !AppUtils.isBlank(model.getShowTitle());
        int visibility = View.INVISIBLE;
        if (viewVisible) visibility = View.VISIBLE;

        pb.setVisibility(visibility);
        tb.setVisibility(visibility);

        int rawProgress = model.getDownloadProgressBytes();
        tb.setVisibility(visibility);
        // The label text is only set when some bytes have been downloaded; otherwise any earlier
        // text is left as is.
        if (rawProgress > 0L && model.isDownloadable()) {
            tb.setText(MediaStorageUtils.formatBytes(model.getDownloadProgressBytes(), 0));
        }
        // check if download service is running. If not, just show last know progress.
        boolean downloadServiceRunning = DownloadService.isRunning(baseActivity);

        // Clamp progress to the 0-100 range
        int rawProg = model.getDownloadProgress();
        // A raw value of -5 becomes 0 and 130 becomes 100. The branches below test rawProg, not
        // the clamped value.
        int progress = rawProg < 0 ? 0 : rawProg;
        if (progress > 100) progress = 100;
        pb.setProgress(progress);
        pb.setProgressVisible(false, false);

        if (progress > 0) {
            pb.setFabColour(baseActivity.getPrimaryColour());
        } else {
            pb.applyFabColour(0, false);
        }

        // The values -1 and -5 are matched exactly before the range checks. A raw -1 shows state 1
        // and a click starts markForDownload; a raw 100 or more shows state 1 with no click
        // action.
        if (rawProg == -1) {
            pb.setState(1);
            pb.setOnClickListener(v -> {
                pb.setProgressVisible(true, true);
                markForDownload(baseActivity, model, pb);
            });
        } else if (rawProg == -5) {
            pb.setState(3);
            pb.setOnClickListener(v -> togglePaused(baseActivity, model, pb));
        } else if (rawProg >= 100) {
            pb.setState(1);
            pb.setOnClickListener(null);
        } else {
            // Covers raw values 0 to 99 and any other negative value. The model's state is shown
            // unless the service is stopped. For example, a raw 42 with the service stopped shows
            // state 4 and a click resumes, while with the service running a click pauses.
            pb.setState(model.getState());
            if (downloadServiceRunning) {
                pb.setOnClickListener(v -> pauseDownload(baseActivity, model, pb));
            } else {
                // the download service is not running, so display the resume download button.
                pb.setState(4);
                pb.setOnClickListener(v -> resumeDownload(baseActivity, model, pb));
            }
        }
    }

    /**
     * Every liveUrlFor and downloadUrlFor overload in this class returns the item's own stored URL
     * unchanged.
     */
    public static String liveUrlFor(SearchResult item) {
        return item.getLiveUrl();
    }

    public static String liveUrlFor(NewsArticle item) {
        return item.getLiveUrl();
    }

    /**
     * The item and button waiting for the storage permission result. markForDownloadSubmit sets
     * them, and submitPendingDownload clears them once the download is submitted.
     */
    private WeakReference<DownloadProgressable> pendingProgressable;
    private WeakReference<PlayButton> pendingButton;

    private void requestMediaDirectoryAccess(BaseActivity activity) {
        Timber.d("requestMediaDirectoryAccess");
        // Read and write access are requested together under REQUEST_STORE_ACCESS; the grant check
        // in onRequestPermissionsResult looks only at the first result.
        ActivityCompat.requestPermissions(activity,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE", PERMISSION_WRITE_EXTERNAL_STORAGE},
                REQUEST_STORE_ACCESS);
    }

    /**
     * A running service is stopped before the delete. It is restarted without a specific item only
     * if it had been running and the delete succeeded; on error it stays stopped.
     */
    public void deleteDownload(Context context, Download d) {
        boolean wasRunning = DownloadService.isRunning(context);
        if (wasRunning) {
            context.stopService(DownloadService.createIntent(context));
        }

        downloadRepository.deleteDownload(d).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(del -> {
                    if (wasRunning) {
                        startDefaultDownloadService(context);
                    }
                }, t -> Timber.e(t, "There was an error deleting the download."));
    }

    /**
     * A running service is stopped before the new start intent is sent, with the item or without
     * one. The method returns true on every path.
     */
    private boolean startDownloadService(Context context, DownloadProgressable dp) {
        if (DownloadService.isRunning(context)) {
            context.stopService(DownloadService.createIntent(context));
        }
        if (dp == null) {
            context.startService(DownloadService.createIntent(context));
        } else {
            context.startService(DownloadService.createIntent(context, dp));
        }
        return true;
    }

    /**
     * Entry point for a new download. With the dialog skipped in preferences it submits straight
     * away. Otherwise it fetches the content length, uses only the first value, and shows the
     * dialog with it, or with 0 if the fetch fails, so the user is still asked.
     */
    private void markForDownload(BaseActivity activity, DownloadProgressable dp, PlayButton pb) {
        Timber.d("markForDownload(%s)", dp);
        pb.setProgressVisible(true, true);
        if (preferences.isDownloadDialogSkipped()) {
            markForDownloadSubmit(activity, dp, pb);
        } else {
            subscriptions.add(DownloadService.fetchContentLength(activity, dp).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .take(1).subscribe(len -> {
                                showSizeConfirmDialog(activity, dp, pb, len);
                            },
                            t -> {
                                Timber.e(t, "There was an error getting the content size.");
                                showSizeConfirmDialog(activity, dp, pb, 0L);
                            }));
        }
    }

    /**
     * OK submits the download, while cancel only hides the spinner that markForDownload showed.
     */
    private void showSizeConfirmDialog(final BaseActivity activity, final DownloadProgressable dp, final PlayButton pb, long len) {
        ConfirmDialog dc = DownloadConfirmDialog.newInstance(len);
        dc.setOkListener((d, w) -> markForDownloadSubmit(activity, dp, pb));
        dc.setCancelListener( (d, w) -> pb.setProgressVisible(false, true));
        dc.show(activity.getFragmentManager());
    }

    /**
     * Wraps a fixed list so the returned stream re-emits those same items, updated, whenever the
     * stored downloads change.
     */
    public <DP extends DownloadProgressable> Observable<List<DP>> withDownloadStates(List<DP> list) {
        return applyDownloadStates(Observable.just(list));
    }

    public <DP extends DownloadProgressable> Observable<List<DP>> applyDownloadStates(Observable<List<DP>> videoListObs) {
        // combineLatest emits once both sources have emitted, then again on each new value from
        // either, merging into the latest list each time.
        return Observable.combineLatest(videoListObs, downloadRepository.getAllDownloads(), DownloadController::mergeDownloadStates);
    }

    // Copies the stored progress, bytes and state of matching downloads onto the list items
    static <DP extends DownloadProgressable> List<DP> mergeDownloadStates(List<DP> list, List<Download> downloads) {
        // Indexes downloads by video id; if two downloads share an id, the later one wins.
        SparseArray<Download> downloadsById = new SparseArray<>();
        for (int i = 0; i < downloads.size(); i++) {
            Download download = downloads.get(i);
            downloadsById.put(AppUtils.toInteger(download.getVideoId()), download);
        }
        // The loop stops once every indexed download has been used. Each id is removed the first
        // time it is seen, even when the types differ, so a repeated video id in the list is
        // merged at most once. For example, with downloads {5, 9} and list ids [5, 7, 9, 3], items
        // 5 and 9 are updated, 7 is not, and 3 is never visited.
        for (int i = 0; i < list.size() && downloadsById.size() != 0; i++) {
            DownloadProgressable dp = list.get(i);
            Download download = downloadsById.get(dp.getVideoId());
            downloadsById.remove(dp.getVideoId());
            // A matching id is applied only when the item's type name equals the download's type
            // name.
            if (download != null && dp.getType().equals(ContentTypes.nameFor(download.type()))) {
                dp.setDownloadProgress(download.progress());
                dp.setDownloadProgressBytes(AppUtils.toInt(download.getDownloadedBytes()));
                dp.setState(download.getStatus());
            }
        }
        // Items are changed in place and the same list is returned.
        return list;
    }

    /**
     * Prefers the stored video URL and only builds one from the id, asset id and type when that
     * URL is null.
     */
    public static String urlForDownload(DownloadModel model) {
        String url = model.getVideoUrl();
        return url == null ? buildRemoteUrl(model.getVideoId(), model.getAssetId(), model.type()) : url;
    }

    public static String downloadUrlFor(DownloadProgressable model) {
        return model.getDownloadUrl();
    }

    public static String downloadUrlFor(SearchResult model) {
        return model.getDownloadUrl();
    }

    public static String downloadUrlFor(NewsArticle model) {
        return model.getDownloadUrl();
    }

    @Deprecated
    private static String buildRemoteUrl(Long videoId, Long videoAssetId, String type) {
        return "https://media.example/" + buildRelativePath(AppUtils.toInteger(videoId), AppUtils.toInteger(videoAssetId), type);
    }
    @Deprecated
    private static String buildRelativePath(int videoId, int videoAssetId, String type) {
        // For example, type Video with id 42 gives Images/SiteVideos/HQVideo/42.mov, and
        // UGNewsStory with id 42 and asset 7 gives a path ending 42_7.mov. The asset id is used
        // only for UGNewsStory. Any other type, including null, throws RuntimeException out to the
        // caller of urlForDownload.
        if ("Video".equals(type)) {
            return "Images/SiteVideos/HQVideo/" + videoId + ".mov";
        } else if ("UGNewsStory".equals(type)) {
            return "Images/UGNewsStories/Video/Details/" + videoId + "_" + videoAssetId + ".mov";
        } else if ("News".equals(type)) {
            return "Images/ChannelNews/Video/" + videoId + ".mov";
        } else {
            throw new RuntimeException("type not recognised: " + type);
        }
    }

    public static String liveUrlFor(VideoListItem model) {
        return model.getLiveUrl();
    }

    public static String liveUrlFor(Download model) {
        return model.getLiveUrl();
    }

    /**
     * Only the write permission is checked here.
     */
    private boolean hasStoragePermission(Context context) {
        return android.support.v4.content.ContextCompat.checkSelfPermission(context, PERMISSION_WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true whenever the request code is REQUEST_STORE_ACCESS, granted or not, so the
     * caller knows the result was consumed. Errors from submitting are logged, not thrown.
     */
    public boolean onRequestPermissionsResult(final BaseActivity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_STORE_ACCESS) {
            Timber.d("Got permission(%s) results(%s)", IntentFormatter.format(permissions), IntentFormatter.format(grantResults));
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    submitPendingDownload(activity);
                } catch (Exception e) {
                    Timber.w(e, "onRequestPermissionsResult error : %s", e.toString());
                }
            } else {
                Timber.w("Media dir access denied: %s", IntentFormatter.format(grantResults));
            }
            return true;
        }
        return false;
    }

    /**
     * If either reference was never set or has been collected, nothing is submitted and the
     * pending fields are left as they are.
     */
    private void submitPendingDownload(final BaseActivity activity) {
        PlayButton pb = pendingButton == null ? null : pendingButton.get();
        DownloadProgressable dp = pendingProgressable == null ? null : pendingProgressable.get();
        if (pb==null || dp==null) {
            Timber.w("Unable to submit download: pb:%s, dp:%s", pb, dp);
            Timber.w("pendingButton:%s, pendingProgressable:%s on this:%s", pendingButton, pendingProgressable, this);
            return;
        }
        Timber.d("Submitting download...");
        markForDownloadSubmit(activity, dp, pb);
        pendingProgressable = null;
        pendingButton = null;
    }
}
