package com.squareup.sqlbrite;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;

public final class SqlBrite {
  public interface Logger {
    void log(String message);
  }

  /**
   * Shared by every instance built through create().
   */
  static final Logger defaultLogger = new LogcatLogger();

  static final Observable.Transformer<Query, Query> identityTransformer = new IdentityTransformer();

  /**
   * A simple indirection for logging debug messages.
   */
  private final Logger logger;
  private final Observable.Transformer<Query, Query> transformer;

  SqlBrite(Logger logger, Observable.Transformer<Query, Query> transformer) {
    this.logger = logger;
    this.transformer = transformer;
  }

  /**
   * Always pairs the logcat logger with the identity transformer, so queries pass through
   * untransformed.
   */
  @Deprecated
  public static SqlBrite create() {
    return new SqlBrite(defaultLogger, identityTransformer);
  }

  /**
   * Wraps {@code helper} in a {@link BriteDatabase} that uses this instance's logger and query
   * transformer.
   *
   * @param helper to wrap with the brite wrapper.
   */
  public BriteDatabase open(SQLiteOpenHelper helper, Scheduler scheduler) {
    // Each call wraps the helper in a new BriteDatabase; nothing is cached between calls.
    return new BriteDatabase(helper, logger, scheduler, transformer);
  }

  public static abstract class Query {
    /**
     * Execute the query on the underlying database and return the resulting cursor.
     */
    public abstract Cursor cursor();

    /** Creates an operator that maps every row of the query's cursor into a list. */
    public static <T> Observable.Operator<List<T>, Query> mapRows(final Func1<Cursor, T> mapper) {
      // A new operator per call; the mapper runs once for each row of every emitted cursor.
      return new MapToListOperator<>(mapper);
    }
  }
}
