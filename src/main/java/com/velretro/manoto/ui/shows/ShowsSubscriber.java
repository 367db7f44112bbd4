/*
 * Receives the show response for one load. With data, it sets play progress and the show title on
 * each show's episodes, then passes the shows to the view. A null or empty response shows the
 * empty state. On error it asks the presenter's URL interceptor to rotate host and reloads with
 * the same urlIndex; once rotation returns false, it logs a non-fatal and shows an error.
 */
package com.velretro.manoto.ui.shows;

import com.velretro.manoto.data.model.Episode;
import com.velretro.manoto.data.model.Show;
import com.velretro.manoto.data.model.ShowsResponse;
import com.velretro.manoto.data.remote.MySubscriber;
import com.velretro.manoto.ui.base.BasePresenter;
import com.velretro.manoto.util.AnalyticsLogger;

import timber.log.Timber;

import java.util.List;

class ShowsSubscriber extends MySubscriber<ShowsResponse> {

    /**
     * Never read except to be passed unchanged into the retry load.
     */
    final int urlIndex;
    final ShowListPresenter presenter;

    ShowsSubscriber(ShowListPresenter presenter, int urlIndex) {
        this.presenter = presenter;
        this.urlIndex = urlIndex;
    }

    @Override
    public void onNext(ShowsResponse response) {
        Timber.d("got response");
        // A null response, a null list and a list of zero shows all lead to the same empty view.
        if (response == null || response.getTopShows() == null || response.getTopShows().size() == 0) {
            presenter.getView().showEmpty();
        } else {
            Timber.d("Adding play progress...");
            // Update the play progress for each show
            for (Show show : response.getTopShows()) {
                List<Episode> episodes = show.getEpisodes();
                BasePresenter.updatePlayProgress(presenter.preferences, episodes);
                // Each episode takes its parent show's title, e.g. every episode of a show titled
                // "A" gets "A".
                for (int i = 0; i < episodes.size(); i++) {
                    episodes.get(i).setShowTitle(show.getTitle());
                }
            }
            // The same list objects that were just updated are passed to the view.
            presenter.getView().showShows(response.getTopShows());
        }
    }

    @Override
    public void onSafeError(Throwable e) {
        Timber.e(e, "There was an error loading shows.");
        // try rotating the host name
        if (presenter.urlManager.rotateHost()) {
            presenter.loadShows(urlIndex);
        } else {
            AnalyticsLogger.logNonFatal("URLs exhausted");
            presenter.getView().showError();
        }
    }
}
