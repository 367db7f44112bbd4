/*
 * Starts three loads for one video: related videos with download states applied, detail metadata,
 * and the local download record. Each is fetched on the io scheduler and delivered on the Android
 * main thread to a subscriber that writes to the attached EpisodeView. All three go into one
 * CompositeSubscription that detachView clears, so results arriving after detach are not
 * delivered.
 */
package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.ui.base.BasePresenter;

import rx.schedulers.Schedulers;

public class VideoPlayerPresenter extends BasePresenter<EpisodeView> {
    private final DataRepository dataManager;
    /**
     * Package-private so RelatedVideosSubscriber can read saved play progress from it.
     */
    final AppPreferences localStore;
    private final DownloadController localPrefs;
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    VideoPlayerPresenter(DataRepository dataManager, AppPreferences localStore, DownloadController localPrefs) {
        this.dataManager = dataManager;
        this.localStore = localStore;
        this.localPrefs = localPrefs;
    }

    void loadRelatedVideos(int contentId, String contentType) {
        // Runs before any subscription is made.
        checkViewAttached();
        // Each load is kept until detachView, which unsubscribes them all.
        subscriptions.add(localPrefs.applyDownloadStates(dataManager.getRelatedVideos(contentId, contentType))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new RelatedVideosSubscriber(this)));
    }

    void loadVideoDetails(int contentId, String contentType) {
        checkViewAttached();
        // subscribeOn acts on the source wherever it is placed, so the fetch runs on io and only
        // delivery moves to the main thread.
        subscriptions.add(dataManager.getVideoDetail(contentId, contentType)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new VideoDetailsSubscriber(this)));
    }

    void loadLocalVideo(int contentId, String contentType) {
        checkViewAttached();
        subscriptions.add(dataManager.getDownload(contentId, contentType)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new LocalVideoSubscriber(this)));
    }

    @Override
    public void detachView() {
        super.detachView();
        // clear unsubscribes everything but leaves the composite usable, so loads started after a
        // later attach are still tracked.
        subscriptions.clear();
    }
}
