/*
 * Shows the videos under one VideoListParent, read from the intent extra "VideoListParent" that
 * createIntent sets. onCreate must inject before the adapter and repository are used, and must
 * bind before recyclerView is touched. It then titles the screen, logs a view event by parent
 * kind, colours the toolbar and list, postpones the entry transition, attaches the adapter and
 * calls loadEpisodes. loadEpisodes merges stored play progress, looks up download states on an io
 * thread and hands the result, on the main thread, to EpisodeLoadSubscriber, which fills the
 * adapter. EventBus progress events go to the adapter, and row clicks come back through
 * openPlayer.
 */
package com.velretro.manoto.ui.episodes;

import static com.velretro.manoto.util.AppUtils.isBlank;
import static com.velretro.manoto.util.AppUtils.joinWithDash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velretro.manoto.R;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.data.model.DownloadProgressable;
import com.velretro.manoto.data.model.NewsCategory;
import com.velretro.manoto.data.model.NewsItem;
import com.velretro.manoto.data.model.Show;
import com.velretro.manoto.data.model.VideoListItem;
import com.velretro.manoto.data.model.VideoListParent;
import com.velretro.manoto.event.DownloadProgressEvent;
import com.velretro.manoto.event.VideoProgressEvent;
import com.velretro.manoto.ui.base.BaseActivity;
import com.velretro.manoto.ui.base.BasePresenter;
import com.velretro.manoto.ui.base.BaseViewHolder;
import com.velretro.manoto.ui.base.DrawerActivity;
import com.velretro.manoto.ui.newsarticle.NewsArticleActivity;
import com.velretro.manoto.ui.player.EpisodePlayerActivity;
import com.velretro.manoto.ui.player.NewsPlayerActivity;
import com.velretro.manoto.ui.widget.SpacedDividerDecoration;
import com.velretro.manoto.util.ContentTypes;
import com.velretro.manoto.util.DialogUtils;
import com.velretro.manoto.util.IntentFormatter;
import com.velretro.manoto.util.PaletteColor;
import com.velretro.manoto.util.TransitionUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EpisodeListActivity extends DrawerActivity implements EpisodeListView {
    /**
     * Reads the extra on every call instead of caching it; with no such extra this returns null,
     * both kind checks below are false, and onCreate takes its last branch.
     */
    private VideoListParent getVideoListParent() {
      return getIntent().getParcelableExtra("VideoListParent");
    }

    final boolean isNewsCategory() {
      return getVideoListParent() instanceof NewsCategory;
    }

    private boolean isShow() {
      return getVideoListParent() instanceof Show;
    }

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Both fields are set by EpisodeListActivityMembersInjector during
     * getAppComponent().inject(this), and EpisodeLoadSubscriber reads them directly.
     */
    EpisodeListAdapter adapter;
    DownloadController repository;

    @Override protected int getLayoutResource() {
      return R.layout.recycler_view;
    }

    @Override protected int getDrawerItemId() {
      // News category is tested before show; any other parent, including a null extra, gets 50.
      if (isNewsCategory()) {
        return 8;
      }

      if (isShow()) {
        return 2;
      }

      return 50;
    }

  public void loadEpisodes() {
    VideoListParent parent = getVideoListParent();
    List<? extends DownloadProgressable> videos = parent.getVideos();
    // Play progress from progressStore is written into the video objects first. subscribeOn runs
    // the download-state lookup on the io scheduler, and observeOn delivers the result on the main
    // thread, where the subscriber may touch the adapter.
    BasePresenter.updatePlayProgress(progressStore, videos);
    repository.withDownloadStates(videos)
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeOn(rx.schedulers.Schedulers.io())
        .subscribe(new EpisodeLoadSubscriber(this, parent));
  }

    @Override protected void onCreate(Bundle savedInstanceState) {
      timber.log.Timber.d("EpisodeListActivity created: %s", IntentFormatter.format(getIntent()));
      super.onCreate(savedInstanceState);
      // Must follow super.onCreate and come before any use of adapter or repository below, which
      // stay null until injected.
      getAppComponent().inject(this);

      ButterKnife.bind(this);

      if (isShow()) {
        VideoListItem show = getVideoListParent();
        setTitle(show.getShowTitle());
        lanternHelper.logViewEpisodeList(show.getId(), joinWithDash(show.getShowTitle(), show.getEpisodeTitle()));
      } else if (isNewsCategory()) { //Someone picked a category
        setTitle(R.string.ne_title);
        VideoListItem show = getVideoListParent();
        lanternHelper.logViewNewsCategory(show.getId(), joinWithDash(show.getShowTitle(), show.getEpisodeTitle()));
      } else { //Selected 'Recent Episodes', use category name and episode title
        VideoListParent parent = getVideoListParent();
        String defaultTitle = parent.getShowTitle();

        // A blank show title falls back to the ireporter_recent string, and the logged label falls
        // back to that title whenever joinWithDash returns something blank.
        if (isBlank(defaultTitle)) {
          defaultTitle = getString(R.string.ireporter_recent);
        }

        setTitle(defaultTitle);

        String showAndEp = joinWithDash(parent.getShowTitle(), parent.getEpisodeTitle());
        String id = (isBlank(showAndEp) ? defaultTitle : showAndEp);
        lanternHelper.logViewIReporterCategory(parent.getId(), id);
      }

      // Holds the shared-element entry transition until the header image loads or fails, when
      // EpisodeListCallback calls startPostponedTransition.
      postponeTransition();

      setToolbarColour(getPrimaryColour());
      recyclerView.setBackgroundColor(getPrimaryDarkColour());
      adapter.setFabColour(getAccentColour());
      adapter.notifyDataSetChanged();
      adapter.setTransitionImageUrl(getIntent().getExtras().getString("TransImgUrl", null));

      recyclerView.setHasFixedSize(true);
      recyclerView.setAdapter(adapter);
      RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.addItemDecoration(new SpacedDividerDecoration(DividerItemDecoration.VERTICAL));
      ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

      // Runs last, after the adapter and layout manager are attached, so the subscriber's
      // notifyDataSetChanged lays out the loaded rows.
      loadEpisodes();
    }

    /**
     * MAIN thread mode keeps adapter and view updates on the UI thread, whatever thread posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadProgressed(DownloadProgressEvent event) {
      adapter.updateDownloadProgress(event);
    }

    @Override protected void onResume() {
      super.onResume();
      castManager.setImageMedia(getTitle(), getStringExtraValue("ImagePath"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoProgressed(VideoProgressEvent event) {
      adapter.updateVideoProgress(event);
    }

  public static Intent createIntent(BaseActivity act, VideoListParent parent, String transImgUrl, PaletteColor
      colour) {
        // ShowID carries the parent's show title, and ImagePath is read back in onResume; the
        // colour extras get the negation of act.hasColourExtras() as their flag.
        Intent i = new Intent(act, EpisodeListActivity.class);
        i.putExtra("VideoListParent", parent);
        i.putExtra("TransImgUrl", transImgUrl);
        i.putExtra("ShowID", parent.getShowTitle());
        i.putExtra("ImagePath", parent.getImagePath());

        putColourExtras(i, colour, !act.hasColourExtras());
        return i;
    }

    public void showLoadError () {
      DialogUtils.createMessageDialog(this, getString(R.string.sh_error_loading)).show();
    }


  /**
   * isVideo stays true except for article-only news and is passed to the transition helper. Any
   * item whose type passes ContentTypes.isNews is cast to NewsItem, so it must be one; all other
   * items open EpisodePlayerActivity.
   */
  public void openPlayer(BaseViewHolder holder, DownloadProgressable video, String thumbnailUrl) {
    timber.log.Timber.d("opening player for: %s", video);

    boolean isVideo = true;
    Intent intent;

    if (ContentTypes.isNews(video.getType())) {
      NewsItem newsItem = (NewsItem) video;

      //News may have a video or be article-only
      if (ContentTypes.isVideo(video.getType())) {
        intent = NewsPlayerActivity.createIntent(getActivity(), newsItem, thumbnailUrl);
      } else {
        isVideo = false;
        intent = NewsArticleActivity.newIntent(getActivity(), newsItem.getId(), newsItem.getCategoryId(), newsItem
            .getNewsTitle(), newsItem.getShowTitle(), thumbnailUrl, newsItem.getImagePath());
      }
    } else {
      intent = EpisodePlayerActivity.createIntent(this, video, thumbnailUrl);
    }

    applyThemeExtras(intent, this);

    TransitionUtils.startActivityWithTransition(getActivity(), intent, holder.videoFrame, holder.playButton, toolbar,
        getString(R.string.shared_elem_ep_frame), isVideo);
  }
}
