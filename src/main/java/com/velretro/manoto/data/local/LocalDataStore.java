package com.velretro.manoto.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import b.f.a.b_2;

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
import com.squareup.sqlbrite.j;

import g.e.a_2;
import g.g_2;
import g.q;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Local SQLite access for alarms, downloads and poll answers. Reads return streams that re-emit
 * when the queried table changes; writes run one transaction per subscription and emit a single
 * result.
 */
public class LocalDataStore {

  private final BriteDatabase database;

  public LocalDataStore(ManotoDatabaseHelper helper) {
    // The helper is wrapped once here; every query and write in this class goes through this one
    // wrapper, so writes made through it reach the live read streams.
    database = j.a().a(helper, a_2.b());
  }

  public g_2<List<AlarmModel>> getAlarmRecords() {
    b_2 query = AlarmModel.FACTORY.selectAll();
    // query.c names the tables to watch, query.a is the SQL and query.b its arguments; each table
    // change re-runs the query and maps every row.
    return database.a(query.c, query.a, query.b).e(AlarmModel.MAPPER::map);
  }

  public g_2<List<AlarmModel>> getAlarmRecordsForShow(long showId) {
    b_2 query = AlarmModel.FACTORY.selectForShow(showId);
    return database.a(query.c, query.a, query.b).e(AlarmModel.MAPPER::map);
  }

  public g_2<List<AlarmModel>> getUpcomingAlarms() {
    b_2 query = AlarmModel.FACTORY.selectUpcoming();
    return database.a(query.c, query.a, query.b).e(AlarmModel.MAPPER::map);
  }

  public g_2<List<Download>> getDownloadsByStatus() {
    b_2 query = Download.FACTORY.selectByStatus();
    return database.a(query.c, query.a, query.b).e(Download.ROW_MAPPER::map);
  }

  public g_2<List<AlarmModel>> getExpiredAlarms() {
    b_2 query = AlarmModel.FACTORY.selectExpired();
    return database.a(query.c, query.a, query.b).e(AlarmModel.MAPPER::map);
  }

  public q<Long> insertAlarm(AlarmEpisode episode) {
    // Nothing runs until subscription, and a subscriber that is already gone gets no database work
    // at all.
    return q.a((q.a_2<Long>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.p();
      try {
        AlarmRecord.AlarmValuesBuilder builder = AlarmModel.FACTORY.marshal();
        builder.putEpisodeScheduleId(episode.getEpisodeScheduleId());
        builder.putVideoId(episode.getVideoId());
        builder.putShowId(episode.getShowId());
        builder.putShowTitle(episode.getShowTitle());
        builder.putEpisodeTitle(episode.getEpisodeTitle());
        builder.putImagePath(episode.getImagePath());
        builder.putContentType(episode.getType());
        // Times are stored as the long value of the local start and end times, so this rule
        // assumes both are non-null.
        builder.putStartTime(episode.getLocalStartTime().b());
        builder.putEndTime(episode.getLocalEndTime().b());
        builder.putDownloadRequested(false);
        // CONFLICT_REPLACE means a row that clashes on a unique key is deleted and written again,
        // so the returned id can differ from the old row's id.
        long id = database.a("alarm_record", builder.build(),
            SQLiteDatabase.CONFLICT_REPLACE);
        h.a.b_2.a("Inserted alarm with ep(%s) new id: %s", episode, id);
        // Marks success before the result is emitted; end() in finally then commits, and on an
        // exception it rolls back.
        transaction.m();
        subscriber.a(id);
      } finally {
        transaction.end();
      }
    });
  }

  /**
   * Show-level alarm: only show fields are written, so episode_schedule_id, start_time and
   * end_time stay null in the row.
   */
  public q<Long> insertShowAlarm(AlarmEpisode episode) {
    return q.a((q.a_2<Long>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.p();
      try {
        AlarmRecord.AlarmValuesBuilder builder = AlarmModel.FACTORY.marshal();
        builder.putShowId(episode.getShowId());
        builder.putShowTitle(episode.getShowTitle());
        builder.putImagePath(episode.getImagePath());
        builder.putContentType(episode.getType());
        builder.putDownloadRequested(false);
        long id = database.a("alarm_record", builder.build(),
            SQLiteDatabase.CONFLICT_REPLACE);
        h.a.b_2.a("Inserted alarm with sh(%s) ti(%s) new id: %s", episode
            .getShowId(), episode.getShowTitle(), id);
        transaction.m();
        subscriber.a(id);
      } finally {
        transaction.end();
      }
    });
  }

