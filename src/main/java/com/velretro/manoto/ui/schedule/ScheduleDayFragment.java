/*
 * Shows one ScheduleDay as a vertical list of its episodes and gives the list an empty view
 * carrying the sch_empty text. newInstance stores the day under a fixed key, and onCreate injects
 * the adapter. onCreateView reads the day back and hands its episodes to that adapter, so the
 * fragment must be created through newInstance.
 */
package com.velretro.manoto.ui.schedule;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velretro.manoto.R;
import com.velretro.manoto.data.model.ScheduleDay;
import com.velretro.manoto.ui.base.BaseFragment;
import com.velretro.manoto.ui.widget.SpacedDividerDecoration;
import com.velretro.manoto.ui.widget.RecyclerViewWithEmpty;

/**
 * One day of the schedule; the day travels in the fragment arguments.
 */
public class ScheduleDayFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerViewWithEmpty recyclerView;
    @BindView(R.id.emptyView)
    TextView emptyView;

    ScheduleDayAdapter adapter;

    static ScheduleDayFragment newInstance(ScheduleDay day) {
        ScheduleDayFragment fragment = new ScheduleDayFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreateView; a fragment built without these
        // arguments fails there with a NullPointerException.
        args.putParcelable("ScheduleDay", day);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injecting in onCreate fills adapter before onCreateView, which uses it.
        getBaseActivity().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_view_frag, container, false);
        ButterKnife.bind(this, view);

        ScheduleDay day = getArguments().getParcelable("ScheduleDay");
        adapter.setEpisodes(day.getEpisodeList());

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        recyclerView.addItemDecoration(new SpacedDividerDecoration(0));
        emptyView.setText(R.string.sch_empty);
        recyclerView.setEmptyView(emptyView);
        return view;
    }
}
