/*
 * Runs the screen's three data loads through the repository: the download record, the video
 * details and the news article. Each result goes to a subscriber that updates the attached
 * PlayerView. Every load subscribes on the io scheduler, delivers on the main thread and is added
 * to one composite subscription.
 */
package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.ui.base.BasePresenter;

import rx.schedulers.Schedulers;

public class PlayerPresenter extends BasePresenter<PlayerView> {

    private final DataRepository repository;

    /**
     * Holds every load until detachView, which unsubscribes them all.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    public PlayerPresenter(DataRepository repository) {
        this.repository = repository;
    }

    /**
     * Requires an attached view, checked first by checkViewAttached; the same holds for the other
     * two loads.
     */
    void loadDownload(int videoId, String contentType) {
        checkViewAttached();
        subscriptions.add(repository.getDownload(videoId, contentType)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DownloadProgressSubscriber(this)));
    }

    void loadViewDetails(int id, String contentType) {
        checkViewAttached();
        subscriptions.add(repository.getVideoDetail(id, contentType)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new VideoDetailSubscriber(this)));
    }

    void loadArticle(int id) {
        checkViewAttached();
        subscriptions.add(repository.getNewsArticle(id)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ArticleSubscriber(this)));
    }

    @Override
    public void detachView() {
        super.detachView();
        // clear unsubscribes the pending loads but, unlike unsubscribe, leaves the composite
        // usable, so loads added after a later attach still run.
        subscriptions.clear();
    }

}
