/*
 * Lists the user's alarms in a recycler that swaps to a clickable empty view, which opens the
 * schedule screen. onCreate runs the activity component's inject on the fragment before any view
 * exists. onCreateView wires the recycler to the adapter and starts a load, and onResume loads
 * again. Each load fetches all alarms on the IO scheduler and delivers them to an AlarmsSubscriber
 * on the main thread.
 */
package com.velretro.manoto.ui.myprogrammes;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velretro.manoto.R;
import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.ui.base.BaseFragment;
import com.velretro.manoto.ui.schedule.ScheduleActivity;
import com.velretro.manoto.ui.widget.SpacedDividerDecoration;
import com.velretro.manoto.ui.widget.RecyclerViewWithEmpty;

import rx.schedulers.Schedulers;

public class MyAlarmsFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerViewWithEmpty recyclerView;
    @BindView(R.id.emptyView)
    TextView emptyView;

    MyAlarmsAdapter adapter;
    DataRepository dataManager;

    private void loadAlarms() {
        // Each call starts a new subscription that is not kept, so overlapping loads can each
        // deliver results.
        dataManager.getAllAlarms()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AlarmsSubscriber(this));
    }

    public int getAlarmCount() {
        // Returns 0 while the adapter is still unset.
        return null == adapter ? 0 : adapter.getItemCount();
    }

    public void refreshAlarms() {
        loadAlarms();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyProgrammesActivity) getActivity()).getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        recyclerView.addItemDecoration(new SpacedDividerDecoration(0));

        // The empty text is formatted with the schedule title, and tapping it opens the schedule
        // screen.
        emptyView.setText(getString(R.string.alarms_empty, getString(R.string.sch_title)));
        emptyView.setOnClickListener(v -> startActivity(ScheduleActivity.newIntent(getBaseActivity())));
        // Don't forget the empty view
        recyclerView.setEmptyView(emptyView);

        // Finally, load the alarms
        loadAlarms();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with the load in onCreateView, the fragment's first appearance loads the alarms
        // twice.
        refreshAlarms();
    }

    /**
     * An override must name a layout that still has the recyclerView and emptyView ids, or binding
     * fails.
     */
    protected int getLayoutId() {
        return R.layout.recycler_view_frag;
    }
}
