/*
 * Defines the SQLite schema of manoto_tv.db at version 4. SQLiteOpenHelper compares the file's
 * stored version with DATABASE_VERSION when the database is opened. For a new file it calls
 * onCreate, which builds alarm_record, download and poll together. For an older file it calls
 * onUpgrade, which adds what that version lacks.
 */
package com.velretro.manoto.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import timber.log.Timber;

public class ManotoDatabaseHelper extends SQLiteOpenHelper {

  private static final String DATABASE_NAME = "manoto_tv.db";
  /**
   * Raising this makes existing files go through onUpgrade; each new step there must leave the
   * same schema that onCreate builds.
   */
  private static final int DATABASE_VERSION = 4;

  public ManotoDatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onConfigure(SQLiteDatabase db) {
    super.onConfigure(db);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // Wrapping the three statements means the tables are created together or not at all.
    db.beginTransaction();
    try {
      db.execSQL("CREATE TABLE alarm_record (\n  id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n  video_id INTEGER NOT NULL,\n  episode_schedule_id INTEGER,-- (episodeScheduleId)\n  show_id INTEGER NOT NULL,\n  show_title TEXT NOT NULL,\n  episode_title TEXT,\n  image_path TEXT NOT NULL,\n  type TEXT NOT NULL,\n  start_time INTEGER,\n  end_time INTEGER,\n  download_requested INTEGER DEFAULT 0\n)");
      db.execSQL("CREATE TABLE download (\n\tid INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n\tvideo_id INTEGER,\n\tasset_id INTEGER,\n\tshow_title TEXT,\n\tepisode_title TEXT,\n\ttype TEXT NOT NULL,\n\tsave_time INTEGER,\n\timage_path TEXT,\n\tvideo_uri TEXT,\n\tdownloaded_bytes INTEGER,\n\tsize_bytes INTEGER,\n\tpaused INTEGER DEFAULT 0,\n\tvideo_url TEXT,\n\tlive_url TEXT\n)");
      // question_id is UNIQUE, so insertPollQuestions can skip repeats and updatePollAnswer finds
      // one row. Rows inserted with only poll and question ids take the defaults: not answered,
      // not displayed, answer_id -1.
      db.execSQL("CREATE TABLE poll (\n    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n    poll_id INTEGER NOT NULL,\n    question_id INTEGER NOT NULL UNIQUE,\n    is_answered INTEGER DEFAULT 0 NOT NULL,\n    is_displayed INTEGER DEFAULT 0 NOT NULL,\n    answer_id INTEGER DEFAULT -1 NOT NULL,\n    answer_value INTEGER DEFAULT 0 NOT NULL\n)");
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Timber.i("Doing db upgrade from %s to %s", oldVersion, newVersion);

    // The checks are separate ifs, not else-ifs, so steps add up: a version 1 file gets all three
    // in order, while a version 3 file only gets the poll table.
    if (oldVersion < 2) {
      db.execSQL("ALTER TABLE download ADD COLUMN video_url TEXT");
    }

    if (oldVersion < 3) {
      db.execSQL("ALTER TABLE download ADD COLUMN live_url TEXT");
    }

    if (oldVersion < 4) {
      // Same statement as in onCreate, so upgraded and fresh databases end with the same poll
      // table.
      db.execSQL("CREATE TABLE poll (\n    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n    poll_id INTEGER NOT NULL,\n    question_id INTEGER NOT NULL UNIQUE,\n    is_answered INTEGER DEFAULT 0 NOT NULL,\n    is_displayed INTEGER DEFAULT 0 NOT NULL,\n    answer_id INTEGER DEFAULT -1 NOT NULL,\n    answer_value INTEGER DEFAULT 0 NOT NULL\n)");
    }
  }

}
