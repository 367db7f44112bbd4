/*
 * Base presenter that holds one view reference between attachView and detachView and supplies an
 * Rx transformer for threading. Subclasses apply getTransformer to their observables and call
 * checkViewAttached before using the view, which throws when no view is attached. The static
 * helper fills playback progress on list items from preferences.
 */
package com.velretro.manoto.ui.base;

import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.model.Progressable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.List;

public class BasePresenter<T extends BaseView> implements Presenter<T> {

    /**
     * Subscribes on the io scheduler and delivers results on the Android main thread;
     * getTransformer returns this one.
     */
    private final Observable.Transformer ioMainTransformer =
            upstream -> ((Observable) upstream).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    private final Observable.Transformer ioTransformer =
            upstream -> ((Observable) upstream).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    private T view;

    protected <T> Observable.Transformer<T, T> getTransformer() {
        return ioMainTransformer;
    }


    public void attachView(T mvpView) {
        view = mvpView;
    }

    public void detachView() {
        view = null;
    }

    public T getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    protected void checkViewAttached() {
        if (!isViewAttached()) {
            throw new MvpViewNotAttachedException();
        }
    }

    /**
     * Each item's progress is set to the stored ratio for its video id and type; an empty list
     * changes nothing.
     */
    public static void updatePlayProgress(AppPreferences prefs, List<? extends Progressable> list) {
        for (Progressable p : list) {
            p.setPlayProgress(prefs.getMediaProgressRatio(p.getVideoId(), p.getType()));
        }
    }

    private static class MvpViewNotAttachedException extends RuntimeException {
        MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before" + " requesting data to the Presenter");
        }
    }
}