  public g_2<List<Download>> getAllDownloads() {
    b_2 query = Download.FACTORY.selectAll();
    return database.a(query.c, query.a, query.b).e(Download.ROW_MAPPER::map);
  }

  public q<Integer> deleteAlarmByEpisodeAndShow(Long episodeId, Long showId) {
    return q.a((q.a_2<Integer>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.p();
      try {
        // Ids go in as strings; a null Long becomes the text "null", which matches no row, so the
        // delete count is 0.
        int result = database.a("alarm_record", "episode_schedule_id = ? AND show_id = ?",
            episodeId + "", showId + "");
        h.a.b_2.a("Deleted alarm with ep(%s) sh(%s) result: %s", episodeId, showId, result);
        transaction.m();
        subscriber.a(result);
      } finally {
        transaction.end();
      }
    });
  }

  public q<Download> resumeDownload(final int videoId, final String type) {
    return updatePausedState(videoId, type, false);
  }

  public q<Integer> deleteAlarmById(final long id) {
    return q.a((q.a_2<Integer>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.p();
      try {
        int result = database.a("alarm_record", "id = ?", id + "");
        h.a.b_2.a("Deleted alarm with id(%s) result: %s", id, result);
        transaction.m();
        subscriber.a(result);
      } finally {
        transaction.end();
      }
    });
  }

  public q<Integer> deleteAlarmsByShowId(final Long showId) {
    return q.a((q.a_2<Integer>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.p();
      try {
        int result = database.a("alarm_record", "show_id = ?", showId + "");
        h.a.b_2.a("Deleted alarm(s) with sh(%s) result: %s", showId, result);
        transaction.m();
        subscriber.a(result);
      } finally {
        transaction.end();
      }
    });
  }

  public q<Download> addDownload(final DownloadProgressable downloadProgressable) {
    h.a.b_2.a("addDownload(%s)", downloadProgressable);
    // Taken at call time, not at subscription, so a late subscriber still stores the time of the
    // original call.
    final Long now = System.currentTimeMillis();
    return q.a((q.a_2<Download>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.p();
      try {
        b_2 query = Download.FACTORY.selectByVideoIdAndType(AppUtils
            .toLong(downloadProgressable.getVideoId()), downloadProgressable.getType());
        Cursor cursor = database.a(query.a, query.b);
        Download result;
        // An existing row for this video and type is kept, and only save_time is refreshed so it
        // sorts as the newest.
        if (cursor.moveToFirst()) {
          h.a.b_2.a("Found an existing download with this id: %s",
              downloadProgressable.getVideoId());
          ContentValues values = new ContentValues();
          values.put("save_time", now);
          int retval = database.a("download", values,
              "video_id = ? and type = ?",
              downloadProgressable.getVideoId() + "", downloadProgressable.getType() + "");
          h.a.b_2.a("Updated save time, bringing it to the top of the list: %s", retval);
          // Mapped from the cursor read before the update, so the emitted record still carries the
          // old save_time.
          result = Download.ROW_MAPPER.map(cursor);
        } else {
          DownloadModel.DownloadBuilder builder = Download.FACTORY.marshal();
          builder.putVideoId(AppUtils.toLong(downloadProgressable.getVideoId()));
          builder.putAssetId(AppUtils.toLong(downloadProgressable.getAssetId()));
          builder.putShowTitle(downloadProgressable.getShowTitle());
          builder.putEpisodeTitle(downloadProgressable.getEpisodeTitle());
          builder.putType(downloadProgressable.getType());
          builder.putSaveTime(now);
          builder.putImagePath(downloadProgressable.getImagePath());
          builder.putDownloadUrl(downloadProgressable.getDownloadUrl());
          builder.putLiveUrl(downloadProgressable.getLiveUrl());

          long id = database.a("download", builder.getValues(),
              SQLiteDatabase.CONFLICT_REPLACE);
          h.a.b_2.a("Inserted download with vid(%s) img(%s) new id: %s",
              downloadProgressable.getVideoId(), downloadProgressable.getImagePath(), id);

          // Read the row back so the caller gets the stored record
          Cursor cursor1 = database.a(query.a, query.b);
          // The same select run again, inside the same transaction, now finds the row that was
          // just inserted.
          cursor1.moveToFirst();
          result = Download.ROW_MAPPER.map(cursor1);
        }
        transaction.m();
        subscriber.a(result);
      } finally {
        transaction.end();
      }
    });
  }

