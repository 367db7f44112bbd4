package com.velretro.manoto.util;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

import org.joda.time.LocalDateTime;

/**
 * Timber tree that sends log lines at or above a minimum priority to Crashlytics.
 */
public class ConsoleLogNode extends Timber.Tree {

  private int minLevel;

  public ConsoleLogNode(int minLevelToLog) {
    minLevel = minLevelToLog;
  }

  /**
   * VERBOSE, DEBUG, WARN and ERROR have names; any other, such as INFO, shows up as "? (n)".
   */
  private String levelName(int level) {
      switch (level) {
        case Log.VERBOSE:
          return "TRACE";
        case Log.DEBUG:
          return "DEBUG";
        case Log.WARN:
            return "WARN ";
        case Log.ERROR:
            return "ERROR";
        default:
            return "? (" + level + ")";
      }
    }

  @Override
  protected boolean isLoggable(int priority) {
    // Only priorities at or above minLevel reach the log method.
    return (priority >= minLevel);
  }

  @Override
  protected void log(int priority, String tag, String message, Throwable throwable) {

    String localTime = new LocalDateTime().toLocalTime().toString();
    String time = localTime + " - ";
    String logTag = time + tag + ": ";
    logTag += levelName(priority) + "/";
    logTag += message;

    if (throwable != null) {
      StackTraceElement[] stack = throwable.getStackTrace();
      logTag += "\nStack:";
      for (StackTraceElement element : stack) {
        logTag += "\n\t" + element;
      }
    }

    // The tag and level come out twice: once in front, and again inside logTag after the
    // timestamp.
    Crashlytics.log(tag + ": " + levelName(priority) + "/" + logTag);
  }
}
