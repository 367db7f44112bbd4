/*
 * Shows saved alarms as recycler rows and picks one of three modes per row by comparing the
 * alarm's local start and end times with now. Upcoming alarms hide the play button and ask the
 * activity for the alarm state to choose an icon. Airing alarms show elapsed progress and play on
 * tap, and past ones play through onAlarmPlayed. In both of those modes the alarm icon becomes a
 * delete button that removes the row locally, then asks the activity to delete the alarm.
 * setAlarms replaces the whole list and refreshes every row.
 */
package com.velretro.manoto.ui.myprogrammes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velretro.manoto.R;
import com.velretro.manoto.data.local.entity.AlarmModel;
import com.velretro.manoto.ui.base.BaseRecyclerAdapter;
import com.velretro.manoto.ui.base.BaseViewHolder;
import com.velretro.manoto.util.AppUtils;
import com.velretro.manoto.util.TehranDateUtils;
import com.velretro.manoto.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class MyAlarmsAdapter extends BaseRecyclerAdapter<MyAlarmsAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount is 0 before setAlarms; setAlarms keeps the caller's list itself
     * and removeAlarm changes it, so that list must be modifiable.
     */
    private List<AlarmModel> alarms = new ArrayList<>();

    MyAlarmsAdapter() {

    }

    void setAlarms(List<AlarmModel> alarms) {
        this.alarms = alarms;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AlarmModel alarm = alarms.get(position);
        // The row's context is cast to MyProgrammesActivity, so this adapter only works inside
        // that activity.
        final MyProgrammesActivity activity = (MyProgrammesActivity) holder.videoImg.getContext();

        UiUtils.setTransitionName(holder.videoFrame, activity.getString(R.string.shared_elem_ep_frame));
        holder.videoImg.setVisibility(View.VISIBLE);
        holder.videoImg.loadImage(alarm.getImagePath());
        holder.videoImg.setContentDescription(alarm.getShowTitle());

        final String title = alarm.getShowTitle();
        holder.title.setText(title);

        // The subtitle is the episode title only when it differs from the show title; otherwise it
        // is set empty, which also clears text left by a recycled row.
        String subTitle = "";
        final String originalTitle = alarm.getEpisodeTitle();
        if (!AppUtils.contentEquals(title, originalTitle)) {
            subTitle = originalTitle;
        }
        holder.subTitle.setText(subTitle);

        // Figure out what the extra info panel should show and what the thumb button does.
        if (null != holder.playButton) {
            // Stays null for upcoming alarms
            View.OnClickListener onClickListener = null;

            // Both times are read once per bind: a row is upcoming when start is after now, airing
            // when only the end is after now, and past otherwise.
            final DateTime alarmStartTime = alarm.getLocalStartTime();
            final DateTime alarmEndTime = alarm.getLocalEndTime();
            if (alarmStartTime.isAfterNow()) {
                // Also need to show the alarm-set icon, and any state
                holder.playButton.setVisibility(View.INVISIBLE);
                // Uses the same 0/1/2 mapping as AlarmSetListener, except that state 0 shows an
                // add icon instead of an off icon; other values keep the previous icon.
                activity.checkAlarm(alarm, alarmState -> {
                    if (0 == alarmState) {
                        holder.alarmIcon.setImageResource(R.drawable.ic_alarm_add_24dp);
                    } else if (1 == alarmState) {
                        holder.alarmIcon.setImageResource(R.drawable.ic_alarm_on_24dp);
                    } else if (2 == alarmState) {
                        holder.alarmIcon.setImageResource(R.drawable.ic_alarm_multiple_24dp);
                    }
                });
                // If we want to add an alarm:
                holder.alarmIcon.setOnClickListener(v -> activity.toggleAlarm(alarm, holder.alarmIcon));

                holder.time.setVisibility(View.VISIBLE);

                // Show the start time if today, "tomorrow", or nothing
                final DateTime nextAlarmTime = alarm.getLocalStartTime();
                // The colour is set on every bind because airing rows use the accent colour and
                // this view may be recycled from one of them.
                holder.time.setTextColor(UiUtils.getColorFromView(R.color.light_text, holder.time));
                if (TehranDateUtils.isToday(nextAlarmTime)) {
                    holder.time.setText(TehranDateUtils.formatHourMinute(nextAlarmTime.getMillis()));
                } else if (TehranDateUtils.isTomorrow(nextAlarmTime)) {
                    holder.time.setText(R.string.tomorrow);
                } else {
                    holder.time.setText("");
                }

            } else if (alarmEndTime.isAfterNow()) {
                // Currently airing: show progress and allow playback
                holder.playButton.setVisibility(View.VISIBLE);
                // Example: start 10:00, end 11:00 and now 10:15 give 15 of 60 minutes elapsed, so
                // the progress is 25.
                holder.playButton.setProgress(computeProgress(alarmStartTime.getMillis(), alarmEndTime.getMillis()));

                onClickListener = (v) -> activity.playAlarmEpisode(holder);
                holder.alarmIcon.setImageResource(R.drawable.ic_delete_24dp);
                // The position is read when the tap comes, so it stays right after earlier rows
                // were removed without a rebind.
                holder.alarmIcon.setOnClickListener(v -> removeAlarm(activity, alarm, holder.getAdapterPosition()));

                holder.time.setVisibility(View.VISIBLE);
                holder.time.setTextColor(UiUtils.getColorFromView(R.color.accent, holder.time));
                holder.time.setText(R.string.now);

            } else {
                // Already aired
                holder.playButton.setVisibility(View.VISIBLE);

                // The image URL is read from the view when the tap comes, not captured at bind
                // time.
                onClickListener = (v) -> activity.onAlarmPlayed(holder, alarm, holder.videoImg.getImageUrl());
                holder.alarmIcon.setImageResource(R.drawable.ic_delete_24dp);
                holder.alarmIcon.setOnClickListener(v -> removeAlarm(activity, alarm, holder.getAdapterPosition()));

                // INVISIBLE rather than GONE keeps the space the time view takes, so the row
                // layout matches the other modes.
                holder.time.setVisibility(View.INVISIBLE);
            }

            // Upcoming rows clear the click listener on videoImg, so a recycled view keeps no
            // listener from its previous row.
            if (null != onClickListener) {
                holder.videoImg.setOnClickListener(onClickListener);
            } else {
                holder.videoImg.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return alarms.size();
    }

    @Override
    public MyAlarmsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without attaching, because RecyclerView adds it to the parent
        // itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_saved_item,
                parent, false);
        return new ViewHolder(view);
    }

    // Percentage of the time elapsed between start and end
    private int computeProgress(long startTime, long endTime) {
        // Called only for airing rows, where start is not after now and end is after now, so the
        // result normally falls in 0..99. If start equals end, the double division is by zero and
        // the int cast gives Integer.MAX_VALUE or 0.
        if (0 >= endTime) {
            return 0;
        }
        final double now = System.currentTimeMillis() - startTime;
        final double total = endTime - startTime;
        return (int) (100.0 * now / total);
    }

    private void removeAlarm(MyProgrammesActivity activity, AlarmModel model, int position) {
        // The list changes before notifyItemRemoved so the count already matches; the activity is
        // asked to delete only after the row is gone.
        alarms.remove(position);
        notifyItemRemoved(position);
        activity.deleteAlarm(model);
    }

    /**
     * Adds the alarm-specific views to the inherited ones (videoImg, videoFrame, title,
     * playButton) that onBindViewHolder uses.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.infoPanel)
        ViewGroup infoPanel;
        @BindView(R.id.alarmIcon)
        ImageView alarmIcon;

        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.subTitle)
        TextView subTitle;

        ViewHolder(View itemView) {
            super(itemView);
            // Views are bound before the touch area is expanded, because alarmIcon is null until
            // binding.
            UiUtils.bindViews(this, itemView);
            expandTouchArea(alarmIcon, 30);
        }
    }
}
