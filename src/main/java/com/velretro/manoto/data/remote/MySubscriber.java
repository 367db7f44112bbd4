package com.velretro.manoto.data.remote;

import com.velretro.manoto.util.AnalyticsLogger;

import g.t;

import h.a.b_2;

public abstract class MySubscriber<T> extends t<T> {
    @Override
    public void onCompleted() {
        b_2.d("Completed");
    }

    /**
     * onError is final so subclasses put their error handling in onSafeError and cannot bypass the
     * guard below.
     */
    @Override
    public final void onError(Throwable e) {
        /*
         * Anything thrown while handling the error is logged and reported
         * instead of being propagated.
         */
        try {
            onSafeError(e);
        } catch (Throwable showError) {
            b_2.c(showError, "Error showing error: %s", e);
            AnalyticsLogger.logExceptionWithMessage("Error showing error: " + showError, e);
        }
    }

    /**
     * May throw checked exceptions; onError catches and reports them.
     */
    public abstract void onSafeError(Throwable e) throws Exception;

}
