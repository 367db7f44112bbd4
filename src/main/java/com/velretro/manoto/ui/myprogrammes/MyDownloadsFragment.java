/*
 * Shows the downloaded episodes in one tab of the my-programmes screen. onCreate injects the
 * fragment through the host activity's component, and onCreateView binds the list, attaches the
 * injected adapter and sets an empty message that opens the show list when tapped. Downloads are
 * read from the data repository on the IO scheduler, each is wrapped, and DownloadsSubscriber
 * receives the list on the main thread. The adapter stays registered on the event bus from view
 * creation until onDestroyView.
 */
package com.velretro.manoto.ui.myprogrammes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velretro.manoto.R;
import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadWrapper;
import com.velretro.manoto.data.local.entity.Download;
import com.velretro.manoto.ui.base.BaseFragment;
import com.velretro.manoto.ui.shows.ShowListActivity;
import com.velretro.manoto.ui.widget.SpacedDividerDecoration;
import com.velretro.manoto.ui.widget.RecyclerViewWithEmpty;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyDownloadsFragment extends BaseFragment {

    @Inject
    MyDownloadsAdapter adapter;

    @Inject
    DataRepository dataManager;

    @Inject
    EventBus eventBus;

    @Inject
    AppPreferences preferences;

    @BindView(R.id.recyclerView)
    RecyclerViewWithEmpty recyclerView;

    @BindView(R.id.emptyView)
    TextView emptyView;

    protected int getLayoutId() {
        return R.layout.recycler_view_frag;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The cast requires MyProgrammesActivity as the host; any other activity throws
        // ClassCastException here.
        MyProgrammesActivity activity = (MyProgrammesActivity) getActivity();
        activity.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, root);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        recyclerView.addItemDecoration(new SpacedDividerDecoration(0));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        String text = getString(R.string.downloads_empty);
        emptyView.setText(text);
        emptyView.setOnClickListener(v -> {
            Context context = getBaseActivity();
            Intent search = ShowListActivity.newIntent(context);
            startActivity(search);
        });
        recyclerView.setEmptyView(emptyView);

        // Both steps run again each time the view is created; the matching unregister is in
        // onDestroyView.
        loadDownloads();
        eventBus.register(adapter);
        return root;
    }

    /**
     * Returns 0 while injection has not yet set the adapter, otherwise the adapter's current row
     * count.
     */
    public int getDownloadCount() {
        if (adapter == null) {
            return 0;
        }
        return adapter.getItemCount();
    }

    public void refresh() {
        loadDownloads();
    }

    private void loadDownloads() {
        dataManager.getAllDownloads()
                .map((list) -> {
                    // Keeps the repository's order and presizes the list to its length; an empty
                    // list yields an empty wrapped list.
                    List<DownloadWrapper> wrapped = new ArrayList<>(list.size());
                    for (int i = 0; i < list.size(); i++) {
                        Download download = list.get(i);
                        wrapped.add(new DownloadWrapper(download));
                    }
                    return wrapped;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DownloadsSubscriber(this));
    }

    @Override
    public void onDestroyView() {
        eventBus.unregister(adapter);
        super.onDestroyView();
    }

}
