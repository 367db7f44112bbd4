/*
 * Keeps the app's alarms, downloads and poll answers in SQLite through a reactive wrapper opened
 * on ManotoDatabaseHelper. Read methods return Observables built from generated SqlDelight
 * statements. Each emits the current rows and emits again whenever one of the statement's tables
 * changes. Write methods return Singles that do nothing until subscribed. Then each runs its
 * inserts, updates or deletes inside one transaction and emits a row id, an affected-row count or
 * a freshly re-read record. All writes go through the same BriteDatabase as the queries, so
 * committed changes make the matching read Observables emit again.
 */
package com.velretro.manoto.data.local;

import timber.log.Timber;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.squareup.sqldelight.SqlDelightStatement;

import com.velretro.manoto.data.local.entity.AlarmModel;
import com.velretro.manoto.data.local.entity.AlarmRecord;
import com.velretro.manoto.data.local.entity.Download;
import com.velretro.manoto.data.local.entity.DownloadModel;
import com.velretro.manoto.data.local.entity.Poll;
import com.velretro.manoto.data.local.entity.PollModel;
import com.velretro.manoto.data.model.AlarmEpisode;
import com.velretro.manoto.data.model.DownloadProgressable;
import com.velretro.manoto.util.AppUtils;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import rx.schedulers.Schedulers;
import rx.Observable;
import rx.Single;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class LocalDataStore {

  /**
   * Shared by every method; routing all writes through this wrapper is what lets the open queries
   * see their changes.
   */
  private final BriteDatabase database;

  public LocalDataStore(ManotoDatabaseHelper helper) {
    // Opening goes through the helper, so onCreate or onUpgrade runs when the database is first
    // used; query notifications are delivered on the io scheduler.
    database = SqlBrite.create().open(helper, Schedulers.io());
  }

  public Observable<List<AlarmModel>> getAlarmRecords() {
    SqlDelightStatement query = AlarmModel.FACTORY.selectAll();
    // query.tables names the tables to watch, query.statement is the SQL and query.args its arguments; each table
    // change re-runs the query and maps every row.
    return database.createQuery(query.tables, query.statement, query.args).mapToList(AlarmModel.MAPPER::map);
  }

  /**
   * Only alarms whose show_id equals showId; like the other reads it emits again after each change
   * to the watched tables.
   */
  public Observable<List<AlarmModel>> getAlarmRecordsForShow(long showId) {
    SqlDelightStatement query = AlarmModel.FACTORY.selectByShowId(showId);
    return database.createQuery(query.tables, query.statement, query.args).mapToList(AlarmModel.MAPPER::map);
  }

  public Observable<List<AlarmModel>> getEpisodeAlarms() {
    SqlDelightStatement query = AlarmModel.FACTORY.selectWithEpisodeSchedule();
    return database.createQuery(query.tables, query.statement, query.args).mapToList(AlarmModel.MAPPER::map);
  }

  /**
   * Rows are mapped with the download row mapper rather than the alarm mapper; which rows count as
   * pending is decided by the generated statement.
   */
  public Observable<List<Download>> getPendingDownloads() {
    SqlDelightStatement query = Download.factory.selectPending();
    return database.createQuery(query.tables, query.statement, query.args).mapToList(Download.rowMapper::map);
  }

  public Observable<List<AlarmModel>> getShowAlarms() {
    SqlDelightStatement query = AlarmModel.FACTORY.selectWithoutEpisodeSchedule();
    return database.createQuery(query.tables, query.statement, query.args).mapToList(AlarmModel.MAPPER::map);
  }

  /**
   * Stores a full alarm for one scheduled episode and emits the new row id. Start and end times
   * are written as milliseconds taken from the episode's local times, and download_requested
   * starts as false.
   */
  public Single<Long> insertAlarm(AlarmEpisode episode) {
    return Single.create((Single.OnSubscribe<Long>) subscriber -> {
      // A subscriber that has already unsubscribed gets no callback, and the database is not
      // touched.
      if (subscriber.isUnsubscribed()) return;
      // Ended in the finally block; if markSuccessful was not reached, ending the transaction
      // rolls the insert back.
      BriteDatabase.Transaction transaction = database.newTransaction();
      try {
        AlarmRecord.AlarmValuesBuilder builder = AlarmModel.FACTORY.emptyValues();
        builder.episodeScheduleId(episode.getEpisodeScheduleId());
        builder.videoId(episode.getVideoId());
        builder.showId(episode.getShowId());
        builder.showTitle(episode.getShowTitle());
        builder.episodeTitle(episode.getEpisodeTitle());
        builder.imagePath(episode.getImagePath());
        builder.type(episode.getType());
        builder.startTime(episode.getLocalStartTime().getMillis());
        builder.endTime(episode.getLocalEndTime().getMillis());
        builder.downloadRequested(false);
        // CONFLICT_REPLACE replaces a row that clashes on a key instead of failing; the returned
        // value is the new row id, or -1 if the insert failed.
        long id = database.insert("alarm_record", builder.build(),
            SQLiteDatabase.CONFLICT_REPLACE);
        Timber.d("Inserted alarm with ep(%s) new id: %s", episode, id);
        transaction.markSuccessful();
        subscriber.onSuccess(id);
      } finally {
        transaction.end();
      }
    });
  }

  /**
   * Stores an alarm for a whole show and emits its row id. Only show id, show title, image path,
   * type and download_requested are set here; no episode schedule id, episode title, video id or
   * times are set.
   */
  public Single<Long> insertShowAlarm(AlarmEpisode episode) {
    return Single.create((Single.OnSubscribe<Long>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.newTransaction();
      try {
        AlarmRecord.AlarmValuesBuilder builder = AlarmModel.FACTORY.emptyValues();
        builder.showId(episode.getShowId());
        builder.showTitle(episode.getShowTitle());
        builder.imagePath(episode.getImagePath());
        builder.type(episode.getType());
        builder.downloadRequested(false);
        long id = database.insert("alarm_record", builder.build(),
            SQLiteDatabase.CONFLICT_REPLACE);
        Timber.d("Inserted alarm with sh(%s) ti(%s) new id: %s", episode
            .getShowId(), episode.getShowTitle(), id);
        transaction.markSuccessful();
        subscriber.onSuccess(id);
      } finally {
        transaction.end();
      }
    });
  }

  public Observable<List<Download>> getAllDownloads() {
    SqlDelightStatement query = Download.factory.selectAll();
    return database.createQuery(query.tables, query.statement, query.args).mapToList(Download.rowMapper::map);
  }

  /**
   * Deletes the alarms matching both ids and emits how many rows went, 0 if none matched. The ids
   * become strings by concatenation, so a null id is sent as the text "null". SQL equality never
   * matches NULL, so alarms with no episode_schedule_id are not removed by this call.
   */
  public Single<Integer> deleteAlarmByEpisodeAndShow(Long episodeId, Long showId) {
    return Single.create((Single.OnSubscribe<Integer>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.newTransaction();
      try {
        int result = database.delete("alarm_record", "episode_schedule_id = ? AND show_id = ?",
            episodeId + "", showId + "");
        Timber.d("Deleted alarm with ep(%s) sh(%s) result: %s", episodeId, showId, result);
        transaction.markSuccessful();
        subscriber.onSuccess(result);
      } finally {
        transaction.end();
      }
    });
  }

  /**
   * Clears the paused flag for this video id and type, then emits the re-read download, or null if
   * no row matches.
   */
  public Single<Download> resumeDownload(final int videoId, final String type) {
    return updatePausedState(videoId, type, false);
  }

  /**
   * Deletes by primary key, so the emitted count is 1 or 0.
   */
  public Single<Integer> deleteAlarmById(final long id) {
    return Single.create((Single.OnSubscribe<Integer>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.newTransaction();
      try {
        int result = database.delete("alarm_record", "id = ?", id + "");
        Timber.d("Deleted alarm with id(%s) result: %s", id, result);
        transaction.markSuccessful();
        subscriber.onSuccess(result);
      } finally {
        transaction.end();
      }
    });
  }

  /**
   * Removes every alarm for the show, with or without an episode schedule, and emits the number of
   * rows deleted.
   */
  public Single<Integer> deleteAlarmsByShowId(final Long showId) {
    return Single.create((Single.OnSubscribe<Integer>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.newTransaction();
      try {
        int result = database.delete("alarm_record", "show_id = ?", showId + "");
        Timber.d("Deleted alarm(s) with sh(%s) result: %s", showId, result);
        transaction.markSuccessful();
        subscriber.onSuccess(result);
      } finally {
        transaction.end();
      }
    });
  }

  /**
   * Saves a download or refreshes an existing one, and emits the stored Download. The row is
   * looked up by video id and type. If it exists, only its save_time is set to now. Otherwise a
   * new row is built from the progressable with save_time now. Example: adding video 42 with a
   * type that is already stored leaves one row and moves its save_time forward.
   */
  public Single<Download> addDownload(final DownloadProgressable downloadProgressable) {
    Timber.d("addDownload(%s)", downloadProgressable);
    // Captured when the Single is created, not when it is subscribed, so subscribing to the same
    // Single again reuses this time.
    final Long now = System.currentTimeMillis();
    return Single.create((Single.OnSubscribe<Download>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.newTransaction();
      try {
        SqlDelightStatement query = Download.factory.selectByVideoAndType(AppUtils
            .toLong(downloadProgressable.getVideoId()), downloadProgressable.getType());
        Cursor cursor = database.query(query.statement, query.args);
        Download result;
        if (cursor.moveToFirst()) {
          Timber.d("Found an existing download with this id: %s",
              downloadProgressable.getVideoId());
          ContentValues values = new ContentValues();
          values.put("save_time", now);
          int retval = database.update("download", values,
              "video_id = ? and type = ?",
              downloadProgressable.getVideoId() + "", downloadProgressable.getType() + "");
          Timber.d("Updated save time, bringing it to the top of the list: %s", retval);
          result = Download.rowMapper.map(cursor);
        } else {
          DownloadModel.DownloadBuilder builder = Download.factory.newBuilder();
          builder.setVideoId(AppUtils.toLong(downloadProgressable.getVideoId()));
          builder.setAssetId(AppUtils.toLong(downloadProgressable.getAssetId()));
          builder.setShowTitle(downloadProgressable.getShowTitle());
          builder.setEpisodeTitle(downloadProgressable.getEpisodeTitle());
          builder.setType(downloadProgressable.getType());
          builder.setSaveTime(now);
          builder.setImagePath(downloadProgressable.getImagePath());
          builder.setVideoUrl(downloadProgressable.getDownloadUrl());
          builder.setLiveUrl(downloadProgressable.getLiveUrl());

          long id = database.insert("download", builder.getValues(),
              SQLiteDatabase.CONFLICT_REPLACE);
          Timber.d("Inserted download with vid(%s) img(%s) new id: %s",
              downloadProgressable.getVideoId(), downloadProgressable.getImagePath(), id);

          // Read the row back so the caller gets the stored record
          Cursor cursor1 = database.query(query.statement, query.args);
          // The row inserted earlier in this same transaction is visible to this query.
          cursor1.moveToFirst();
          result = Download.rowMapper.map(cursor1);
        }
        transaction.markSuccessful();
        subscriber.onSuccess(result);
      } finally {
        transaction.end();
      }
    });
  }

  /**
   * Looks up one download by video id and type and emits it. When no row matches it emits null, so
   * subscribers must handle a null value.
   */
  public Single<Download> getDownload(long videoId, String type) {
    return Single.create((Single.OnSubscribe<Download>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.newTransaction();
      try {
        Download result;
        SqlDelightStatement query = Download.factory.selectByVideoAndType(videoId, type);
        Cursor cursor = database.query(query.statement, query.args);
        if (cursor.moveToFirst()) {
          result = Download.rowMapper.map(cursor);
        } else {
          result = null;
        }
        transaction.markSuccessful();
        subscriber.onSuccess(result);
      } finally {
        transaction.end();
      }
    });
  }

  public Single<Download> pauseDownload(final int videoId, final String type) {
    return updatePausedState(videoId, type, true);
  }

  /**
   * Shared by pauseDownload and resumeDownload. It sets paused on each row with this video id and
   * type, then re-reads the row and emits it. The update count is only logged; when nothing
   * matched, the re-read finds nothing too and the Single emits null. Example: pauseDownload(42,
   * type) updates the rows with video_id "42" and emits the first match.
   */
  private Single<Download> updatePausedState(final int videoId, final String type,
                                        final boolean paused) {
    return Single.create((Single.OnSubscribe<Download>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.newTransaction();
      try {
        DownloadModel.DownloadBuilder builder = Download.factory.newBuilder();
        builder.setPaused(paused);
        ContentValues values = builder.getValues();

        int retval = database.update("download", values,
            "video_id = ? and type = ?", videoId + "", type + "");
        Timber.d("Updated paused to %s, result: %s", paused, retval);
        Download result = null;
        SqlDelightStatement query = Download.factory.selectByVideoAndType(AppUtils.toLong(videoId), type);
        Cursor cursor = database.query(query.statement, query.args);
        if (cursor.moveToFirst()) {
          result = Download.rowMapper.map(cursor);
        }
        Timber.d("Returning download: %s", result);
        transaction.markSuccessful();
        subscriber.onSuccess(result);
      } finally {
        transaction.end();
      }
    });
  }

  /**
   * Deletes one download row by primary key, deletes its local video file if one is recorded, and
   * emits the deleted-row count.
   */
  public Single<Integer> deleteDownload(Download download) {
    return Single.create((Single.OnSubscribe<Integer>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.newTransaction();
      try {
        File fileToDelete = null;
        try {
          String localUrl = download.getVideoUri();
          if (localUrl != null) {
            fileToDelete = new File(localUrl);
          }

          int retval = database.delete("download",
              "id = ?", download.getId() + "");
          Timber.d("Deleted download record with id(%s) result: %s", download.getId(), retval);

          // A missing path or a file that is already gone still counts as success, so the row
          // deletion is committed.
          if (fileToDelete == null) {
            Timber.d("No downloaded file path to delete");
          } else if (!fileToDelete.exists()) {
            Timber.d("No downloaded file to delete");
          } else {
            if (!fileToDelete.delete()) {
              // Throwing here skips markSuccessful, so ending the transaction rolls the row
              // deletion back and the record stays with its file; the catch below passes the error
              // to the subscriber.
              throw new IOException("Unable to delete file: " + fileToDelete);
            }
            Timber.v("Deleted: %s", fileToDelete);
          }

          transaction.markSuccessful();
          subscriber.onSuccess(retval);
        } catch (IOException e) {
          subscriber.onError(e);
        }
      } finally {
        transaction.end();
      }
    });
  }

  /**
   * Writes progress and paused state for one download, matched by primary key, and emits the row
   * read back from the database. If the row is gone, the exception thrown below turns into an
   * error for the subscriber and the update is not committed.
   */
  public Single<Download> updateDownloadProgress(final Download download,
                                            final long downloadedBytes, final long sizeBytes,
                                            final boolean paused) {
    return Single.create((Single.OnSubscribe<Download>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.newTransaction();
      try {
        DownloadModel.DownloadBuilder builder = download.toBuilder();
        builder.setPaused(paused);
        builder.setDownloadedBytes(downloadedBytes);
        builder.setSizeBytes(sizeBytes);
        database.update("download", builder.getValues(),
            "id = ?", download.getId() + "");

        // Reading back by id returns what is stored, including the columns this call did not set.
        SqlDelightStatement query = Download.factory.selectById(download.getId());
        Cursor cursor = database.query(query.statement, query.args);
        Download result;
        try {
          if (cursor.moveToFirst()) {
            result = Download.rowMapper.map(cursor);
          } else {
            throw new Exception("Couldn't find inserted record, deleted?");
          }
        } finally {
          cursor.close();
        }

        transaction.markSuccessful();
        subscriber.onSuccess(result);
      } catch (Exception e) {
        // The failure is logged and passed on as the subscriber's error; the transaction rolls back.
        Timber.w(e, e.getMessage());
        subscriber.onError(e);
      } finally {
        transaction.end();
      }
    });
  }

  /**
   * Stores the local file path of a download and emits the re-read row; deleteDownload later takes
   * this path to remove the file. A missing row ends in onError with the update rolled back, and
   * unlike the progress update nothing is logged.
   */
  public Single<Download> updateDownloadUri(final Download download,
                                       final String videoUri) {
    return Single.create((Single.OnSubscribe<Download>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.newTransaction();
      try {
        DownloadModel.DownloadBuilder builder = download.toBuilder();
        builder.setVideoUri(videoUri);
        database.update("download", builder.getValues(),
            "id = ?", download.getId() + "");

        SqlDelightStatement query = Download.factory.selectById(download.getId());
        Cursor cursor = database.query(query.statement, query.args);
        Download result;
        if (cursor.moveToFirst()) {
          result = Download.rowMapper.map(cursor);
        } else {
          throw new Exception("Couldn't find inserted record");
        }

        transaction.markSuccessful();
        subscriber.onSuccess(result);
      } catch (Exception e) {
        subscriber.onError(e);
      } finally {
        transaction.end();
      }
    });
  }

  /**
   * Replaces the show and episode titles of one download by id. It reads the row back and rolls
   * back on a missing row in the same way as updateDownloadUri.
   */
  public Single<Download> updateDownloadTitles(final Download download,
                                       final String showTitle, final String episodeTitle) {
    return Single.create((Single.OnSubscribe<Download>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.newTransaction();
      try {
        DownloadModel.DownloadBuilder builder = download.toBuilder();
        builder.setEpisodeTitle(episodeTitle);
        builder.setShowTitle(showTitle);
        database.update("download", builder.getValues(),
            "id = ?", download.getId() + "");

        SqlDelightStatement query = Download.factory.selectById(download.getId());
        Cursor cursor = database.query(query.statement, query.args);
        Download result;
        if (cursor.moveToFirst()) {
          result = Download.rowMapper.map(cursor);
        } else {
          throw new Exception("Couldn't find inserted record");
        }

        transaction.markSuccessful();
        subscriber.onSuccess(result);
      } catch (Exception e) {
        subscriber.onError(e);
      } finally {
        transaction.end();
      }
    });
  }

  /**
   * Emits the poll rows for the given question ids, and emits again whenever the statement's
   * tables change.
   */
  public Observable<List<Poll>> getPollsByQuestionIds(long[] questionIds) {
    SqlDelightStatement query = Poll.factory.selectByQuestionIds(questionIds);
    return database.createQuery(query.tables, query.statement, query.args).mapToList(Poll.rowMapper::map);
  }

  // Marks the question as answered and displayed and stores the chosen answer
  public Single<Long> updatePollAnswer(int questionId, int answerId, int answerValue) {
    return Single.create((Single.OnSubscribe<Long>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.newTransaction();
      try {
        PollModel.PollBuilder builder = Poll.factory.newBuilder();
        builder.setAnswered(true);
        builder.setDisplayed(true);
        builder.setAnswerId(answerId);
        builder.setAnswerValue(answerValue);
        // Replaces whatever row matches question_id; the result is the number of rows updated.
        long rows = database.update("poll", builder.getValues(), SQLiteDatabase.CONFLICT_REPLACE,
            "question_id = ? ", String.valueOf(questionId));
        // The transaction is ended before onSuccess, so the answer is committed by the time the
        // subscriber runs; on failure the catch ends it without markSuccessful, which rolls the
        // update back.
        transaction.markSuccessful();
        transaction.end();
        subscriber.onSuccess(rows);
      } catch (Exception e) {
        transaction.end();
        subscriber.onError(e);
      }
    });
  }

  // Rows for questions that are already stored are left untouched
  public Single<List<com.velretro.manoto.data.model.PollQuestion>> insertPollQuestions(
      List<com.velretro.manoto.data.model.PollQuestion> pollQuestions) {
    return Single.create((Single.OnSubscribe<List<com.velretro.manoto.data.model.PollQuestion>>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.newTransaction();
      try {
        for (com.velretro.manoto.data.model.PollQuestion pollQuestion : pollQuestions) {
          PollModel.PollBuilder builder = Poll.factory.newBuilder();
          builder.setPollId(pollQuestion.getPollId());
          builder.setQuestionId(pollQuestion.getId());
          // CONFLICT_IGNORE depends on the UNIQUE question_id column, so a question stored before
          // keeps its answered, displayed and answer values.
          database.insert("poll", builder.getValues(), SQLiteDatabase.CONFLICT_IGNORE);
        }
        transaction.markSuccessful();
        transaction.end();
        // Emits the list that was passed in, not the stored rows; an empty list commits an empty
        // transaction and is emitted unchanged.
        subscriber.onSuccess(pollQuestions);
      } catch (Exception e) {
        transaction.end();
        subscriber.onError(e);
      }
    });
  }

}
