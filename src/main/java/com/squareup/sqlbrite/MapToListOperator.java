/*
 * Operator that turns each emitted query into a list of rows. It holds the row mapper that a
 * MappingSubscriber applies to every cursor row for its subscriber.
 */
package com.squareup.sqlbrite;

import android.database.Cursor;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

final class MapToListOperator<T> implements Observable.Operator<List<T>, SqlBrite.Query> {
  final Func1<Cursor, T> cursorMapper;

  MapToListOperator(Func1<Cursor, T> cursorMapper) {
    this.cursorMapper = cursorMapper;
  }

  @Override public Subscriber<? super SqlBrite.Query> call(Subscriber<? super List<T>> actual) {
    return new MappingSubscriber(this, actual, actual);
  }
}
