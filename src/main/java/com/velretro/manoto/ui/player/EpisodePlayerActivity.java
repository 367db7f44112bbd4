/*
 * Plays one episode, either a live stream or a catalogue video, and shows under the player either
 * the upcoming schedule entry or related videos. Launchers build it through the createIntent
 * overloads, which put every detail into intent extras, and a VideoId of 0 marks live playback.
 * onCreate wires the list and the presenter, then starts playback either at once or, when a
 * transition image is given, from startPostponedTransition. setupVideoAndPlay chooses between a
 * running cast session, a downloaded local file and the stream URL. Presenter callbacks fill in
 * titles, view count, related videos and the share URL, while event-bus progress events update the
 * player and the related rows.
 */
package com.velretro.manoto.ui.player;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velretro.manoto.R;
import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AlarmScheduler;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.data.local.DownloadWrapper;
import com.velretro.manoto.data.local.entity.Download;
import com.velretro.manoto.data.local.entity.DownloadModel;
import com.velretro.manoto.data.model.AlarmEpisode;
import com.velretro.manoto.data.model.DownloadProgressable;
import com.velretro.manoto.data.model.RelatedVideo;
import com.velretro.manoto.data.model.ScheduleEpisode;
import com.velretro.manoto.data.model.SearchResult;
import com.velretro.manoto.data.model.VideoListItem;
import com.velretro.manoto.event.DownloadProgressEvent;
import com.velretro.manoto.event.VideoProgressEvent;
import com.velretro.manoto.ui.base.AlarmEpisodeView;
import com.velretro.manoto.ui.base.BaseActivity;
import com.velretro.manoto.ui.base.PlayerActivity;
import com.velretro.manoto.ui.widget.SpacedDividerDecoration;
import com.velretro.manoto.util.AnalyticsLogger;
import com.velretro.manoto.util.ShareHelper;
import com.velretro.manoto.util.AppUtils;
import com.velretro.manoto.util.ContentTypes;
import com.velretro.manoto.util.IntentFormatter;
import com.velretro.manoto.util.TransitionUtils;
import com.velretro.manoto.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the presenter's view for episode details and forwards alarm toggling and alarm checks to
 * AlarmScheduler.
 */
public class EpisodePlayerActivity extends PlayerActivity<EpisodePlayerFragment> implements EpisodeView, AlarmEpisodeView {

	/**
	 * All four views are optional bindings and may be null, so the code checks them for null
	 * before use.
	 */
	@BindView(R.id.viewsIcon) @Nullable ImageView viewsIcon;
	@BindView(R.id.viewsCount) @Nullable TextView viewsCount;
	@BindView(R.id.rootLayout) @Nullable ViewGroup rootLayout;
	@BindView(R.id.recyclerView) @Nullable RecyclerView recyclerView;

	@Inject EpisodePlayerAdapter relatedAdapter;
	@Inject VideoPlayerPresenter presenter;
	@Inject PlayerController scheduleAdapter;
	@Inject DownloadController downloadController;
	@Inject AlarmScheduler alarmHelper;
	@Inject DataRepository downloadRepository;
	@Inject ShareHelper sharer;

	/**
	 * Latest download progress for this episode. showDownloadProgress replaces it and
	 * PlayerVideoItem reads it; it stays null until the first progress report.
	 */
	DownloadWrapper downloadProgress = null;
	/**
	 * Set when share is tapped before a share URL is known. setShareUrl clears it and completes
	 * the share.
	 */
	boolean shareWhenReady = false;
	/**
	 * Filled by the presenter through setShareUrl, and null until video details load.
	 */
	String shareUrl;
	/**
	 * Presenter-supplied titles. Once set, they take precedence over the Title and EpisodeTitle
	 * extras.
	 */
	String showTitle;
	String episodeTitle;
	/**
	 * Created lazily by getVideoItem and then reused.
	 */
	PlayerVideoItem playerItem;

	@Override protected int getLayoutResource() { return R.layout.episode_player_activity; }
	/**
	 * The Type extra passed through ContentTypes.normalize. It is used for presenter loads and for
	 * the repository lookup.
	 */
	final 	String getContentType() { return ContentTypes.normalize(getStringExtraValue("Type")); }
	@Override protected int getMenuResource() { return R.menu.share_menu; }

