package com.velretro.manoto.data.remote;

import com.velretro.manoto.util.AnalyticsLogger;

import rx.Subscriber;

import timber.log.Timber;

public abstract class MySubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
        Timber.v("Completed");
    }

    @Override
    public void onNext(T t) {
        onSafeNext(t);
    }

    /**
     * Receives each item; subclasses that override onNext themselves need not implement it.
     */
    public void onSafeNext(T t) {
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
            Timber.w(showError, "Error showing error: %s", e);
            AnalyticsLogger.logExceptionWithMessage("Error showing error: " + showError, e);
        }
    }

    /**
     * May throw checked exceptions; onError catches and reports them.
     */
    public abstract void onSafeError(Throwable e) throws Exception;

}
