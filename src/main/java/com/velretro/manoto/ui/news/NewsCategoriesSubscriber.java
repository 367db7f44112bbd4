/*
 * Receives the loaded news categories for NewsListPresenter and prepares them for display. It
 * first refreshes each category's top items with stored play progress through
 * BasePresenter.updatePlayProgress. It then stamps every item with its category's title and hands
 * the list to the presenter's view. On failure it logs the error and asks the view to show an
 * error.
 */
package com.velretro.manoto.ui.news;

import com.velretro.manoto.data.model.NewsCategory;
import com.velretro.manoto.data.model.NewsItem;
import com.velretro.manoto.data.remote.MySubscriber;
import com.velretro.manoto.ui.base.BasePresenter;
import com.velretro.manoto.util.IntentFormatter;

import timber.log.Timber;

import java.util.List;

class NewsCategoriesSubscriber extends MySubscriber<List<NewsCategory>> {
    
    final NewsListPresenter presenter;

    NewsCategoriesSubscriber(NewsListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Mutates the items in place, so the adapter receives these same objects with progress and
     * category title already set.
     */
    @Override public void onSafeNext(List<NewsCategory> categories) {
        for(int i = 0; i < categories.size(); i++) {
            NewsCategory category = categories.get(i);
            List<NewsItem> newsItems = category.getListTopNews();
            BasePresenter.updatePlayProgress(presenter.localStore, newsItems);
            // associate the category heading with each news
            for(int j = 0; j < newsItems.size(); j++) {
                newsItems.get(j).setCategoryTitle(category.getTitle());
            }
        }
        Timber.d("Showing news categories: %s", IntentFormatter.format(categories));
        presenter.getView().showCategories(categories);
    }

    @Override public void onSafeError(Throwable e) {
        Timber.e(e, "There was an error loading projects.");
        presenter.getView().showError();
    }
}
