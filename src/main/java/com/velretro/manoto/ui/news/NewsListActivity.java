/*
 * Screen listing news categories. onCreate wires the injected adapter into the RecyclerView,
 * attaches to NewsListPresenter and starts loading, and the presenter calls back showCategories or
 * showError. Adapter clicks return to openEpisodeList and openNewsItem. Both start the next screen
 * through startWithPalette, which adds palette colours to the intent when an image URL exists.
 * Scroll state is saved with the layout manager and reapplied when categories arrive. Video
 * progress events from the event bus are forwarded to the adapter.
 */
package com.velretro.manoto.ui.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velretro.manoto.R;
import com.velretro.manoto.data.local.ImageLoader;
import com.velretro.manoto.data.model.NewsCategory;
import com.velretro.manoto.data.model.NewsItem;
import com.velretro.manoto.event.VideoProgressEvent;
import com.velretro.manoto.ui.base.BaseActivity;
import com.velretro.manoto.ui.base.BaseViewHolder;
import com.velretro.manoto.ui.base.SearchableActivity;
import com.velretro.manoto.ui.episodes.EpisodeListActivity;
import com.velretro.manoto.ui.newsarticle.NewsArticleActivity;
import com.velretro.manoto.ui.player.NewsPlayerActivity;
import com.velretro.manoto.util.DialogUtils;
import com.velretro.manoto.util.IntentFormatter;
import com.velretro.manoto.util.PaletteColor;
import com.velretro.manoto.util.TransitionUtils;

import timber.log.Timber;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsListActivity extends SearchableActivity implements NewsListView {
    /**
     * Bundle key under which onSaveInstanceState stores the layout manager's scroll state.
     */
    private static String listStateKey = "ListState";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Set only in onRestoreInstanceState and applied on every showCategories call; it stays null
     * on a fresh start.
     */
    private Parcelable savedListState;

    /**
     * Both are assigned during getAppComponent().inject(this) in onCreate, so nothing may use them
     * before that call.
     */
    NewsListPresenter presenter;
    NewsCategoryAdapter adapter;


    public static Intent newIntent(Context context) {
        return new Intent(context, NewsListActivity.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.recycler_view;
    }

    @Override
    public void showCategories(List<NewsCategory> categories) {
        adapter.setCategories(categories);
        adapter.notifyDataSetChanged();
        // Restored after the data is set so that the saved position can be applied to a populated
        // list.
        if (savedListState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(savedListState);
        }
    }

    @Override
    protected int getDrawerItemId() {
        return 8;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must precede the lines below that use the adapter and presenter.
        getAppComponent().inject(this);
        ButterKnife.bind(this);

        setTitle(getString(R.string.ne_title));

        lanternHelper.logViewNewsList();

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // attachView must come before loadNews, which checks that a view is attached.
        presenter.attachView(this);
        presenter.loadNews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's detachView also unsubscribes the pending load, so its callbacks stop.
        presenter.detachView();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedListState = savedInstanceState.getParcelable(listStateKey);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Parcelable listState = recyclerView.getLayoutManager().onSaveInstanceState();
        // Save scroll position key
        outState.putParcelable(listStateKey, listState);
    }

    /**
     * Delivered on the main thread, where the adapter's notifyItemChanged has to run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoProgressed(VideoProgressEvent event) {
        Timber.d("got video prog event: %s", event);
        adapter.updateVideoProgress(event);
    }

    /**
     * catImageUrl is null when the row has no visible item, and in that case startWithPalette
     * starts the activity without palette colours.
     */
    public void openEpisodeList(BaseViewHolder holder, NewsCategory category,
            String catImageUrl, ViewGroup frame) {
        Intent intent = EpisodeListActivity.createIntent(getActivity(), category, catImageUrl, null);
        String transitionName = getString(R.string.shared_elem_sh_frame);
        startWithPalette(intent, transitionName, catImageUrl, frame);
    }

    public void openNewsItem(BaseViewHolder holder, NewsItem item, int categoryId,
            String imageUrl, ViewGroup frame) {
        // Videos go to the player and all other items to the article screen; both use the same
        // shared-element transition name.
        if (item.isVideo()) {
            Intent intent = NewsPlayerActivity.createIntent(getActivity(), item, imageUrl);
            String transitionName = getString(R.string.shared_elem_ep_frame);
            startWithPalette(intent, transitionName, imageUrl, frame);
        } else {
            Intent intent = NewsArticleActivity.newIntent(getActivity(), item.getId(), categoryId,
                    item.getNewsTitle(), item.getShowTitle(), imageUrl, item.getImagePath());
            String transitionName = getString(R.string.shared_elem_ep_frame);
            startWithPalette(intent, transitionName, imageUrl, frame);
        }
    }

    /**
     * With an image URL, the activity is started from inside ImageLoader's palette callback after
     * the colour extras are added; without one, it starts immediately with the intent unchanged.
     */
    private void startWithPalette(Intent intent, String transitionName, String imageUrl, ViewGroup frame) {
        if (imageUrl != null) {
            ImageLoader.loadPalette(getActivity(), imageUrl, palette -> {
                PaletteColor paletteColour = new PaletteColor(getActivity(), palette);
                BaseActivity.putColourExtras(intent, paletteColour, true);
                Timber.d("Set palette colours to article intent: %s", IntentFormatter.format(intent));

                TransitionUtils.startActivityWithTransition(getActivity(), intent, frame, null, toolbar, transitionName, false);
            });
        } else {
            Timber.d("No palette colours found");
            TransitionUtils.startActivityWithTransition(getActivity(), intent, frame, null, toolbar, transitionName, false);
        }
    }

    @Override
    public void showError() {
        DialogUtils.createMessageDialog(this, getString(R.string.ne_error_loading)).show();
    }
}
