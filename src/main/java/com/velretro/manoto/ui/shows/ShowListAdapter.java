/*
 * Binds each Show to a row built from show_list_item and forwards its taps to the hosting
 * ShowListActivity, which is read from the image view's context. The holder splits the row into
 * the show's own frame and two EpisodeSlot groups, and bindEpisode fills each slot from the show's
 * first and second episode. updateVideoProgress writes new play progress into the stored episodes
 * and redraws the affected row, so the progress shown comes from the Show objects the adapter
 * holds.
 */
package com.velretro.manoto.ui.shows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velretro.manoto.R;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.model.Episode;
import com.velretro.manoto.data.model.Show;
import com.velretro.manoto.event.VideoProgressEvent;
import com.velretro.manoto.ui.base.BaseRecyclerAdapter;
import com.velretro.manoto.ui.base.BaseViewHolder;
import com.velretro.manoto.ui.widget.AspectRatioImageView;
import com.velretro.manoto.ui.widget.PlayButton;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per show: its image and title, its first two episodes with their play progress, and a
 * vote button while voting is open for a show that has a voting service.
 */
public class ShowListAdapter extends BaseRecyclerAdapter<ShowListAdapter.ShowViewHolder> {

    /**
     * Read on every bind for the voting flag; the adapter has no other use for it.
     */
    private final AppPreferences preferences;
    private List<Show> shows = new ArrayList<>();

    ShowListAdapter(AppPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Stores the given list itself; the caller notifies the adapter.
     */
    void setShows(List<Show> shows) {
        this.shows = shows;
    }

    @Override
    public int getItemCount() {
        return shows.size();
    }

    @Override
    public ShowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_list_item, parent, false);
        return new ShowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShowViewHolder vh, int position) {
        final Show show = shows.get(position);
        // The cast throws ClassCastException unless the row lives in a ShowListActivity.
        final ShowListActivity activity = (ShowListActivity) vh.videoImg.getContext();

        vh.videoImg.setVisibility(View.VISIBLE);
        vh.videoImg.loadImage(show.getImagePath());
        vh.videoImg.setContentDescription(show.getTitle());
        vh.title.setText(show.getTitle());
        // Only the episode buttons show progress.
        if (vh.playButton != null) vh.playButton.setVisibility(View.INVISIBLE);

        // The image URL is read at tap time, so the listener passes whatever the image view holds
        // then.
        View.OnClickListener showListener = v -> activity.openShow(vh, show, vh.videoImg.getImageUrl());
        // rowContainer, playButton and voteButton are null-checked because findViewById returns
        // null when the layout lacks that id.
        if (vh.rowContainer != null) {
            vh.rowContainer.setOnClickListener(showListener);
        }
        vh.videoImg.setOnClickListener(showListener);

        List<Episode> episodes = show.getEpisodes();
        // With fewer than two episodes, slots stay empty: with one episode the second slot gets
        // null, and with none both do. Episodes beyond the second are not shown here.
        bindEpisode(activity, vh.episode1, episodes.size() > 0 ? episodes.get(0) : null);
        bindEpisode(activity, vh.episode2, episodes.size() > 1 ? episodes.get(1) : null);

        if (vh.voteButton != null) {
            // Both conditions must hold: a show whose service id is 0 hides the button even while
            // voting is available.
            boolean votable = preferences.isKarnamehVotingAvailable() && show.getTectonicServiceID() != 0;
            vh.voteButton.setVisibility(votable ? View.VISIBLE : View.GONE);
            vh.voteButton.setOnClickListener(v -> activity.openVoting());
        }
    }

    /**
     * A missing episode hides its slot but keeps its space, so rows keep the same height.
     */
    private void bindEpisode(ShowListActivity activity, EpisodeSlot slot, Episode episode) {
        if (episode == null) {
            slot.group.setVisibility(View.INVISIBLE);
            return;
        }
        // Reset to visible on every bind, because a recycled holder may come from a row where this
        // slot was hidden.
        slot.group.setVisibility(View.VISIBLE);
        slot.image.loadImage(episode.getImagePath());
        slot.image.setContentDescription(episode.getTitle());
        slot.title.setText(episode.getTitle());
        slot.playButton.setVisibility(View.VISIBLE);
        // Progress comes from the episode object, which updateVideoProgress changes in place.
        slot.playButton.setProgress(episode.getPlayProgress());
        // The group and the image share one listener, so tapping either opens the same episode.
        View.OnClickListener listener = v -> activity.openEpisode(episode, slot.image.getImageUrl(), slot.frame, slot.playButton);
        slot.group.setOnClickListener(listener);
        slot.image.setOnClickListener(listener);
    }

    /**
     * Updates the first shown episode with the event's video id and redraws only its row.
     */
    void updateVideoProgress(VideoProgressEvent event) {
        for (int pos = 0; pos < shows.size(); pos++) {
            List<Episode> episodes = shows.get(pos).getEpisodes();
            // Only the first two episodes of each show are checked, matching the two slots
            // bindEpisode fills.
            int count = Math.min(episodes.size(), 2);
            for (int i = 0; i < count; i++) {
                Episode episode = episodes.get(i);
                if (episode.getVideoId() == event.getVideoId()) {
                    episode.setPlayProgress(event.getProgress());
                    // Example: show A has episodes a1 and a2, and show B has b1. An event for b1's
                    // video id is found at pos 1, so only row 1 is rebound.
                    notifyItemChanged(pos);
                    // Stops at the first match, so a later show holding the same video id keeps
                    // its old progress.
                    return;
                }
            }
        }
    }

    /**
     * The views of one episode slot; both slots reuse the same child ids inside their own group.
     */
    static class EpisodeSlot {
        final ViewGroup group;
        final ViewGroup frame;
        final AspectRatioImageView image;
        final TextView title;
        final PlayButton playButton;

        EpisodeSlot(ViewGroup group) {
            this.group = group;
            // findViewById on group searches only that slot's subtree; a missing id leaves the
            // field null.
            frame = (ViewGroup) group.findViewById(R.id.videoFrame);
            image = (AspectRatioImageView) group.findViewById(R.id.videoImg);
            title = (TextView) group.findViewById(R.id.title);
            playButton = (PlayButton) group.findViewById(R.id.playButton);
        }
    }

    static class ShowViewHolder extends BaseViewHolder {
        EpisodeSlot episode1;
        EpisodeSlot episode2;
        TextView voteButton;

        ShowViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViews(View itemView) {
            rowContainer = (ViewGroup) itemView.findViewById(R.id.rowContainer);
            videoFrame = (ViewGroup) itemView.findViewById(R.id.showVideoFrame);
            // Looked up inside the frame, since the episode slots use the same ids.
            videoImg = (AspectRatioImageView) videoFrame.findViewById(R.id.videoImg);
            playButton = (PlayButton) videoFrame.findViewById(R.id.playButton);
            title = (TextView) itemView.findViewById(R.id.showTitle);
            episode1 = new EpisodeSlot((ViewGroup) itemView.findViewById(R.id.episode1ViewGroup));
            episode2 = new EpisodeSlot((ViewGroup) itemView.findViewById(R.id.episode2ViewGroup));
            voteButton = (TextView) itemView.findViewById(R.id.voteButton);
        }
    }
}
