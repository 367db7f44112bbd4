/*
 * Turns a search response into a call on its presenter's view. Non-empty results get each video's
 * stored playback progress attached and are shown. A null response or a null or empty result list
 * shows the empty state, and an error is logged and shown as an error.
 */
package com.velretro.manoto.ui.search;

import com.velretro.manoto.data.model.SearchResponse;
import com.velretro.manoto.data.model.SearchResult;
import com.velretro.manoto.data.remote.MySubscriber;

import java.util.List;

import timber.log.Timber;

class SearchSubscriber extends MySubscriber<SearchResponse> {
    final SearchPresenter presenter;

    SearchSubscriber(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSafeNext(SearchResponse response) {
        if (response != null) {
            List<SearchResult> results = response.getResults();
            if (results != null && results.size() != 0) {
                for (int i = 0; i < results.size(); i++) {
                    SearchResult result = results.get(i);
                    //get progress
                    if (result.isVideo()) {
                        // Progress is looked up in local preferences by id and type, so rows open
                        // showing saved positions before any progress event arrives.
                        result.setProgress(presenter.localStore.getMediaProgressRatio(result.getID(), result.getType()));
                    }
                }
                presenter.getView().showResults(results);
                return;
            }
        }
        presenter.getView().showEmptyState();
    }

    @Override
    public void onSafeError(Throwable e) {
        Timber.e(e, "There was an error loading search results.");
        presenter.getView().showError();
    }
}