	private void trackView() {
		// A VideoId of 0 means live playback, and nothing is loaded for it.
		int videoId = getIntExtraValue("VideoId");
		if (videoId != 0) {
			String type = getContentType();
			// In landscape only the details are requested. Related videos and the local copy are
			// loaded only in portrait.
			if (!isLandscape()) {
				presenter.loadRelatedVideos(videoId, type);
				presenter.loadLocalVideo(videoId, type);
			}
			presenter.loadVideoDetails(videoId, type);
		}
	}

	final void loadStream() {
		// Hands the current stream URL, the live URL when live, to the download controller with a
		// listener bound to this activity.
		String stream = getStreamUrl();
		downloadController.ensureVideoAvailable(stream, new VideoAvailabilityListener(this));
	}

	private void setupVideoAndPlay() {

		// Playback setup stops if the fragment is already casting, or if the cast device is
		// playing or paused on a different URL. Otherwise live playback and connected cast
		// sessions use the stream, and everything else first asks the repository for a downloaded
		// copy.
		Timber.d("setupVideoAndPlay castConnected:%s, castPlaying:%s", castManager.isCastSessionConnected(),  castManager.isRemotePlaying());
		if (playerFragment != null && playerFragment.isMediaCasting()) {
			Timber.d("No need to play - we already are set up");
			return;
		} else if (castManager.isRemotePlaying() || castManager.isRemotePaused()) {
			// Setup continues only when the cast device is on this episode's URL, so a different
			// cast in progress is left untouched.
			if (castManager.isPlayingUrl(getStreamUrl())) {
				Timber.i("We've found the currently started video....setup controller...");
			} else {
				Timber.w("We are already casting - don't do anything yet");
				return;
			}
		}

		int videoId = getIntExtraValue("VideoId");
		if (videoId == 0) {
			loadStream();
		} else {
			// A cast session plays the stream, so the downloaded-file lookup is skipped.
			if (castManager.isCastSessionConnected()) {
				Timber.d("Skipping check for downloaded file: we're casting");
				loadStream();
			} else {
				Timber.d("getting downloaded file if it exists...");
				// The lookup runs on the io scheduler, and its result arrives on the main thread,
				// where LocalVideoLookupSubscriber handles it.
				downloadRepository.getDownload(videoId, getContentType()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new LocalVideoLookupSubscriber(this, videoId));
			}
		}
	}

	/**
	 * For launches with a transition image, playback is started here rather than in onCreate.
	 */
	@Override public void startPostponedTransition() {
		super.startPostponedTransition();
		setupVideoAndPlay();
	}

	@Override public String getShowTitle() { return showTitle == null ? getStringExtraValue("Title") : showTitle; }
	/**
	 * Live playback takes its URL from progressStore instead of the superclass stream URL.
	 */
	@Override public String getStreamUrl() {return isLive() ? progressStore.getLiveUrl() :  super.getStreamUrl(); }
	/**
	 * Any launch whose VideoId extra reads as 0 is treated as live. The schedule-episode
	 * createIntent puts no VideoId at all.
	 */
	@Override public boolean isLive() { return getIntExtraValue("VideoId") == 0; }

	public String getEpisodeTitle() {
		return episodeTitle == null ? getStringExtraValue("EpisodeTitle") : episodeTitle;
	}

	public void playVideo() {
		// Nothing beyond logging happens when the fragment does not exist yet. After asking the
		// fragment to play, the activity switches into its cast-connected state if a cast session
		// is connected.
		Timber.d("PlayVideo, stream:%s local:%s", getStreamUrl(), getLocalUrl());
		if (playerFragment != null) {
			playerFragment.playVideo();

			if (castManager.isCastSessionConnected()) {
				setCastConnected(true);
			}

		} else {
			Timber.i("playerFragment does not yet exist!");
		}
	}

	//-------------------------------------------
	// sharing
	//-------------------------------------------
	@Override public AnalyticsLogger getPlaybackInfo() { return lanternHelper; }