  public q<Download> getDownload(long videoId, String type) {
    return q.a((q.a_2<Download>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.p();
      try {
        Download result;
        b_2 query = Download.FACTORY.selectByVideoIdAndType(videoId, type);
        Cursor cursor = database.a(query.a, query.b);
        if (cursor.moveToFirst()) {
          result = Download.ROW_MAPPER.map(cursor);
        } else {
          // A missing row is emitted as null rather than as an error, so subscribers must handle
          // null.
          result = null;
        }
        transaction.m();
        subscriber.a(result);
      } finally {
        transaction.end();
      }
    });
  }

  public q<Download> pauseDownload(final int videoId, final String type) {
    return updatePausedState(videoId, type, true);
  }

  private q<Download> updatePausedState(final int videoId, final String type,
                                        final boolean paused) {
    return q.a((q.a_2<Download>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.p();
      try {
        // Only the paused column is set, so this update leaves every other column as it was.
        DownloadModel.DownloadBuilder builder = Download.FACTORY.marshal();
        builder.putPaused(paused);
        ContentValues values = builder.getValues();

        int retval = database.a("download", values,
            "video_id = ? and type = ?", videoId + "", type + "");
        h.a.b_2.a("Updated paused to %s, result: %s", paused, retval);
        Download result = null;
        // Read back after the update; if no row matched, null is emitted.
        b_2 query = Download.FACTORY.selectByVideoIdAndType(AppUtils.toLong(videoId), type);
        Cursor cursor = database.a(query.a, query.b);
        if (cursor.moveToFirst()) {
          result = Download.ROW_MAPPER.map(cursor);
        }
        h.a.b_2.a("Returning download: %s", result);
        transaction.m();
        subscriber.a(result);
      } finally {
        transaction.end();
      }
    });
  }

  public q<Integer> deleteDownload(Download download) {
    return q.a((q.a_2<Integer>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.p();
      try {
        // The path is taken before the row is deleted, because the row holds the only record of
        // where the file is.
        File fileToDelete = null;
        try {
          String localUrl = download.videoUri();
          if (localUrl != null) {
            fileToDelete = new File(localUrl);
          }

          int retval = database.a("download",
              "id = ?", download.id() + "");
          h.a.b_2.a("Deleted download record with id(%s) result: %s", download.id(), retval);

          if (fileToDelete == null) {
            h.a.b_2.a("No downloaded file path to delete");
          } else if (!fileToDelete.exists()) {
            h.a.b_2.a("No downloaded file to delete");
          } else {
            if (!fileToDelete.delete()) {
              // Throwing skips the commit, so the row delete rolls back and the record stays while
              // the file still exists.
              throw new IOException("Unable to delete file: " + fileToDelete);
            }
            h.a.b_2.d("Deleted: %s", fileToDelete);
          }

          transaction.m();
          subscriber.a(retval);
        } catch (IOException e) {
          subscriber.a(e);
        }
      } finally {
        transaction.end();
      }
    });
  }

  public q<Download> updateDownloadProgress(final Download download,
                                            final long downloadedBytes, final long sizeBytes,
                                            final boolean paused) {
    return q.a((q.a_2<Download>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.p();
      try {
        // Starting from the whole record, so every column is written back, not only the three set
        // here.
        DownloadModel.DownloadBuilder builder = download.toBuilder();
        builder.putPaused(paused);
        builder.putDownloadedBytes(downloadedBytes);
        builder.putSizeBytes(sizeBytes);
        database.a("download", builder.getValues(),
            "id = ?", download.id() + "");

        b_2 query = Download.FACTORY.selectById(download.id());
        Cursor cursor = database.a(query.a, query.b);
        Download result;
        if (cursor.moveToFirst()) {
          result = Download.ROW_MAPPER.map(cursor);
        } else {
          throw new Exception("Couldn't find inserted record, deleted?");
        }

        transaction.m();
        subscriber.a(result);
      } catch (Exception e) {
        // Here a failure is only logged: the subscriber never gets an item or an error, and the
        // transaction rolls back.
        h.a.b_2.c(e, e.getMessage());
      } finally {
        transaction.end();
      }
    });
  }

