/*
 * Screen that runs a search and lists the results. On creation it receives its presenter and
 * adapter through injection, binds the recycler view, attaches itself to the presenter and, when
 * launched with a search action, searches the intent's query. The presenter then calls back
 * showResults, showEmptyState or showError. The options menu's search view and the suggestion
 * listener feed new queries into performSearch, while row clicks in the adapter lead to
 * openNewsArticle or playEpisode. Scroll position saved across recreation is reapplied when
 * results arrive.
 */
package com.velretro.manoto.ui.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velretro.manoto.R;
import com.velretro.manoto.data.model.SearchResult;
import com.velretro.manoto.event.VideoProgressEvent;
import com.velretro.manoto.ui.base.BaseViewHolder;
import com.velretro.manoto.ui.base.DrawerActivity;
import com.velretro.manoto.ui.newsarticle.NewsArticleActivity;
import com.velretro.manoto.ui.player.EpisodePlayerActivity;
import com.velretro.manoto.ui.widget.SpacedDividerDecoration;
import com.velretro.manoto.util.DialogUtils;
import com.velretro.manoto.util.IntentFormatter;
import com.velretro.manoto.util.TransitionUtils;
import com.velretro.manoto.util.UiUtils;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class SearchListActivity extends DrawerActivity implements SearchListView {
    //instance variables
    SearchPresenter presenter;
    SearchListAdapter adapter;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    private Parcelable listState;
    String currentQuery;
    String query;
    /**
     * Bundle key under which the layout manager's scroll state is saved and restored.
     */
    private static String LIST_STATE_KEY = "ListState";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("SearchListActivity created: %s", IntentFormatter.format(getIntent()));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        // Injection must come before the recycler setup below, because presenter and adapter stay
        // null until it runs and setAdapter would otherwise receive null.
        getAppComponent().inject(this);
        ButterKnife.bind(this);

        //setup recycler view
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpacedDividerDecoration(0));
        recyclerView.addOnItemTouchListener(new SearchTouchListener(this));

        //bind presenter
        presenter.attachView(this);

        //other stuff
        Intent intent = getIntent();
       
        // Only a search-action intent carries a query, so the plain intent from createIntent opens
        // an empty list until the user searches.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
            performSearch(query);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching also cancels a search still running, so no result reaches this destroyed
        // activity.
        presenter.detachView();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.search;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem searchItem;
        SearchView searchView;

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Prefills the box with the launch query; the false flag sets the text without submitting
        // it a second time.
        searchView.setQuery(query, false);
        searchView.setOnSuggestionListener(new SearchSuggestionListener(this, searchView));
        // Opens the search box expanded right away, and closing it finishes the whole activity
        // rather than collapsing the box.
        searchView.setIconified(false);
        searchView.setOnCloseListener(() -> {
            finish();
            return true;
        });
        return true;
    }

    @Override
    protected int getMenuResource() {
        return R.menu.search_list_menu;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The state is held rather than applied here; showResults applies it once results are in
        // the adapter.
        if (savedInstanceState != null) {
            listState = savedInstanceState.getParcelable(LIST_STATE_KEY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiUtils.hideKeyboardDelayed(getActivity(), 50);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the layout manager's scroll position so that, after recreation,
        // onRestoreInstanceState can hold it for showResults.
        Parcelable state = recyclerView.getLayoutManager().onSaveInstanceState();
        outState.putParcelable(LIST_STATE_KEY, state);
    }

    /**
     * Delivered on the main thread, so the adapter can update and notify its row directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoProgressed(VideoProgressEvent event) {
        adapter.updateProgress(event);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, SearchListActivity.class);
    }

    final void performSearch(String query) {
        // Kept so that showResults can log the query together with its result count.
        currentQuery = query;
        UiUtils.hideKeyboardDelayed(getActivity(), 150);
        presenter.search(query);
    }

    public void openNewsArticle(SearchResult result, BaseViewHolder holder) {
        // Opens the article with a shared-element transition from the row's frame, passing the
        // image URL from the row's loaded image view as well as the result's own image path.
        Intent intent = NewsArticleActivity.newIntent(
                getActivity(),
                result.getID(),
                -1,
                result.getTitle(),
                getString(R.string.menu_search),
                holder.videoImg.getImageUrl(),
                result.getImagePath()
        );
        String transName = getString(R.string.shared_elem_ep_frame);
        TransitionUtils.startActivityWithTransition(getActivity(), intent, holder.videoFrame, holder.playButton, toolbar, transName, false);
    }

    public void playEpisode(SearchResult match, BaseViewHolder holder) {
        Intent intent = EpisodePlayerActivity.createIntent(this, match, holder.videoImg.getImageUrl());
        String transName = getString(R.string.shared_elem_ep_frame);
        // Same transition as openNewsArticle; only the final flag differs, and it is true for
        // playback.
        TransitionUtils.startActivityWithTransition(getActivity(), intent, holder.videoFrame, holder.playButton, toolbar, transName, true);
    }

    @Override
    public void showResults(List<SearchResult> results) {
        // The adapter keeps this very list, so later progress updates change these result objects.
        adapter.setItems(results);
        adapter.notifyDataSetChanged();

        // listState is never cleared, so the saved scroll position is reapplied on every result
        // delivery, not only the first one after recreation.
        if (listState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(listState);
        }
        lanternHelper.logSearch(currentQuery, results.size());
    }

    @Override
    public void showEmptyState() {
        // The empty list clears the rows of any earlier search before the toast appears.
        adapter.setItems(Collections.emptyList());
        adapter.notifyDataSetChanged();
        showToastResource(R.string.sc_empty);
    }

    @Override
    public void showError() {
        // An error leaves the current rows in place and only shows a dialog.
        DialogUtils.createMessageDialog(this, getString(R.string.sc_error_loading)).show();
    }

    @Override
    protected int getDrawerItemId() {
        return 4;
    }
}
