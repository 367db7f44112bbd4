package com.velretro.manoto.ui.base;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.search.SearchListActivity;
import com.velretro.manoto.util.AnalyticsLogger;

/**
 * An activity that implements a search view in it's toolbar.
 * Extends {@link DrawerActivity} and refers to the custom search activity.
 * <p>
 * If you're intending to implement a custom search, override {@link #onCreateOptionsMenu(Menu)} in
 * your implemented activity.
 */
public abstract class SearchableActivity extends DrawerActivity {

    SearchView searchView;

    @Override
    public void onBackPressed() {
        // Back first collapses an open search view and only then falls back to the default
        // handling.
        if (searchView != null && !searchView.isIconified()) {
            searchView.setIconified(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menus) {
        // Any failure while setting up the search view is logged. The menu is still shown, and
        // searchView may stay null.
        super.onCreateOptionsMenu(menus);
        try {
            final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            final MenuItem item = menus.findItem(R.id.menu_search);
            searchView = (SearchView) item.getActionView();

            ComponentName componentName = new ComponentName(getActivity(), SearchListActivity.class);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName));
        } catch (Exception e) {
            AnalyticsLogger.logExceptionWithMessage("Error creating search view", e);
        }

        return true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return to this activity, the previous query is cleared and the search view collapsed.
        if (searchView != null) {
            // Clear search text in the searchbar
            searchView.setQuery(null, false);

            // Collapse the search bar
            searchView.setIconified(true);
        }
    }

    @Override
    protected int getMenuResource() {
        return R.menu.searchable_menu;
    }

}
