/*
 * Handles taps on the search view's suggestions. It puts the chosen suggestion into the box, runs
 * the activity's search with it, then hides the keyboard. Highlighting a suggestion without
 * tapping it is consumed and does nothing.
 */
package com.velretro.manoto.ui.search;

import android.database.Cursor;
import android.widget.SearchView;

import com.velretro.manoto.util.UiUtils;

import timber.log.Timber;

class SearchSuggestionListener implements SearchView.OnSuggestionListener {
    final SearchListActivity activity;
    final SearchView view;

    SearchSuggestionListener(SearchListActivity activity, SearchView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        Timber.d("search suggestion click: %s", position);
        Cursor c = view.getSuggestionsAdapter().getCursor();
        // Reads column 2 of the suggestion cursor at the clicked position.
        c.moveToPosition(position);
        String sugg = c.getString(2);
        Timber.d("suggestion click sugg: %s", sugg);
        // false sets the text without submitting it, so the search runs only once, through
        // performSearch below.
        view.setQuery(sugg, false);
        activity.performSearch(sugg);
        UiUtils.hideKeyboard(activity.getActivity());
        return true;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        Timber.d("search suggestion select (IGNORED): %s", position);
        return true;
    }
}
