/*
 * Loads the show list through ShowListPresenter and renders it with ShowListAdapter, whose rows
 * call back into openShow, openEpisode and openVoting when tapped. It implements ShowListView's
 * showShows, showEmpty and showError to display results while the presenter is attached between
 * onCreate and onDestroy. Scroll position survives recreation: the layout manager state is saved
 * and reapplied once rows arrive. Playback progress events update the matching row.
 */
package com.velretro.manoto.ui.shows;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velretro.manoto.R;
import com.velretro.manoto.data.model.DownloadProgressable;
import com.velretro.manoto.data.model.Episode;
import com.velretro.manoto.data.model.Show;
import com.velretro.manoto.event.VideoProgressEvent;
import com.velretro.manoto.ui.base.BaseViewHolder;
import com.velretro.manoto.ui.base.SearchableActivity;
import com.velretro.manoto.ui.episodes.EpisodeListActivity;
import com.velretro.manoto.ui.player.EpisodePlayerActivity;
import com.velretro.manoto.ui.tectonic.voting.VotingActivity;
import com.velretro.manoto.util.DialogUtils;
import com.velretro.manoto.util.TransitionUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * The home screen: lists the shows with their latest episodes. A show opens its episode list, an
 * episode opens the player.
 */
public class ShowListActivity extends SearchableActivity implements ShowListView {

    /**
     * Key under which the layout manager's scroll state is saved and read back.
     */
    private static String listStateKey = "ListState";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Both are set by injection in onCreate; they are package-visible so the injector can assign
     * them.
     */
    ShowListPresenter presenter;
    ShowListAdapter adapter;

    /**
     * Applied only in showShows, once there are rows to scroll to.
     */
    private Parcelable savedListState;

    public static Intent newIntent(Context context) {
        return new Intent(context, ShowListActivity.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.recycler_view;
    }

    @Override
    protected int getDrawerItemId() {
        return 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenter and adapter are null until injected.
        getAppComponent().inject(this);
        ButterKnife.bind(this);

        setTitle(getString(R.string.drawer_shows));

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The recycler gets its adapter and layout manager before loading starts, so results can
        // be shown as soon as they arrive.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Attach before loading, because loadShows checks that a view is attached.
        presenter.attachView(this);
        presenter.loadShows(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the attachView call made in onCreate.
        presenter.detachView();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Stored rather than applied, because the load started in onCreate may not have
            // delivered rows yet.
            savedListState = savedInstanceState.getParcelable(listStateKey);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the LinearLayoutManager's state, which includes its scroll position.
        outState.putParcelable(listStateKey, recyclerView.getLayoutManager().onSaveInstanceState());
    }

    @Override
    public void showShows(List<Show> shows) {
        adapter.setShows(shows);
        // setShows does not notify, so this call is what redraws the rows.
        adapter.notifyDataSetChanged();
        if (savedListState != null) {
            // savedListState is kept after use, so each later showShows call restores the same
            // position again.
            recyclerView.getLayoutManager().onRestoreInstanceState(savedListState);
        }
    }

    @Override
    public void showEmpty() {
        showToastResource(R.string.sh_empty);
    }

    @Override
    public void showError() {
        DialogUtils.createMessageDialog(this, getString(R.string.sh_error_loading)).show();
    }

    /**
     * Delivered on the main thread, since the adapter's notify call must run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoProgressed(VideoProgressEvent event) {
        Timber.d("got video prog event: %s", event);
        adapter.updateVideoProgress(event);
    }

    public void openShow(BaseViewHolder holder, Show show, String imageUrl) {
        Intent intent = EpisodeListActivity.createIntent(this, show, imageUrl, null);
        // The row's frame and play button, plus the toolbar, are passed as transition elements.
        TransitionUtils.startActivityWithTransition(getActivity(), intent, holder.videoFrame, holder.playButton, toolbar,
                getString(R.string.shared_elem_sh_frame), false);
    }

    public void openEpisode(Episode episode, String imageUrl, ViewGroup frame, View playButton) {
        // The cast requires the episode to also be a DownloadProgressable; any other Episode
        // throws ClassCastException.
        Intent intent = EpisodePlayerActivity.createIntent(getActivity(), (DownloadProgressable) episode, imageUrl);
        TransitionUtils.startActivityWithTransition(getActivity(), intent, frame, playButton, toolbar,
                getString(R.string.shared_elem_ep_frame), true);
    }

    public void openVoting() {
        startActivity(VotingActivity.createIntent(this));
    }
}
