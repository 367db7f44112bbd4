/*
 * Lists reporter projects in a vertical RecyclerView. onCreate injects the presenter and adapter,
 * attaches itself as the presenter's view and starts the load, and the presenter later calls
 * showProjects or showError. Adapter clicks come back through openProject and openVideo, which
 * open the episode list or the player with shared-element transitions. Play progress events from
 * the event bus go to the adapter, and the list's scroll state is saved and re-applied once data
 * arrives.
 */
package com.velretro.manoto.ui.ireporter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velretro.manoto.R;
import com.velretro.manoto.data.model.ReporterProject;
import com.velretro.manoto.data.model.ReporterVideo;
import com.velretro.manoto.event.VideoProgressEvent;
import com.velretro.manoto.ui.base.BaseViewHolder;
import com.velretro.manoto.ui.base.SearchableActivity;
import com.velretro.manoto.ui.episodes.EpisodeListActivity;
import com.velretro.manoto.ui.player.EpisodePlayerActivity;
import com.velretro.manoto.util.DialogUtils;
import com.velretro.manoto.util.TransitionUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReporterListActivity extends SearchableActivity implements ReporterListView {

    /**
     * Bundle key under which the layout manager's saved state is stored and read back.
     */
    static private String listStateKey = "ListState";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    ReporterProjectAdapter adapter;
    ReporterListPresenter presenter;
    /**
     * Layout manager state read in onRestoreInstanceState and applied in showProjects; it stays
     * null when nothing was saved.
     */
    private Parcelable savedListState;

    public static Intent newIntent(Context context) {
        return new Intent(context, ReporterListActivity.class);
    }

    @Override
    public void showProjects(List<ReporterProject> projects) {
        adapter.setProjects(projects);
        adapter.notifyDataSetChanged();
        // The saved scroll position is applied here, once the adapter holds the loaded items.
        if (savedListState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(savedListState);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before setAdapter and attachView below, since only injection sets
        // adapter and presenter.
        getAppComponent().inject(this);
        ButterKnife.bind(this);

        setTitle(getString(R.string.re_title));
        lanternHelper.logViewIReporter();


        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The view is attached before loadProjects, which checks for an attached view first.
        presenter.attachView(this);
        presenter.loadProjects();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching also cancels a pending load, so its results don't reach a destroyed activity.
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
        Parcelable mListState = recyclerView.getLayoutManager().onSaveInstanceState();
        outState.putParcelable(listStateKey, mListState);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoProgressed(VideoProgressEvent event) {
        timber.log.Timber.d("got video prog event: %s", event);
        // The event is delivered on the main thread, so the adapter can be updated directly.
        adapter.updateVideoProgress(event);
    }

    @Override
    public void showError() {
        DialogUtils.createMessageDialog(this, getString(R.string.sh_error_loading)).show();
    }

    public void openProject(BaseViewHolder viewHolder, ReporterProject project, String bgImageUrl) {
        Intent mIntent = EpisodeListActivity.createIntent(this, project, bgImageUrl, null);
        TransitionUtils.startActivityWithTransition(getActivity(), mIntent, viewHolder.videoFrame, viewHolder.playButton, toolbar, getString(R.string.shared_elem_sh_frame), false);
    }

    public void openVideo(BaseViewHolder viewHolder, ReporterVideo video, String imageUrl) {
        Intent intent = EpisodePlayerActivity.createIntent(getActivity(), video, imageUrl);
        TransitionUtils.startActivityWithTransition(getActivity(), intent, viewHolder.videoFrame, viewHolder.playButton, toolbar, getString(R.string.shared_elem_ep_frame), true);
    }

    @Override
    protected int getDrawerItemId() {
        return 7;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.recycler_view;
    }
}
