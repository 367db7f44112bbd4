/*
 * Subscribes each new subscriber straight to the source query stream through unsafeSubscribe,
 * without a SafeSubscriber wrapper; the database is held but not used here.
 */
package com.squareup.sqlbrite;

import rx.Observable;
import rx.Subscriber;

class QueryOnSubscribe implements Observable.OnSubscribe<SqlBrite.Query> {
  final BriteDatabase database;
  final Observable<SqlBrite.Query> source;

  QueryOnSubscribe(BriteDatabase database, Observable<SqlBrite.Query> source) {
    this.database = database;
    this.source = source;
  }

  @Override public void call(Subscriber<? super SqlBrite.Query> subscriber) {
    source.unsafeSubscribe(subscriber);
  }
}