	/**
	 * If details haven't delivered a share URL yet, shareWhenReady makes setShareUrl finish the
	 * action once they arrive.
	 */
	public void onShareClicked() {
		// Live playback always shares one fixed live link. Other videos share the URL from video
		// details, and the details are fetched first when that URL is still missing.
		if (isLive()) {
			shareLink("https://www.tvchannel.example/live");
		} else {
			if (shareUrl == null) {
				shareWhenReady = true;
				presenter.loadVideoDetails(getIntExtraValue("VideoId"), getStringExtraValue("Type"));
			} else {
				shareLink(shareUrl);
			}
		}
	}

	/**
	 * Logs the share URL field, which may still be null when called for live playback.
	 */
	protected void shareLink(String url) {
		// Opens sharing through ShareHelper, then logs the share with the video id, the two titles
		// joined by AppUtils.joinWithDash, and the type.
		sharer.shareLink(getActivity(), url);
		lanternHelper.logShare(getIntExtraValue("VideoId"), AppUtils.joinWithDash(getStringExtraValue("Title"), getStringExtraValue("EpisodeTitle")), getStringExtraValue("Type"), shareUrl);
	}

	//-------------------------------------------
	// lifecycle
	//-------------------------------------------
	@Override public void onBackPressed() {
		// In landscape, back leaves fullscreen and returns orientation to the sensor instead of
		// closing the screen. The fragment is told the change came from the back button.
		if (isLandscape()) {
			setFullscreen(false);
			setRequestedOrientation(SCREEN_ORIENTATION_SENSOR);
			if (playerFragment != null) {
				playerFragment.changeOrientation(false, "back_button");
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		Timber.d("EpisodePlayerActivity created: %s/%s", IntentFormatter.describe(savedInstanceState), IntentFormatter.describe(getIntent()));

		super.onCreate(savedInstanceState);
		// Injection happens right after super.onCreate, so the injected adapters, presenter and
		// helpers exist before any step below uses them.
		getAppComponent().inject(this);
		ButterKnife.bind(this);

		if (getBooleanExtraValue("FromAlarm")) {
			lanternHelper.logAlarmNotificationOpen();
		}

		setTitle(getIntent().getStringExtra("Title"));
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		if (viewsCount != null && viewsIcon != null) {
			// A ViewCount of -1 hides the count and its icon until setViewCount runs. That value
			// is the read default here and is also passed by several createIntent overloads.
			int viewCount = getIntent().getIntExtra("ViewCount", -1);
			if (viewCount >= 0) {
				viewsCount.setText(viewCount + "");
			} else {
				viewsCount.setVisibility(View.INVISIBLE);
				viewsIcon.setVisibility(View.INVISIBLE);
			}
		}

		if (toolbar != null && !isLandscape()) {
			setToolbarColour(getPrimaryColour());
		}
		if (rootLayout != null) {
			rootLayout.setBackgroundColor(getPrimaryDarkColour());
		}

		if (recyclerView != null) {
			recyclerView.setHasFixedSize(true);
			// Live playback lists the single upcoming schedule episode. Other playback lists
			// related videos with dividers.
			if (isLive()) {
				recyclerView.setAdapter(scheduleAdapter);
				ScheduleEpisode nextEpisode = getIntent().getParcelableExtra("NextEpisode");
				List<ScheduleEpisode> eps = new ArrayList<>(1);
				// The list reaches the adapter only when the NextEpisode extra is present.
				eps.add(nextEpisode);
				if (nextEpisode != null) {
					scheduleAdapter.setItems(eps);
				}
			} else {
				recyclerView.setAdapter(relatedAdapter);
				relatedAdapter.setFabColour(getAccentColour());
				recyclerView.addItemDecoration(new SpacedDividerDecoration(LinearLayoutManager.VERTICAL));
			}
			// After the layout manager is set, change animations are switched off on the item
			// animator, which must be a SimpleItemAnimator for that cast to work. This lets the
			// frequent notifyItemChanged calls from progress events redraw rows without a
			// cross-fade.
			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
			((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
			UiUtils.setPaddingSide(recyclerView, UiUtils.getShortestScreenSide(getActivity()), 4);
		}

		// The view is attached before trackView issues its loads, so their results have a view to
		// reach.
		presenter.attachView(this);
		// Without a transition image, playback starts now. Otherwise the transition is postponed
		// and startPostponedTransition starts playback later.
		if (getStringExtraValue("TransImgUrl") == null) {
			setupVideoAndPlay();
		} else {
			postponeTransition();
		}
		if (!isLive()) {
			trackView();
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Detaching also unsubscribes the pending loads, so no result reaches this destroyed activity.
		presenter.detachView();
	}

	//-------------------------------------------
	// progress
	//-------------------------------------------
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVideoProgressed(VideoProgressEvent event) {
		// Every play-progress event goes to the related rows, and the adapter refreshes only the
		// matching row.
		relatedAdapter.updatePlayProgress(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDownloadProgressed(DownloadProgressEvent event) {
		// Only events for this episode update the player's download display, but every event still
		// goes to the related rows.
		if (event.getVideoId() == getIntExtraValue("VideoId")) {
			showDownloadProgress(event.getDownload(), event.getDownloadedBytesAsInt(), event.getProgress(), event.getState());
		}
		relatedAdapter.updateDownloadProgress(event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up navigation reuses onBackPressed, so in landscape it leaves fullscreen instead of
		// finishing.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		} else if (item.getItemId() == R.id.menu_share) {
			onShareClicked();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override protected EpisodePlayerFragment createPlayerFragment() { return new EpisodePlayerFragment();	}
	@Override public PlayerVideoItem getVideoItem() {
		if (playerItem == null) {
			playerItem = new PlayerVideoItem();
		}
		return playerItem;
	}

	@Override public EpisodePlayerActivity getActivity() {
		// The superclass result is discarded, and returning this gives callers the concrete
		// activity type.
		super.getActivity();
		return this;
	}

	//-------------------------------------------
	// presentation
	//-------------------------------------------
	@Override public void setShareUrl(String url) {
		shareUrl = url;
		// The flag is cleared before sharing, so a pending share runs once even if details arrive
		// again.
		if (shareWhenReady) {
			shareWhenReady = false;
			shareLink(shareUrl);
		}
	}

	@Override public void setEpisodeTitle(String episodeTitle) { this.episodeTitle = episodeTitle; }

	//-------------------------------------------
	// creation
	//-------------------------------------------

	public static Intent createIntent(Context context, ScheduleEpisode episode, String transImgUrl) {
		// Live launch: no VideoId is put, and Title is the R.string.now text. The episode travels
		// as NextEpisode for the schedule list.
		Intent intent = new Intent(context, EpisodePlayerActivity.class);
		intent.putExtra("TransImgUrl", transImgUrl);
		intent.putExtra("NextEpisode", episode);  // to play live
		intent.putExtra("Title", context.getString(R.string.now));
		return intent;
	}

	public static Intent createIntent(Context context, SearchResult searchResult, String transImgUrl) {
		// A search result uses the search menu text as show title and its own title as episode
		// title, with a view count of -1.
		return createIntent(context, searchResult.getID(), searchResult.getAssetID(), context.getString(R.string.menu_search), searchResult.getTitle(), searchResult.getType(),
				-1, transImgUrl, searchResult.getImagePath(), DownloadController.liveUrlFor(searchResult), DownloadController.downloadUrlFor(searchResult));
	}

	public static Intent createIntent(Context context, Download download, String imageUrl) {
		// The ids go through AppUtils.toInteger, and the download must also be a DownloadModel for
		// its URL lookup.
		return createIntent(context, AppUtils.toInteger(download.getVideoId()).intValue(), AppUtils.toInteger(download.getAssetId()).intValue(), download.getShowTitle(), download.getEpisodeTitle(), download.type(),
				-1, imageUrl, download.getImagePath(), DownloadController.liveUrlFor(download), DownloadController.urlForDownload((DownloadModel) download));
	}

	public static Intent createIntent(Context context, VideoListItem video, String imageUrl) {
		// No download URL is passed, so Downloadable is false, and a null live URL would make the
		// main overload throw.
		return createIntent(context, video.getId(), video.getAssetId(), video.getShowTitle(), video.getEpisodeTitle(),
				video.getType(), -1, imageUrl, video.getImagePath(), DownloadController.liveUrlFor(video), null);
	}

	public static Intent createIntent(BaseActivity context, DownloadProgressable video, String transImgUrl) {
		// The video must also implement VideoListItem, or the cast for the live URL throws
		// ClassCastException.
		return createIntent(context, video.getId(), video.getAssetId(), video.getShowTitle(), video.getEpisodeTitle(),
				video.getType(), video.getViewCount(), transImgUrl, video.getImagePath(), DownloadController.liveUrlFor((VideoListItem) video), DownloadController.downloadUrlFor(video));
	}

	public static Intent createIntent(Context context, RelatedVideo video, String contentType, String transImgUrl) {
		// A non-null contentType overrides the related video's own type, and openRelatedVideo
		// passes the current episode's type. The video must also be a VideoListItem for the
		// live-URL cast.
		return createIntent(context, video.getVideoId(), video.getAssetId(), video.getShowTitle(), video.getEpisodeTitle(),
				contentType == null ? video.getType() : contentType, video.getViewCount(), transImgUrl, video.getImagePath(), DownloadController.liveUrlFor((VideoListItem) video), DownloadController.downloadUrlFor(video));
	}

	public static Intent createIntent(Context context, int videoId, int assetId, String showTitle, String episodeTitle, String contentType, int viewCount, String transImgUrl,
																		String imagePath, String liveUrl, String downloadUrl) {
		Intent intent = new Intent(context, EpisodePlayerActivity.class);

		intent.putExtra("VideoId", videoId);
		intent.putExtra("AssetId", assetId);
		intent.putExtra("Title", showTitle);
		intent.putExtra("EpisodeTitle", episodeTitle);
		intent.putExtra("Type", contentType);
		intent.putExtra("ViewCount", viewCount);
		intent.putExtra("TransImgUrl", transImgUrl);
		intent.putExtra("ImagePath", imagePath);
		intent.putExtra("Downloadable", !AppUtils.isBlank(downloadUrl)); // downloadable only when a download url is given
		intent.putExtra("LiveUrl", liveUrl);
		intent.putExtra("DownloadUrl", downloadUrl);

		// At least one URL is required: both null throws, and a single null only logs a warning.
		// For example, a live URL with a null download URL yields Downloadable false plus a
		// warning.
		if (liveUrl == null && downloadUrl == null) {
			throw new RuntimeException("Didn't receive either url!");
		} else if (liveUrl == null || downloadUrl == null) {
			Timber.w("Didn't receive both urls. live(%s), down(%s)", liveUrl, downloadUrl );
		}

		return intent;
	}

	//-------------------------------------------
	// playback helpers
	//-------------------------------------------
	void playLocalFile(int videoId, String type, String localFileUrl) {
		Timber.d("setupLocalVideoAndPlay(%s,%s,%s)", videoId, type, localFileUrl);
		setLocalUrl("file://" + localFileUrl);
		// start playback after a short delay
		Handler handler = AppUtils.createMainHandler();
		handler.postDelayed(this::playVideo, 300);
	}

	@Override public void showDownloadProgress(Download download, int downloadedBytes, int percent, int state) {
		Timber.d("showDownloadProgress(%s)", download);

		// A null download is ignored and the previous progress is kept. Otherwise a fresh wrapper
		// replaces it, and PlayerVideoItem then reads the new one.
		if (download != null) {
			downloadProgress = new DownloadWrapper(download);
			downloadProgress.setDownloadProgressBytes(downloadedBytes);
			downloadProgress.setDownloadProgress(percent);
			downloadProgress.setState(state);
			if (playerFragment != null) {
				playerFragment.showDownloadProgress(downloadProgress);
			}
		}
	}

	//-------------------------------------------
	// presentation
	//-------------------------------------------
	@Override public void setViewCount(int count) {
		if (viewsCount != null) {
			viewsCount.setText(UiUtils.formatInteger(count));
			UiUtils.fadeView(true, viewsIcon);
			UiUtils.fadeView(true, viewsCount);
		}
	}

	@Override public void setRelatedVideos(List<RelatedVideo> videos) {
		// The adapter keeps the given list and is refreshed in full.
		relatedAdapter.setVideos(videos);
		relatedAdapter.notifyDataSetChanged();
	}

	@Override public void setShowTitle(String showTitle) {
		this.showTitle = showTitle;
		// The download button is refreshed only once a non-blank show title is known.
		if (!AppUtils.isBlank(showTitle) && playerFragment != null) {
			playerFragment.refreshDownloadButton();
		}
	}

	public void openRelatedVideo(EpisodePlayerAdapter.ItemViewHolder holder, RelatedVideo video, String transImgUrl) {
		// The related video inherits this episode's content type and theme extras. It then opens
		// with a shared-element transition on the row's frame and play button plus the toolbar.
		Intent intent = createIntent(this, video, getContentType(), transImgUrl);
		BaseActivity.applyThemeExtras(intent, this);

		TransitionUtils.startActivityWithTransition(getActivity(), intent, holder.videoFrame, holder.playButton, toolbar, getString(R.string.shared_elem_ep_frame), true);
	}

	//-------------------------------------------
	// alarm delegation
	//-------------------------------------------

	@Override public void toggleAlarm(AlarmEpisode ep, ImageView image) {
		// Alarm work is passed straight to AlarmScheduler.
		alarmHelper.toggleAlarm(getActivity(), ep, image);
	}

	@Override public void checkAlarm(AlarmEpisode episode, AlarmScheduler.AlarmCallback callback) {
		alarmHelper.checkAlarm(episode, callback);
	}

	//-------------------------------------------
	// model classes
	//-------------------------------------------
	private class PlayerVideoItem implements VideoListItem, DownloadProgressable {
		int state;
		/**
		 * These getters read the launch extras, progressStore or downloadProgress on every call
		 * instead of caching them.
		 */
		@Override public int getId() { return getIntExtraValue("VideoId"); }
		@Override public boolean isVideo() {return true;}
		@Override public int getVideoId() { return getId(); }
		@Override public String getLiveUrl() { return getStringExtraValue("LiveUrl"); }
		/**
		 * An item is downloadable when the Downloadable extra is set or the asset id is 0 or
		 * below. For example, AssetId 0 with no download URL still returns true.
		 */
		@Override public boolean isDownloadable() { return getBooleanExtraValue("Downloadable") || getAssetId() <= 0; }
		@Override public int getAssetId() {return getIntExtraValue("AssetId");}
		@Override public String getDownloadUrl() { return getStringExtraValue("DownloadUrl"); }
		@Override public String getType() { return ContentTypes.normalize(getStringExtraValue("Type")); }
		/**
		 * Goes through the activity, so a presenter-supplied show title wins over the extra.
		 */
		@Override public String getShowTitle() { return EpisodePlayerActivity.this.getShowTitle(); }
		@Override public String getEpisodeTitle() {return getStringExtraValue("EpisodeTitle");}
		/**
		 * Play progress is looked up in progressStore by id and normalized type.
		 */
		@Override public int getPlayProgress() {return progressStore.getMediaProgressRatio(getId(), getType());}
		@Override public int getViewCount() { return getIntExtraValue("ViewCount");  }
		@Override public String getImagePath() { return getStringExtraValue("ImagePath"); }
		/**
		 * Download figures are 0 until showDownloadProgress has stored a wrapper.
		 */
		@Override public int getDownloadProgress() {return downloadProgress == null ? 0 : downloadProgress.getDownloadProgress();}
		@Override public int getDownloadProgressBytes() {return downloadProgress == null ? 0 : downloadProgress.getDownloadProgressBytes();}
		@Override public int getState() {
			// Falls back to 1 while no download progress has been reported.
			if (downloadProgress != null) {
				return downloadProgress.getState();
			}
			return 1;
		}
		@Override public void setState(int state) {
			this.state = state;
		}
		@Override public void setPlayProgress(int i) {
		}
		@Override public void setDownloadProgress(int i) {
			// These setters change only the current wrapper, and they do nothing when there is
			// none.
			if (downloadProgress != null) {
				downloadProgress.setDownloadProgress(i);
			}
		}
		@Override public void setDownloadProgressBytes(int i) {
			if (downloadProgress != null) {
				downloadProgress.setDownloadProgressBytes(i);
			}
		}
	}

}
