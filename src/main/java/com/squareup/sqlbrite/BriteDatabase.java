package com.squareup.sqlbrite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteTransactionListener;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import rx.Observable;
import rx.Scheduler;
import rx.subjects.PublishSubject;

/**
 * Wraps a {@link SQLiteOpenHelper}. Queries made with {@link #createQuery} emit once at once and
 * again whenever an insert, update or delete through this object changes one of their tables;
 * inside a transaction those changes are announced only when the outermost transaction commits.
 */
public final class BriteDatabase {
  private final SQLiteOpenHelper helper;
  private final SqlBrite.Logger logger;
  private final Scheduler scheduler;
  private final Observable.Transformer<SqlBrite.Query, SqlBrite.Query> queryTransformer;

  /** Each item is the set of tables one write (or one committed transaction) changed. */
  private final PublishSubject<Set<String>> triggers = PublishSubject.create();
  /**
   * Each thread keeps its own innermost open transaction. A write on a thread with no open
   * transaction announces its tables at once, even while another thread has one open.
   */
  private final ThreadLocal<Transaction> transactions = new ThreadLocal<>();

  BriteDatabase(SQLiteOpenHelper helper, SqlBrite.Logger logger, Scheduler scheduler,
      Observable.Transformer<SqlBrite.Query, SqlBrite.Query> queryTransformer) {
    this.helper = helper;
    this.logger = logger;
    this.scheduler = scheduler;
    this.queryTransformer = queryTransformer;
  }

  /**
   * Begins a transaction on the calling thread; transactions nest. Call
   * {@link Transaction#markSuccessful()} and then, always, {@link Transaction#end()}.
   */
  public Transaction newTransaction() {
    // The new level keeps a link to the level already open on this thread, so end() can put that
    // one back.
    Transaction transaction = new Transaction(transactions.get());
    transactions.set(transaction);
    // The listener lets endTransaction report through onCommit whether this level was committed.
    helper.getWritableDatabase().beginTransactionWithListener(transaction);
    return transaction;
  }

  /**
   * Runs {@code sql} with {@code args} on subscription and again after every change to one of
   * {@code tables}, on the scheduler given to {@link SqlBrite#open}.
   */
  public QueryObservable createQuery(final Iterable<String> tables, final String sql,
      final String... args) {
    // Each call to cursor() runs the SQL again on the readable database.
    final SqlBrite.Query query = new SqlBrite.Query() {
      @Override public Cursor cursor() {
        return helper.getReadableDatabase().rawQuery(sql, args);
      }

      @Override public String toString() {
        return sql;
      }
    };
    // Triggers that TableFilter rejects for these tables are dropped. Each accepted trigger
    // becomes the same query object. Under backpressure only the latest is kept, since rerunning
    // the query once covers every change. startWith gives the first emission on subscribe, before
    // any write.
    Observable<SqlBrite.Query> queries = triggers
        .filter(new TableFilter(this, tables))
        .map(changed -> query)
        .onBackpressureLatest()
        .startWith(query)
        .observeOn(scheduler)
        .compose(queryTransformer)
        .onBackpressureLatest();
    return new QueryObservable(new QueryOnSubscribe(this, queries));
  }

  /** Runs a query once and returns its cursor; the caller closes it. */
  public Cursor query(String sql, String... args) {
    return helper.getReadableDatabase().rawQuery(sql, args);
  }

  /** Returns the new row id, or -1 if nothing was inserted. */
  public long insert(String table, ContentValues values, int conflictAlgorithm) {
    // insertWithOnConflict returns -1 when no row was inserted, and then no trigger is sent.
    long rowId = helper.getWritableDatabase().insertWithOnConflict(table, null, values,
        conflictAlgorithm);
    if (rowId != -1) {
      sendTableTrigger(Collections.singleton(table));
    }
    return rowId;
  }

  /** Returns the number of rows deleted. */
  public int delete(String table, String whereClause, String... whereArgs) {
    int rows = helper.getWritableDatabase().delete(table, whereClause, whereArgs);
    // A write that changed no rows sends no trigger, so queries are not rerun for nothing.
    if (rows > 0) {
      sendTableTrigger(Collections.singleton(table));
    }
    return rows;
  }

  /** Returns the number of rows updated. */
  public int update(String table, ContentValues values, String whereClause, String... whereArgs) {
    return update(table, values, SQLiteDatabase.CONFLICT_NONE, whereClause, whereArgs);
  }

  /** Returns the number of rows updated. */
  public int update(String table, ContentValues values, int conflictAlgorithm, String whereClause,
      String... whereArgs) {
    int rows = helper.getWritableDatabase().updateWithOnConflict(table, values, whereClause,
        whereArgs, conflictAlgorithm);
    if (rows > 0) {
      sendTableTrigger(Collections.singleton(table));
    }
    return rows;
  }

  /**
   * Outside a transaction the tables are announced now. Inside one they are collected on the
   * innermost level.
   */
  private void sendTableTrigger(Set<String> tables) {
    Transaction transaction = transactions.get();
    if (transaction != null) {
      // Held back until the transaction commits.
      transaction.tables.addAll(tables);
    } else {
      logger.log("TRIGGER " + tables);
      triggers.onNext(tables);
    }
  }

  /** One level of a (possibly nested) transaction on the thread that began it. */
  public final class Transaction implements SQLiteTransactionListener {
    final Transaction parent;
    /**
     * Insertion-ordered set: a table written twice is listed once, in the order of its first
     * change.
     */
    final Set<String> tables = new LinkedHashSet<>();
    private boolean committed;

    Transaction(Transaction parent) {
      this.parent = parent;
    }

    /** Marks this level successful; its changes are kept when {@link #end()} is called. */
    public void markSuccessful() {
      helper.getWritableDatabase().setTransactionSuccessful();
    }

    /** Ends this level: commits it if marked successful, otherwise rolls it back. */
    public void end() {
      // The parent is restored before endTransaction, so the trigger below goes to the parent
      // rather than to this ended level. The thread also stops pointing at this level even if
      // endTransaction throws.
      transactions.set(parent);
      helper.getWritableDatabase().endTransaction();
      // A rolled-back level drops its tables. A committed inner level hands them to its parent,
      // and they are lost if the parent later rolls back.
      if (committed && !tables.isEmpty()) {
        // Passed to the enclosing transaction, or announced if this was the outermost one.
        sendTableTrigger(tables);
      }
    }

    @Override public void onBegin() {
    }

    @Override public void onCommit() {
      committed = true;
    }

    @Override public void onRollback() {
    }
  }
}
