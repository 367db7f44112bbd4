/*
 * Filters errors that RxJava hands to its plugin error handler: timeouts, refused connections and
 * unresolved hosts are only written to the Timber log, HTTP 504 errors are dropped, and any other
 * error is sent to AnalyticsLogger.
 */
package com.velretro.manoto;

import com.velretro.manoto.util.AnalyticsLogger;

import rx.plugins.RxJavaErrorHandler;

import timber.log.Timber;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Receives errors routed through RxJavaPlugins and filters out expected network failures before
 * reporting.
 */
final class GlobalErrorHandler extends RxJavaErrorHandler {
    @Override

    public void handleError(Throwable e) {
        // If the type checks or the analytics call throw, the new exception is logged and the
        // original error is reported once more, this time with no further guard around it.
        try {
            if (e instanceof SocketTimeoutException ||
                    e instanceof ConnectException ||
                    e instanceof UnknownHostException) {
                Timber.e("Ignoring connectivity error: %s", e.toString());
                return;
            }

            // A 504 response is swallowed without logging.
            if (e instanceof HttpException && ((HttpException) e).code() == 504) {
                return;
            }

            AnalyticsLogger.logExceptionWithMessage("Unhandled exception",  e);
        } catch (Exception e2) {
            Timber.e(e2, "Unhandled exception exception!");
            AnalyticsLogger.logExceptionWithMessage("Unhandled exception", e);
        }
    }
}
