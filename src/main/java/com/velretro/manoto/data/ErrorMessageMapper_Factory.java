package com.velretro.manoto.data;

import dagger.internal.Factory;

/**
 * Builds a new ErrorMessageMapper on every get(); it needs nothing.
 */
public enum ErrorMessageMapper_Factory implements Factory<ErrorMessageMapper> {
  /**
   * The single enum constant is the factory. It holds no state, so sharing it is harmless.
   */
  INSTANCE;

  public static Factory<ErrorMessageMapper> create() {
    return INSTANCE;
  }

  @Override
  public ErrorMessageMapper get() {
    return new ErrorMessageMapper();
  }
}
