package com.velretro.manoto.ui.myprogrammes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velretro.manoto.R;
import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.data.local.DownloadWrapper;
import com.velretro.manoto.data.local.entity.Download;
import com.velretro.manoto.event.CountEvent;
import com.velretro.manoto.event.DownloadProgressEvent;
import com.velretro.manoto.event.VideoProgressEvent;
import com.velretro.manoto.ui.base.BaseRecyclerAdapter;
import com.velretro.manoto.ui.base.BaseViewHolder;
import com.velretro.manoto.ui.widget.PlayButton;
import com.velretro.manoto.util.AppUtils;
import com.velretro.manoto.util.UiUtils;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists downloads and keeps each row's download and playback progress updated from bus events on
 * the main thread.
 */
public class MyDownloadsAdapter extends BaseRecyclerAdapter<MyDownloadsAdapter.ViewHolder> {
    private List<DownloadWrapper> downloads = new ArrayList<>();

    private DownloadController downloadHelper;
    private DataRepository dataManager;

    MyDownloadsAdapter(DownloadController downloadHelper, DataRepository dataManager) {
        this.downloadHelper = downloadHelper;
        this.dataManager = dataManager;
    }

    /**
     * Runs on a background thread over the new list, which the UI does not read yet, then hands it
     * to the adapter with one full refresh on the main thread.
     */
    private void pruneDownloads(final List<DownloadWrapper> downloads) {
        Timber.d("Starting pruneDownloads");
        new Thread(() -> {
            for (int i = 0; i < downloads.size(); i++) {
                final DownloadWrapper download = downloads.get(i);
                final Download curDownload = download.getDownload();
                if (curDownload.isFileMissing()) {
                    Timber.w("pruneDownloads: Removing deleted file from list: %s", curDownload.getVideoUri());
                    try {
                        // Stepping i back after the removal keeps the next item from being
                        // skipped.
                        downloads.remove(i--);
                    } catch (Exception e) {
                        Timber.w(e, "Error removing index[%s] from list: %s", i, downloads);
                    }
                    // The stored record is deleted even if removing it from the list failed.
                    dataManager.deleteDownload(curDownload).subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(rowsCount -> Timber.d("Delete successful"),
                                    e -> Timber.w(e, "Error deleting..."));
                }
            }

            // The list swap and notifyDataSetChanged must run on the main thread, so they are
            // posted from this worker thread.
            AppUtils.createMainHandler().post(() -> {
                // Notify the change on the UI thread
                try {
                    this.downloads = downloads;
                    notifyDataSetChanged();

                } catch (Exception e) {
                    Timber.w(e, "Problem notifying datasetChange");
                }
            });

            Timber.d("Finishing pruneDownloads thread");
        }).start();
    }

    /**
     * Keeps the caller's list once the entries whose files have been deleted are removed from it;
     * until then the rows show the earlier list.
     */
    void setDownloads(List<DownloadWrapper> downloads) {
        pruneDownloads(downloads);
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadDeleted(CountEvent countEvent) {
        try {
            // The event count is used as the list position to remove.
            int position = countEvent.getCount();
            downloads.remove(position);
            notifyItemRemoved(position);

        } catch (Exception e) {
            // In case of errors, fall back to notifyDataSetChanged()
            Timber.w(e, "Error updating downloads adapter: %s", countEvent);
            // If the index is bad, a full refresh keeps the view in line with the list.
            notifyDataSetChanged();
        }
    }

    /**
     * Accepts a {@link DownloadProgressEvent} in order to update the UI.
     * This must always be called on the main thread!
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadProgressed(DownloadProgressEvent event) {
        for (int index = 0; index < downloads.size(); index++) {
            final DownloadWrapper download = downloads.get(index);
            // A match needs both the video id and the type, since one video can have downloads of
            // several types. Only the first match is updated.
            if (download.getVideoId() == event.getVideoId() && download.getType().equals(event.getType())) {
                download.setDownloadProgress(event.getProgress());
                download.setDownloadProgressBytes(event.getDownloadedBytesAsInt());
                download.setState(event.getState());
                notifyItemChanged(index);
                break;
            }
        }
    }

    /**
     * Accepts a {@link VideoProgressEvent} in order to update the UI.
     * This must always be called on the main thread!
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoProgressed(VideoProgressEvent event) {
        for (int index = 0; index < downloads.size(); index++) {
            final DownloadWrapper download = downloads.get(index);
            // Matched by video id only; only the first download with that id gets the play
            // progress.
            if (download.getVideoId() == event.getVideoId()) {
                download.setPlayProgress(event.getProgress());
                notifyItemChanged(index);
                break;
            }
        }
    }

    @Override
    public MyDownloadsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_downloaded_item,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DownloadWrapper download = downloads.get(position);
        Timber.d("Showing download[%s]: %s", position, download);

        final MyProgrammesActivity activity = (MyProgrammesActivity) holder.videoImg.getContext();
        UiUtils.setTransitionName(holder.videoFrame, activity.getString(R.string.shared_elem_ep_frame));
        holder.videoImg.setVisibility(View.VISIBLE);
        holder.videoImg.loadImage(download.getImagePath());
        final String title = download.getShowTitle();
        final String episodeTitle = download.getEpisodeTitle();
        // If we have an episode title that is distinctly different from the show title, then we show
        // both. Otherwise show only the show title over two lines.
        if (AppUtils.isBlank(episodeTitle) || AppUtils.contentEquals(title, episodeTitle)) {
            holder.title.setText(title);
            holder.title.setLines(2);
            holder.subTitle.setVisibility(View.GONE);
        } else {
            holder.title.setText(title);
            holder.title.setLines(1);
            holder.subTitle.setText(episodeTitle);
            holder.subTitle.setVisibility(View.VISIBLE);
        }

        if (holder.playButton != null) {
            // Bind the playback progress
            holder.playButton.setProgress(download.getPlayProgress());
            // Completed downloads get the accent colour
            if (download.getDownloadProgress() >= 100) {
                holder.playButton.setFabColour(UiUtils.getColorFromView(R.color.accent, holder.playButton));
            } else {
                holder.playButton.setFabColour(UiUtils.getColorFromView(R.color.primary, holder.playButton));
            }

            // The progress is read when the click happens, not at bind time, so updates that
            // arrive after binding are taken into account.
            View.OnClickListener listener = (v -> {
                // Check if downloaded or not: if it is, play it.
                if (download.getDownloadProgress() < 100) {
                    activity.showNotDownloadedDialog(holder, download.getDownload(),
                            holder.videoImg.getImageUrl());
                } else {
                    activity.playDownloadedEpisode(holder, download.getDownload(),
                            holder.videoImg.getImageUrl());
                }
            });
            holder.videoImg.setOnClickListener(listener);
        }
        // getAdapterPosition is read when the click happens, so it stays correct after rows above
        // have been removed.
        holder.deleteIcon.setOnClickListener(v -> removeDownload(activity, download.getDownload(),
                holder.getAdapterPosition()));
        downloadHelper.bindDownloadState(download, holder.downloadButton, holder.downloadBytes, activity);
    }

    private void removeDownload(MyProgrammesActivity activity, Download download, int position) {
        activity.confirmDeleteDownload(download, position);
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.subTitle)
        TextView subTitle;
        @BindView(R.id.deleteIcon)
        ImageView deleteIcon;
        @BindView(R.id.downloadButton)
        PlayButton downloadButton;
        @BindView(R.id.downloadBytes)
        TextView downloadBytes;

        ViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            // Makes the delete icon's touch area larger by 30.
            UiUtils.expandTouchArea(deleteIcon, 30);
        }
    }
}
