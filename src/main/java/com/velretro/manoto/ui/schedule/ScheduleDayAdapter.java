/*
 * Turns a day's list of ScheduleEpisode objects into recycler rows showing image, show title,
 * episode title and start time. Row taps are forwarded to the hosting ScheduleActivity, which is
 * read from the image view's context, so the adapter only works inside that activity.
 */
package com.velretro.manoto.ui.schedule;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velretro.manoto.R;
import com.velretro.manoto.data.model.ScheduleEpisode;
import com.velretro.manoto.ui.base.BaseRecyclerAdapter;
import com.velretro.manoto.ui.base.BaseViewHolder;
import com.velretro.manoto.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The episodes of one schedule day. An episode whose alarm time is still ahead shows an alarm
 * icon that toggles its alarm; the episode already on air plays live.
 */
public class ScheduleDayAdapter extends BaseRecyclerAdapter<ScheduleDayAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 before setEpisodes is called.
     */
    private List<ScheduleEpisode> episodes = new ArrayList<>();

    ScheduleDayAdapter() {
    }

    void setEpisodes(List<ScheduleEpisode> episodes) {
        // Keeps the caller's list itself and redraws every row.
        this.episodes = episodes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_saved_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ScheduleEpisode episode = episodes.get(position);
        // The cast throws ClassCastException if the row was inflated with any other context.
        final ScheduleActivity activity = (ScheduleActivity) holder.videoImg.getContext();

        UiUtils.setTransitionName(holder.videoFrame, activity.getString(R.string.shared_elem_ep_frame));
        holder.videoImg.setVisibility(View.VISIBLE);
        holder.videoImg.loadImage(episode.getImagePath());
        holder.videoImg.setContentDescription(episode.getShowTitle());
        holder.title.setText(episode.getShowTitle());
        holder.subTitle.setText(episode.getEpisodeTitle());
        holder.time.setText(episode.getStartTimeDisplay());

        if (episode.isAlarmTimePassed()) {
            holder.alarmIcon.setVisibility(View.INVISIBLE);
            // Rows are recycled, so clearing the listener drops any reference to an episode bound
            // earlier in this holder.
            holder.alarmIcon.setOnClickListener(null);
        } else {
            holder.alarmIcon.setVisibility(View.VISIBLE);
            // This runs before the listener is set, so the icon shows the episode's current alarm
            // state on each bind.
            activity.showAlarmState(episode, holder.alarmIcon);
            holder.alarmIcon.setOnClickListener(v -> activity.toggleAlarm(episode, holder.alarmIcon));
        }

        // Started already: this is the episode on air.
        boolean onAir = episode.getLocalStartTime().isBeforeNow();
        // The play button is null-checked, so rows without one still bind.
        if (holder.playButton != null) {
            holder.playButton.setVisibility(onAir ? View.VISIBLE : View.INVISIBLE);
        }
        if (onAir) {
            // The following episode is passed along, or null for the last row: with 5 episodes,
            // position 3 passes the episode at index 4 and position 4 passes null.
            final ScheduleEpisode next = position + 1 < episodes.size() ? episodes.get(position + 1) : null;
            holder.videoImg.setOnClickListener(v -> activity.playLive(holder, next));
        } else {
            // Cleared for rows that have not started yet, so a recycled holder does not keep a
            // live-play listener.
            holder.videoImg.setOnClickListener(null);
        }
    }

    /**
     * Uses the alarm row layout: image, frame, title and play button come from BaseViewHolder.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.alarmIcon)
        ImageView alarmIcon;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.subTitle)
        TextView subTitle;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
