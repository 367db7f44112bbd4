/*
 * Observable of queries whose mapToList lifts the row-mapping operator, turning each emitted query
 * into a list of mapped rows.
 */
package com.squareup.sqlbrite;

import android.database.Cursor;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class QueryObservable extends Observable<SqlBrite.Query> {
  public QueryObservable(Observable.OnSubscribe<SqlBrite.Query> f) {
    super(f);
  }

  public final <T> Observable<List<T>> mapToList(Func1<Cursor, T> mapper) {
    return lift(SqlBrite.Query.mapRows(mapper));
  }
}
