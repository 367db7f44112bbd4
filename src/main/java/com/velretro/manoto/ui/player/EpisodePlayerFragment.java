package com.velretro.manoto.ui.player;

import android.app.Activity;

import com.velretro.manoto.event.VideoProgressEvent;
import com.velretro.manoto.ui.base.BaseActivity;
import com.velretro.manoto.util.AppUtils;
import com.velretro.manoto.util.MediaPlayerHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Player fragment of the episode screen; its fields are injected when it attaches.
 */
public class EpisodePlayerFragment extends VideoPlayerFragment {
    EventBus eventBus;
    MediaPlayerHelper mediaPlayerHelper;

    /**
     * The activity must be a BaseActivity, or the cast throws. eventBus and mediaPlayerHelper stay
     * null until inject runs after super.onAttach.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        ((BaseActivity) context).getAppComponent().inject(this);
    }

    /**
     * Works only inside EpisodePlayerActivity, because the cast fails in any other activity.
     */
    @Override
    public String getTitle() {
        return AppUtils.joinWithDash(getBaseActivity().getShowTitle(), ((EpisodePlayerActivity) getActivity()).getEpisodeTitle());
    }

    /**
     * Also posts the saved position, so lists showing this episode update their progress.
     */
    @Override
    protected int savePosition(int position, int duration, boolean required) {
        // A negative result is returned without posting. Posting also needs the "VideoId" int
        // argument and eventBus already injected.
        int progress = super.savePosition(position, duration, required);
        if (progress >= 0) {
            eventBus.post(new VideoProgressEvent(getIntArgument("VideoId"), progress, duration));
        }
        return progress;
    }
}