  public q<Download> updateDownloadUri(final Download download,
                                       final String videoUri) {
    return q.a((q.a_2<Download>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.p();
      try {
        DownloadModel.DownloadBuilder builder = download.toBuilder();
        builder.putVideoUri(videoUri);
        database.a("download", builder.getValues(),
            "id = ?", download.id() + "");

        b_2 query = Download.FACTORY.selectById(download.id());
        Cursor cursor = database.a(query.a, query.b);
        Download result;
        if (cursor.moveToFirst()) {
          result = Download.ROW_MAPPER.map(cursor);
        } else {
          throw new Exception("Couldn't find inserted record");
        }

        transaction.m();
        subscriber.a(result);
      } catch (Exception e) {
        subscriber.a(e);
      } finally {
        transaction.end();
      }
    });
  }

  public q<Download> updateDownloadLocation(final Download download,
                                       final String showTitle, final String episodeTitle) {
    return q.a((q.a_2<Download>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.p();
      try {
        DownloadModel.DownloadBuilder builder = download.toBuilder();
        builder.putEpisodeTitle(episodeTitle);
        builder.putShowTitle(showTitle);
        database.a("download", builder.getValues(),
            "id = ?", download.id() + "");

        b_2 query = Download.FACTORY.selectById(download.id());
        Cursor cursor = database.a(query.a, query.b);
        Download result;
        if (cursor.moveToFirst()) {
          result = Download.ROW_MAPPER.map(cursor);
        } else {
          throw new Exception("Couldn't find inserted record");
        }

        transaction.m();
        subscriber.a(result);
      } catch (Exception e) {
        subscriber.a(e);
      } finally {
        transaction.end();
      }
    });
  }

  public g_2<List<Poll>> getPollsByIds(long[] ids) {
    b_2 query = Poll.FACTORY.selectByIds(ids);
    return database.a(query.c, query.a, query.b).e(Poll.ROW_MAPPER::map);
  }

  // Marks the question as answered and displayed and stores the chosen answer
  public q<Long> insertPoll(int pollId, int answerId, int answerValue) {
    return q.a((q.a_2<Long>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.p();
      try {
        PollModel.PollBuilder builder = Poll.FACTORY.marshal();
        builder.putAnswered(true);
        builder.putDisplayed(true);
        builder.putAnswerId(answerId);
        builder.putAnswerValue(answerValue);
        // Replaces whatever row matches question_id; id is the insert or update result from the
        // library call.
        long id = database.a("poll", builder.getValues(), SQLiteDatabase.CONFLICT_REPLACE,
            "question_id = ? ", String.valueOf(pollId));
        transaction.m();
        // end() is called on each path by hand instead of in finally, so it has to run before the
        // item is emitted.
        transaction.end();
        subscriber.a(id);
      } catch (Exception e) {
        transaction.end();
        subscriber.a(e);
      }
    });
  }

  // Rows for questions that are already stored are left untouched
  public q<List<com.velretro.manoto.data.model.PollQuestion>> insertPollQuestions(
      List<com.velretro.manoto.data.model.PollQuestion> pollQuestions) {
    return q.a((q.a_2<List<com.velretro.manoto.data.model.PollQuestion>>) subscriber -> {
      if (subscriber.isUnsubscribed()) return;
      BriteDatabase.Transaction transaction = database.p();
      try {
        for (com.velretro.manoto.data.model.PollQuestion pollQuestion : pollQuestions) {
          PollModel.PollBuilder builder = Poll.FACTORY.marshal();
          builder.putPollId(pollQuestion.getPollId());
          builder.putQuestionId(pollQuestion.getId());
          // question_id is UNIQUE, so a question that is already stored is skipped and keeps its
          // answered state.
          database.a("poll", builder.getValues(), SQLiteDatabase.CONFLICT_IGNORE);
        }
        transaction.m();
        transaction.end();
        subscriber.a(pollQuestions);
      } catch (Exception e) {
        transaction.end();
        subscriber.a(e);
      }
    });
  }

}
