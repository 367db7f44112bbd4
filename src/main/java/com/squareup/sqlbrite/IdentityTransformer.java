/*
 * Passes a query stream through unchanged, so queries reach subscribers exactly as emitted.
 */
package com.squareup.sqlbrite;

import rx.Observable;

final class IdentityTransformer implements Observable.Transformer {
  @Override public Object call(Object o) {
    return identity((Observable<SqlBrite.Query>) o);
  }

  public Observable<SqlBrite.Query> identity(Observable<SqlBrite.Query> observable) {
    return observable;
  }
}
