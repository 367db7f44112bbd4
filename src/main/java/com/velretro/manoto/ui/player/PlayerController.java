/*
 * A recycler adapter that shows schedule episodes as rows. setItems replaces the whole list and
 * redraws it. Each bind fills in the image, titles and start time, and hides the play button when
 * the layout has one. It also asks the hosting context for the episode's alarm state to pick the
 * icon, and passes icon taps to that host's toggleAlarm. The host is found by casting the view's
 * context to AlarmEpisodeView, so binding in any other context throws ClassCastException.
 */
package com.velretro.manoto.ui.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velretro.manoto.R;
import com.velretro.manoto.data.model.ScheduleEpisode;
import com.velretro.manoto.ui.base.AlarmEpisodeView;
import com.velretro.manoto.ui.base.BaseRecyclerAdapter;
import com.velretro.manoto.ui.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the coming live episodes under the live player, each with its start time and an alarm
 * toggle handled by the hosting screen.
 */
public class PlayerController extends BaseRecyclerAdapter<PlayerController.ViewHolder> {
    /**
     * Starts empty, so getItemCount is zero before setItems. The list passed in is kept as given,
     * not copied.
     */
    private List<ScheduleEpisode> items = new ArrayList<>();

    PlayerController() {
    }

    void setItems(List<ScheduleEpisode> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_saved_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ScheduleEpisode episode = items.get(position);
        final AlarmEpisodeView host = (AlarmEpisodeView) holder.videoImg.getContext();

        holder.videoImg.setVisibility(View.VISIBLE);
        holder.videoImg.loadImage(episode.getImagePath());
        holder.videoImg.setContentDescription(episode.getShowTitle());
        holder.title.setText(episode.getShowTitle());
        holder.subTitle.setText(episode.getEpisodeTitle());
        holder.time.setText(episode.getStartTimeDisplay());
        // This layout may have no play button, hence the null check.
        if (holder.playButton != null) {
            holder.playButton.setVisibility(View.INVISIBLE);
        }

        // Any state other than 0, 1 or 2 leaves the icon as it is.
        host.checkAlarm(episode, alarmState -> {
            if (0 == alarmState) {
                holder.alarmIcon.setImageResource(R.drawable.ic_alarm_add_24dp);
            } else if (1 == alarmState) {
                holder.alarmIcon.setImageResource(R.drawable.ic_alarm_on_24dp);
            } else if (2 == alarmState) {
                holder.alarmIcon.setImageResource(R.drawable.ic_alarm_multiple_24dp);
            }
        });
        // The listener captures this row's episode. Rebinding the holder replaces the listener, so
        // a recycled row toggles the episode it now shows.
        holder.alarmIcon.setOnClickListener(v -> host.toggleAlarm(episode, holder.alarmIcon));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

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
