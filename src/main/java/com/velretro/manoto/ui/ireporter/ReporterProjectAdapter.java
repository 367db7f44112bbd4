/*
 * RecyclerView adapter that draws one row per reporter project: a large project image and title,
 * plus up to two of the project's videos with their play progress. Each clickable view gets a
 * ReporterClickListener, which routes to the hosting ReporterListActivity by the item's type to
 * open the project or play a video. updateVideoProgress edits a video's stored progress and
 * redraws only the row that holds it.
 */
package com.velretro.manoto.ui.ireporter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velretro.manoto.R;
import com.velretro.manoto.data.model.ReporterProject;
import com.velretro.manoto.data.model.ReporterVideo;
import com.velretro.manoto.data.model.VideoListItem;
import com.velretro.manoto.event.VideoProgressEvent;
import com.velretro.manoto.ui.base.BaseRecyclerAdapter;
import com.velretro.manoto.ui.base.BaseViewHolder;
import com.velretro.manoto.ui.widget.AspectRatioImageView;
import com.velretro.manoto.ui.widget.PlayButton;

import java.util.ArrayList;
import java.util.List;

class ReporterProjectAdapter extends BaseRecyclerAdapter<ReporterProjectAdapter.ReporterViewHolder> {

    /**
     * Starts empty, so getItemCount returns zero before any projects arrive.
     */
    private List<ReporterProject> projects = new ArrayList<>();

    @Override
    public int getItemCount() {
        return projects.size();
    }

    void setProjects(List<ReporterProject> projects) {
        // Stores the given list itself, not a copy; the caller must signal the change, as
        // ReporterListActivity.showProjects does with notifyDataSetChanged.
        this.projects = projects;
    }

    @Override
    public void onBindViewHolder(ReporterViewHolder vh, int position) {
        ReporterProject project = projects.get(position);

        vh.videoImg.setVisibility(View.VISIBLE);
        vh.videoImg.loadImage(project.getImagePath());
        vh.videoImg.setContentDescription(project.getTitle());
        vh.title.setVisibility(View.VISIBLE);
        String title = project.getTitle();
        // A project without a title is labelled with the ireporter_recent string instead.
        if (title == null) {
            title = vh.title.getContext().getString(R.string.ireporter_recent);
        }
        vh.title.setText(title);


        // The project's own play button is hidden; tapping the project image opens the project
        // through the listener below.
        if (vh.playButton != null) vh.playButton.setVisibility(View.INVISIBLE);

        // No play button or frame is passed, since onClick reads only the holder and image for a
        // project.
        ReporterClickListener folderListener = new ReporterClickListener(project, vh, vh.videoImg, null, null);
        if (vh.rowContainer != null) {
            vh.rowContainer.setOnClickListener(folderListener);
        }
        vh.videoImg.setOnClickListener(folderListener);

        List<ReporterVideo> videoList = project.getVideoList();
        // Requires every project to have at least one video; the first video always fills the
        // first episode slot.
        ReporterVideo video = videoList.get(0);

        vh.episode1Image.loadImage(video.getImagePath());
        vh.episode1Title.setText(video.getTitle());
        vh.episode1PlayButton.setVisibility(View.VISIBLE);
        // The progress comes from the video object, which ReporterProjectsSubscriber fills from
        // stored preferences and updateVideoProgress changes later.
        vh.episode1PlayButton.setProgress(video.getPlayProgress());

        ReporterClickListener episodeListener = new ReporterClickListener(video, vh, vh.episode1Image, vh.episode1PlayButton, vh.episode1Frame);
        vh.episode1Group.setOnClickListener(episodeListener);
        vh.episode1Image.setOnClickListener(episodeListener);


        // Holders are recycled, so both branches set the second slot's visibility; otherwise a row
        // reused from a two-video project would still show the old second video. INVISIBLE keeps
        // the slot's space in the layout.
        if (videoList.size() > 1) {
            ReporterVideo video2 = project.getVideoList().get(1);
            vh.episode2Image.loadImage(video2.getImagePath());
            vh.episode2Title.setText(video2.getTitle());
            vh.episode2PlayButton.setVisibility(View.VISIBLE);
            vh.episode2PlayButton.setProgress(video2.getPlayProgress());

            ReporterClickListener episode2Listener = new ReporterClickListener(video2, vh, vh.episode2Image, vh.episode2PlayButton, vh.episode2Frame);
            vh.episode2Group.setVisibility(View.VISIBLE);
            vh.episode2Group.setOnClickListener(episode2Listener);
            vh.episode2Image.setOnClickListener(episode2Listener);

        } else {
            vh.episode2Group.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public ReporterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses show_list_item, whose views bindViews looks up by id.
        View inflatedView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.show_list_item, parent, false);
        return new ReporterViewHolder(inflatedView);
    }


