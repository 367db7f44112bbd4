/*
 * Callbacks through which a search outcome reaches its screen: a result list, an empty outcome or
 * a failure.
 */
package com.velretro.manoto.ui.search;

import com.velretro.manoto.data.model.SearchResult;
import com.velretro.manoto.ui.base.BaseView;

import java.util.List;

interface SearchListView extends BaseView {

    void showResults(List<SearchResult> items);

    void showEmptyState();

    void showError();
}
