/*
 * Works through the pending downloads one at a time on the IntentService worker thread. It loads
 * the pending list, moves an optional priority video to the front, and for each item not already
 * failed refreshes its titles and builds a file path under the download folder. It then streams
 * the HTTP body into that file, resuming with a Range header when a partial file exists. Progress
 * is posted on the EventBus and saved through the repository. onDestroy sets a flag that the copy
 * loop and the queue both check, and ids that fail are counted and reported at the end.
 */
package com.velretro.manoto.data.local;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.velretro.manoto.ManotoApplication;
import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.entity.Download;
import com.velretro.manoto.data.local.entity.DownloadModel;
import com.velretro.manoto.data.model.DownloadProgressable;
import com.velretro.manoto.data.model.VideoDetailResponse;
import com.velretro.manoto.event.DownloadErrorEvent;
import com.velretro.manoto.event.DownloadProgressEvent;
import com.velretro.manoto.util.AnalyticsLogger;
import com.velretro.manoto.util.AppUtils;
import com.velretro.manoto.util.IntentFormatter;
import com.velretro.manoto.util.MediaStorageUtils;
import com.sybenor.android.sdk.utils.GenUtils;

import rx.schedulers.Schedulers;
import rx.Observable;

import timber.log.Timber;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DownloadService extends IntentService {

  private static String KEY_PRIORITY_VIDEO_ID = "PriorityVideoID";
  private static String KEY_PRIORITY_VIDEO_TYPE = "PriorityVideoType";

  public static Intent createIntent(Context appCtx) {
    return new Intent(appCtx, DownloadService.class);
  }

  public static boolean isRunning(Context appCtx) {
    return GenUtils.isServiceRunning(appCtx, DownloadService.class);
  }

  /**
   * Also names a video to download first, which processDownloadQueue matches on both id and type.
   */
  public static Intent createIntent(Context appCtx, DownloadProgressable video) {
    Intent i = new Intent(appCtx, DownloadService.class);
    i.putExtra(KEY_PRIORITY_VIDEO_ID, video.getVideoId());
    i.putExtra(KEY_PRIORITY_VIDEO_TYPE, video.getType());
    return i;
  }

  /**
   * Thrown from the copy loop when the service is destroyed, so the catch posts a state-4 event
   * without adding the download to failedIds.
   */
  private static class CancelledException extends Exception {
    CancelledException() {
      super("Download cancelled");
    }
  }

  EventBus eventBus;
  /**
   * Replaced by repository callbacks as records are updated; the later steps of downloadFile read
   * whichever record was stored last.
   */
  Download currentDownload;
  Context appContext;
  DataRepository downloadRepository;
  OkHttpClient httpClient;
  DownloadController downloadController;
  private AnalyticsLogger downloadNotifier;
  /**
   * Set on the main thread by onDestroy and read on the worker thread inside the copy loop and the
   * queue loop.
   */
  boolean destroyed;
  int priorityVideoId;
  String priorityVideoType;
  /**
   * Holds the ids that failed during this service instance; they are skipped for the rest of the
   * run and their count is posted at the end.
   */
  ArrayList<Long> failedIds = new ArrayList<>();

  public DownloadService() {
    super("DownloadService");
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Injection fills eventBus, the repository, the HTTP client and the other fields before any
    // intent is handled.
    ManotoApplication.from(this).getComponent().inject(this);
    downloadNotifier = new AnalyticsLogger(this);
  }

  @Override
  public void onDestroy() {
    Timber.d("Ondestroy called: %s", this);
    setDestroyed(true);
    super.onDestroy();
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    Timber.d("Download service started: %s", IntentFormatter.format(intent));
    // A missing extra gives 0, which turns off the priority reordering.
    priorityVideoId = intent.getIntExtra(KEY_PRIORITY_VIDEO_ID, 0);
    priorityVideoType = intent.getStringExtra(KEY_PRIORITY_VIDEO_TYPE);
    processDownloadQueue();
    Timber.d("Download service finished");
  }

  private int getFailedCount() {
    return failedIds.size();
  }

  /**
   * Sends a HEAD request for the video's download URL when subscribed, because of defer. A 504
   * answer yields 0 instead of an error, and any other unsuccessful answer or IOException becomes
   * an error emission.
   */
  public static Observable<Long> fetchContentLength(final Context appCtx, final DownloadProgressable videoDetail) {
    return Observable.defer(() -> {
      try {
        long before = System.currentTimeMillis();
        OkHttpClient client = ManotoApplication.from(appCtx).getComponent().getHttpClient();
        String videoURL = DownloadController.downloadUrlFor(videoDetail);
        Timber.d("Getting size: %s", videoURL);
        Request.Builder builder = new Request.Builder();
        builder.url(videoURL);
        builder.head();
        Request request = builder.build();
        Response response = client.newCall(request).execute();
        if (response.code() == 504) {
          Timber.d("Unable to get the content length - disconnected?");
          return Observable.just(0L);
        }
        if (!response.isSuccessful()) {
          throw new IOException("Unexpected code " + response);
        }
        long contentLength = Long.parseLong(response.header("Content-Length"));
        Timber.d("Received contentLength(%s) elapsed: %sms", contentLength, (System.currentTimeMillis() - before));
        return Observable.just(contentLength);
      } catch (IOException e) {
        return Observable.error(e);
      }
    });
  }


  /**
   * Download with metadata ensuring no parallel downloads
   */
  private void downloadFile(final Download videoDownload) {
    // Steps run in order: refresh titles, check them, create and store the file path, then request
    // and copy the bytes. Any exception thrown before the try block reaches processDownloadQueue,
    // which marks the download failed.
    Timber.d("Starting downloadFile(%s)", videoDownload);
    // Set first so the title check below has a record to read even if the detail lookup never
    // replaces it.
    setCurrentDownload(videoDownload);
    downloadRepository.getVideoDetail(AppUtils.toInt(videoDownload.getVideoId()), videoDownload.type()).subscribe(
            (VideoDetailResponse response) -> {
              String showTitle = response.getShowTitle();
              String episodeTitle = response.getTitle();
              downloadRepository.updateDownloadTitles(videoDownload, showTitle, episodeTitle).subscribe(
                      dl -> {
    Timber.d("updated download titles: %s", dl);
                setCurrentDownload(dl);
              },
                      error -> Timber.w("There was an error updating download titles.", error));
            },
            error -> Timber.w("There was an error getting video detail.", error)
    );

    // Both titles are needed to name the file, so a missing one stops this download here.
    if (AppUtils.isBlank(currentDownload.getShowTitle()) || AppUtils.isBlank(currentDownload.getEpisodeTitle())) {
      throw new RuntimeException("Missing/invalid showTitle(" + currentDownload.getShowTitle() + ") " +
              "or episodeTitle(" + currentDownload.getEpisodeTitle() + ")");
    }

    File destinationFile = createEpisodeFile(currentDownload);
    // Stores the absolute file path on the download record.
    downloadRepository.updateDownloadUri(currentDownload, destinationFile.getAbsolutePath()).subscribe(dl -> {
      Timber.d("updated download record: %s", dl);
      setCurrentDownload(dl);
    }, error -> Timber.e(error, "There was an error updating download path."));

    String downloadUrl = DownloadController.urlForDownload(currentDownload);
    Timber.d("Downloading: %s", downloadUrl);
    Request.Builder builder = new Request.Builder();
    builder.url(downloadUrl);
    long existingFileLength = 0;
    if (destinationFile.exists()) {
      existingFileLength = destinationFile.length();
      Timber.d("Found existing file of size %s", MediaStorageUtils.formatBytes(existingFileLength));
    }
    // A file that already holds every byte of the known size is finished; asking for the bytes past
    // its end would be refused.
    if (existingFileLength > 0 && currentDownload.getSizeBytes() != null && existingFileLength >= currentDownload.getSizeBytes()) {
      onProgress(existingFileLength, existingFileLength, true);
      return;
    }
    // A partial file asks only for the rest: 1000 bytes on disk gives the header "bytes=1000-".
    if (existingFileLength > 0) {
      builder.header("Range", "bytes=" + existingFileLength + "-");
    }
    Request request = builder.build();

    long bytesTotal = 0;
    long bytesRead = 0;

    try {
      InputStream input = null;
      Response response = null;
      Call httpCall = httpClient.newCall(request);
      response = httpCall.execute();
      if (!response.isSuccessful()) {
        throw new IOException("Unexpected code " + response);
      }
      // A server that ignores the range answers 200 with the whole file, which then replaces the
      // partial one instead of following it.
      if (response.code() != 206) {
        existingFileLength = 0;
      }
      input = response.body().byteStream();
      BufferedInputStream bufferedInput = new BufferedInputStream(input);
      // Appends when resuming; otherwise the stream truncates any existing file and writes from
      // the start.
      FileOutputStream output = new FileOutputStream(destinationFile, existingFileLength > 0);

      byte[] buffer = new byte[1024];
      // For a resumed download the total adds the bytes on disk to the body length: 1000 on disk
      // plus a 4000-byte 206 body gives 5000.
      bytesTotal = existingFileLength + response.body().contentLength();
      bytesRead = 0;
      int bytesJustRead = 0;
      while ((bytesJustRead = bufferedInput.read(buffer)) != -1) {
        output.write(buffer, 0, bytesJustRead);
        // Counts from the file length rather than the chunk sizes, so the figure includes the
        // resumed part.
        bytesRead = destinationFile.length();
        // Checked after every 1 KB chunk, so a destroyed service stops within one buffer after
        // saving its progress.
        if (destroyed) {
          httpCall.cancel();
          onProgress(bytesRead, bytesTotal, true);
          throw new CancelledException();
        }
        onProgress(bytesRead, bytesTotal, false);
      }

      onProgress(bytesRead, bytesTotal, true);
      output.flush();
      output.close();
      bufferedInput.close();
      // Adds the finished file to the gallery and logs the completion to analytics.
      MediaStorageUtils.scanVideoInGallery(ManotoApplication.from(this), destinationFile);
      downloadNotifier.logDownloadComplete(AppUtils.toInt(currentDownload.getVideoId()),
              currentDownload.getEpisodeTitle(), currentDownload.getShowTitle(), currentDownload.type());
    } catch (CancelledException e) {
      Timber.w("Download canceled: %s", currentDownload);
      eventBus.post(new DownloadProgressEvent(videoDownload, bytesRead, bytesTotal, 4));
    } catch (ProtocolException e) {
      // Protocol errors post state 3 and mark the download failed, without the analytics logging
      // done for other errors.
      Timber.w(e, e.getMessage());
      eventBus.post(new DownloadProgressEvent(videoDownload, bytesRead, bytesTotal, 3));
      markFailed(currentDownload);
    } catch (Throwable t) {
      Timber.w(t, t.getMessage());
      downloadNotifier.logDownloadError(AppUtils.toInt(currentDownload.getVideoId()),
              currentDownload.getEpisodeTitle(), currentDownload.getShowTitle(), t.toString());
      AnalyticsLogger.logException(t);
      eventBus.post(new DownloadProgressEvent(videoDownload, bytesRead, bytesTotal, 3));
      markFailed(currentDownload);
    }
    Timber.d("Finishing downloadFile(%s)", videoDownload);
  }

  private boolean hasFailed(Download dl) {
    return failedIds.contains(dl.getId());
  }

  /**
   * Adds the id once even on repeated failures, then posts state 4 with the record's stored byte
   * counts.
   */
  private void markFailed(Download dl) {
    long dlId = dl.getId();
    if (!failedIds.contains(dlId)) {
      failedIds.add(dlId);
    }
    eventBus.post(new DownloadProgressEvent(dl, dl.getDownloadedBytes(), dl.getSizeBytes(),
            4));
  }

  public void setCurrentDownload(Download downloadFull) {
    Timber.d("setCurrentDownload(%s) calledBy: %s", downloadFull, IntentFormatter.callerName());
    this.currentDownload = downloadFull;
  }

  /**
   * Builds the path <download dir>/<show title>/<episode title>.mp4: show "News" with episode "Ep
   * 1" gives News/Ep 1.mp4 inside the manoto folder. Only the show folder is created here, not the
   * file.
   */
  private File createEpisodeFile(Download currentDownload) {
    File dirDownnloadFiles = getDownloadDir(appContext);
    final String showTitle = currentDownload.getShowTitle(),
            episodeTitle = currentDownload.getEpisodeTitle();
    if (AppUtils.isBlank(showTitle) || AppUtils.isBlank(episodeTitle)) {
      Timber.e("name(s) missing: show(%s) ep(%s)", showTitle, episodeTitle);
      throw new RuntimeException("Unable to create file, names are incomplete");
    }
    File dirShow = new File(dirDownnloadFiles, showTitle);
    File destinationFile = new File(dirShow, episodeTitle + ".mp4");
    // Titles are used as path parts, so a title such as "../x" that resolves outside the download
    // folder is refused.
    if (!isWithinDirectory(dirDownnloadFiles, dirShow) || !isWithinDirectory(dirDownnloadFiles, destinationFile)) {
      Timber.e("names resolve outside download dir: show(%s) ep(%s)", showTitle, episodeTitle);
      throw new RuntimeException("Unable to create file, names are invalid");
    }
    MediaStorageUtils.ensureDirectoryExists(dirShow);
    Timber.d("Using show dir: %s", dirShow);
    Timber.d("Using episode file: %s", destinationFile);
    return destinationFile;
  }

  private static boolean isWithinDirectory(File dir, File file) {
    try {
      String base = dir.getCanonicalPath();
      // The trailing separator stops a sibling such as "manoto2" from passing as inside "manoto".
      String prefix = base.endsWith(File.separator) ? base : base + File.separator;
      return file.getCanonicalPath().startsWith(prefix);
    } catch (IOException e) {
      // A path that cannot be resolved is treated as outside.
      return false;
    }
  }

  /**
   * Creates the base download directory and its manoto subfolder if needed and returns the
   * subfolder.
   */
  public static File getDownloadDir(Context appCtx) {
    File dirBase = MediaStorageUtils.getDownloadDirectory(appCtx);
    MediaStorageUtils.ensureDirectoryExists(dirBase);
    File dirDownnloadFiles = new File(dirBase.getAbsolutePath() + "/manoto");
    MediaStorageUtils.ensureDirectoryExists(dirDownnloadFiles);
    return dirDownnloadFiles;
  }


  public void setDestroyed(boolean destroyed) {
    this.destroyed = destroyed;
  }

  private void processDownloadQueue() {
    // Blocks the worker thread until the repository emits its first list of pending downloads.
    List<Download> downloadItems = downloadRepository.getPendingDownloads().toBlocking().first();
    Timber.d("downloadItems: %s", IntentFormatter.formatList(downloadItems));
    for (com.velretro.manoto.data.local.entity.Download out : downloadItems) {
      if (!out.isComplete()) {
        // Each incomplete item is announced with state 3 before any download begins.
        eventBus.post(new DownloadProgressEvent(out, 3));
      }
    }
    // start downloading the priority item
    if (priorityVideoId > 0) {
      // Moves the first item with the same id and type to index 0, and sets priorityVideoId to -1
      // so it is not reordered again.
      for (int i = 0; i < downloadItems.size(); i++) {
        DownloadModel out = downloadItems.get(i);
        Long episodeId = out.getVideoId();
        if (episodeId != null && episodeId == priorityVideoId && out.type().equals(priorityVideoType)) {
          Download priority = downloadItems.remove(i);
          downloadItems.add(0, priority);
          priorityVideoId = -1;
          break;
        }
      }

    }
    // cnt is used only in the progress log line.
    int cnt = downloadItems.size();
    for (int i = 0; i < downloadItems.size(); i++) {
      Download currentDl = downloadItems.get(i);
      // Once destroyed, the remaining items are not downloaded; each incomplete one is told it is
      // paused with state 4.
      if (destroyed) {
        Timber.w("Download service is destroyed - notify each subsequent partial dl that we're paused");
        if (!currentDl.isComplete()) { // don't notify about complete downloads
          eventBus.post(new DownloadProgressEvent(currentDl, 4));
        }
      } else if (hasFailed(currentDl)) {
        Timber.w("Skipping download with error: %s", currentDl);
      } else {
        Timber.d("Downloading %s/%s: %s", i + 1, cnt, currentDl.describe());
        try {
          downloadFile(currentDl);
        } catch (Exception e) {
          Timber.w(e, "Error downloading file: %s", currentDl);
          markFailed(currentDl);
        }
      }
    }
    Timber.d("All files downloads have been attempted");
    // One error event carries the number of failures after every item has been tried.
    if (getFailedCount() > 0) {
      eventBus.post(new DownloadErrorEvent(getFailedCount()));
    }
  }

  /**
   * Starting at -1 lets the first percentages through: with lastSavedPercent at -1, a percent of 4
   * is a step of 5 and is saved.
   */
  int lastProgressPercent = -1, lastSavedPercent = -1;

  private boolean shouldNotify(int percent) {
    // Between whole percents, any value different from the last notified one passes the check
    // below.
    if (lastProgressPercent == percent) { // don't notify/update if no progress made
      return false;
    }
    // notify at 1, above 95, and on any change of at least 1 percent
    return percent == 1 || percent > 95 || Math.abs(lastProgressPercent - percent) >= 1;
  }

  /**
   * Saves the byte counts on the current record and replaces currentDownload with the refreshed
   * record that comes back.
   */
  private void updateProgress(final long bytesRead, final long bytesTotal, final boolean canceled) {
    // Written on the worker thread, so the records are saved in the order the chunks are read.
    downloadRepository.updateDownloadProgress(currentDownload, bytesRead, bytesTotal, canceled)
            .observeOn(Schedulers.computation())
            .subscribe( updatedItem -> {
              Timber.d("Updated progress, got refreshed object: %s", updatedItem);
              setCurrentDownload(updatedItem);
            }, error -> {
              Timber.e(error, "There was an error updating bytes read.");
            });
  }

  public void onProgress(final long bytesRead, final long bytesTotal, final boolean canceled) {
    // The percentage comes from AppUtils.percentage and drives both the UI events and the save
    // steps.
    int percent = AppUtils.percentage(bytesRead, bytesTotal);
    if (shouldNotify(percent)) {
      // A zero-byte read still updates lastProgressPercent but posts no event.
      if (bytesRead > 0) {
        eventBus.post(new DownloadProgressEvent(currentDownload, bytesRead, bytesTotal, 2));
      }
      lastProgressPercent = percent;
    }

    // The record is saved only when the percent has moved at least 5 from the last save.
    if (isProgressStep(percent)) {
      updateProgress(bytesRead, bytesTotal, false);
      lastSavedPercent = percent;
    }
    // The final or cancelling call saves once more, so bytes read between 5-percent steps are
    // stored too.
    if (canceled) {
      Timber.d("Saving download: %s", currentDownload);
      updateProgress(bytesRead, bytesTotal, false);
    }
  }

  /**
   * With the last save at 40, a percent of 44 is not saved and 45 is.
   */
  private boolean isProgressStep(int percent) {
    // save to the database every 5 percent
    return Math.abs(lastSavedPercent - percent) >= 5;
  }
}