    void updateVideoProgress(VideoProgressEvent progress) {
        // Walks the projects in order, stops at the first video whose id matches, stores the new
        // progress and notifies only that row; an id found nowhere changes nothing. Example: an
        // event for the second video of the project at index 3 sets that video's progress and
        // calls notifyItemChanged(3).
        int projectPos = 0;
        for (; projectPos < projects.size(); projectPos++) {
            ReporterProject project = projects.get(projectPos);
            List<ReporterVideo> videoList = project.getVideoList();
            // only the first two videos of a project are shown in a row
            int maxNumVideos = Math.min(videoList.size(), 2);
            boolean found = false;
            for (int j = 0; j < maxNumVideos; j++) {
                ReporterVideo video = videoList.get(j);
                if (video.getVideoId() == progress.getVideoId()) {
                    video.setPlayProgress(progress.getProgress());
                    found = true;
                    break;
                }
            }

            if (found) {
                notifyItemChanged(projectPos);
                break;
            }

        }
    }


    /**
     * Holds the project header views from BaseViewHolder plus the two episode slots, all filled by
     * id in bindViews.
     */
    static class ReporterViewHolder extends BaseViewHolder {

        TextView moreButton;

        ViewGroup episodeFrames;
        ViewGroup episode1Group;
        ViewGroup episode2Group;

        ViewGroup episode1Frame;
        AspectRatioImageView episode1Image;
        TextView episode1Title;
        PlayButton episode1PlayButton;

        ViewGroup episode2Frame;
        AspectRatioImageView episode2Image;
        TextView episode2Title;
        PlayButton episode2PlayButton;

        View bottomDivider;

        ReporterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindViews(View itemView) {
            rowContainer = itemView.findViewById(R.id.rowContainer);
            videoFrame = itemView.findViewById(R.id.showVideoFrame);
            videoImg = videoFrame.findViewById(R.id.videoImg);
            title = itemView.findViewById(R.id.showTitle);
            playButton = videoFrame.findViewById(R.id.playButton);

            moreButton = itemView.findViewById(R.id.moreButton);


            episodeFrames = itemView.findViewById(R.id.episodeFrames);
            episode1Group = itemView.findViewById(R.id.episode1ViewGroup);
            // Both episode groups reuse the same child ids, so each lookup searches inside its own
            // group to keep the two slots apart.
            episode1Frame = episode1Group.findViewById(R.id.videoFrame);
            episode1Image = episode1Group.findViewById(R.id.videoImg);
            episode1Title = episode1Group.findViewById(R.id.title);
            episode1PlayButton = episode1Group.findViewById(R.id.playButton);


            episode2Group = itemView.findViewById(R.id.episode2ViewGroup);
            episode2Frame = episode2Group.findViewById(R.id.videoFrame);
            episode2Image = episode2Group.findViewById(R.id.videoImg);
            episode2Title = episode2Group.findViewById(R.id.title);
            episode2PlayButton = episode2Group.findViewById(R.id.playButton);

            bottomDivider = itemView.findViewById(R.id.bottomDiv);

        }
    }

    /**
     * Remembers the item and views that a click belongs to, and on click dispatches on the item's
     * type string. "Project" opens the project's episode list, "UGNewsStory" plays the video, and
     * any other type only shows a toast.
     */
    private class ReporterClickListener implements View.OnClickListener {

        VideoListItem item;
        ReporterViewHolder holder;
        AspectRatioImageView image;
        ViewGroup frame;
        PlayButton playButton;
        ReporterListActivity activity;

        ReporterClickListener(VideoListItem item, ReporterViewHolder holder, AspectRatioImageView image, PlayButton playButton, ViewGroup frame) {
            this.item = item;
            this.holder = holder;
            this.image = image;
            this.frame = frame;
            this.playButton = playButton;
            // The image's context must be a ReporterListActivity, or this cast throws.
            this.activity = (ReporterListActivity) image.getContext();
        }

        @Override
        public void onClick(View v) {

            switch (item.getType()) {
                case "Project":
                    // The casts rely on the type string matching the class of the item passed in.
                    activity.openProject(holder, (ReporterProject) item, image.getImageUrl());
                    break;

                case "UGNewsStory":
                    activity.openVideo(holder, (ReporterVideo) item, image.getImageUrl());
                    break;

                default:
                    activity.showToast("Unrecognised type: " + item.getType());

            }
        }
    }
}
