/*
 * Sends each logged message to logcat at debug level under the SqlBrite tag.
 */
package com.squareup.sqlbrite;

import android.util.Log;

final class LogcatLogger implements SqlBrite.Logger {
  @Override public void log(String message) {
    Log.d("SqlBrite", message);
  }
}
