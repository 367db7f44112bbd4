/*
 * Used as a raw Func2 reducer that appends each next list onto the accumulated list and returns
 * it. The accumulator must therefore be a modifiable list.
 */
package com.velretro.manoto.data.local;

import java.util.List;

import rx.functions.Func2;

public final class ListAppender implements Func2 {
  public static final ListAppender INSTANCE = new ListAppender();

  private ListAppender() {
  }

  @Override
  public final Object call(Object accumulated, Object next) {
    List list = (List) accumulated;
    // Changes the accumulated list in place rather than building a new one.
    list.addAll((List) next);
    return list;
  }
}
