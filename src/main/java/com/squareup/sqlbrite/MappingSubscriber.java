/*
 * Subscribes upstream to queries. For each one it reads the whole cursor through the operator's
 * row mapper into a list, closes the cursor and emits the list downstream.
 */
package com.squareup.sqlbrite;

import android.database.Cursor;

import java.util.ArrayList;

import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.exceptions.OnErrorThrowable;

class MappingSubscriber extends Subscriber<SqlBrite.Query> {
  final MapToListOperator<?> mapper;
  final Subscriber<?> downstream;

  MappingSubscriber(MapToListOperator<?> mapper, Subscriber<?> actual, Subscriber<?> downstream) {
    // Passing actual to the superclass constructor shares its subscription list, so unsubscribing
    // downstream also unsubscribes this subscriber.
    super(actual);
    this.mapper = mapper;
    this.downstream = downstream;
  }

  @Override @SuppressWarnings("unchecked")
  public void onNext(SqlBrite.Query query) {
    try {
      Cursor cursor = query.cursor();
      // A null cursor or an already unsubscribed downstream emits nothing for this query; an open
      // cursor is closed first.
      if (cursor == null || downstream.isUnsubscribed()) {
        if (cursor != null) {
          cursor.close();
        }
        return;
      }

      // Sizing the list from getCount() avoids regrowth; a cursor with 3 rows yields a list of
      // exactly 3 mapped items.
      ArrayList<Object> items = new ArrayList<>(cursor.getCount());
      try {
        while (cursor.moveToNext()) {
          items.add(mapper.cursorMapper.call(cursor));
        }
      } finally {
        cursor.close();
      }

      if (!downstream.isUnsubscribed()) {
        ((Subscriber) downstream).onNext(items);
      }
    } catch (Throwable e) {
      // Fatal errors are rethrown; any other error goes downstream with the query's text attached
      // as its last cause.
      Exceptions.throwIfFatal(e);
      onError(OnErrorThrowable.addValueAsLastCause(e, query.toString()));
    }
  }

  @Override public void onCompleted() {
    downstream.onCompleted();
  }

  @Override public void onError(Throwable e) {
    downstream.onError(e);
  }
}
