/*
 * Shows a news video in a player fragment above the article text, driven by the extras that
 * createIntentFromFields writes. onCreate fills the header from those extras and attaches the
 * presenter, then either loads the player at once or waits for startPostponedTransition.
 * loadPlayer looks for a finished download; otherwise startPlayback checks the live URL through
 * the download controller. Once playback starts, recordView asks the presenter for download state
 * and view details, while the article loads in parallel. Presenter results return through the
 * PlayerView methods, which store the article and download wrapper that the menu and PlayerItem
 * read.
 */
package com.velretro.manoto.ui.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velretro.manoto.R;
import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.data.local.DownloadWrapper;
import com.velretro.manoto.data.local.entity.Download;
import com.velretro.manoto.data.model.DownloadProgressable;
import com.velretro.manoto.data.model.NewsArticle;
import com.velretro.manoto.data.model.NewsItem;
import com.velretro.manoto.data.model.VideoListItem;
import com.velretro.manoto.ui.base.PlayerActivity;
import com.velretro.manoto.util.AnalyticsLogger;
import com.velretro.manoto.util.ShareHelper;
import com.velretro.manoto.util.AppUtils;
import com.velretro.manoto.util.ArticleRenderer;
import com.velretro.manoto.util.ContentTypes;
import com.velretro.manoto.util.IntentFormatter;
import com.velretro.manoto.util.UiUtils;

import timber.log.Timber;

public class NewsPlayerActivity extends PlayerActivity<PlayerFragment> implements PlayerView {

    /**
     * Every view is bound as optional, so any of these fields is null when the current layout
     * lacks that id. The code checks each one before use.
     */
    @BindView(R.id.rootLayout) ViewGroup rootLayout;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.viewsIcon) ImageView viewsIcon;
    @BindView(R.id.viewsCount)
    TextView viewsCount;

    @BindView(R.id.infoPanel) ViewGroup infoPanel;
    @BindView(R.id.authorName) TextView authorName;
    @BindView(R.id.date) TextView date;

    @BindView(R.id.webView) WebView webView;
    @BindView(R.id.navSpacer) View navSpacer;

    @BindView(R.id.scrollView) NestedScrollView scrollView;

    /**
     * Created lazily by getVideoItem and then reused.
     */
    PlayerItem playerItem;

    PlayerPresenter presenter;

    DownloadController localStore;

    DataRepository repository;

    /**
     * Null until showArticle runs; onPrepareOptionsMenu keeps sharing disabled while it is null.
     */
    NewsArticle article;

    ShareHelper sharer;

    /**
     * Replaced by each non-null record passed to showDownloadProgress. While it is null,
     * PlayerItem reports zero progress and its own state.
     */
    DownloadWrapper downloadProgress = null;

    /**
     * Maps the raw Type extra through ContentTypes, so every load uses the same content-type
     * string.
     */
    final String getType() {
        return ContentTypes.toContentType(getStringExtraValue("Type"));
    }

    /**
     * Runs after playback starts. An id of 0 means no VideoId extra was given, and then neither
     * load is requested.
     */
    final void recordView() {
        int id = getIntExtraValue("VideoId");
        if (id != 0) {
            String contentType = getType();
            // the download state is only loaded when not in landscape
            if (!isLandscape()) {
                presenter.loadDownload(id, contentType);
            }
            presenter.loadViewDetails(id, contentType);
        }
    }

    // checks offline files, sets up playback
    final void startPlayback() {
        // A blank URL arrives here as null from getLiveUrl. The callback reports availability back
        // to this activity.
        String liveUrl = getLiveUrl();
        localStore.ensureVideoAvailable(liveUrl, new PlaybackCallback(this, liveUrl));
    }

    /**
     * Called from onCreate, or from startPostponedTransition when the transition was postponed.
     */
    private void loadPlayer() {
        // While casting, the remote session keeps playing, so no local setup is done.
        if (playerFragment != null && playerFragment.isMediaCasting()) {
            Timber.d("No need to play - we already are set up");
        } else {
            int videoId = getIntExtraValue("VideoId");
            // With no video id there is no download to look up, so streaming starts directly.
            if (videoId == 0) {
                startPlayback();
            } else {
                Timber.d("getting downloaded file if it exists...");
                // The lookup runs on the io scheduler and delivers on the main thread, where
                // DownloadFileSubscriber picks local or streamed playback.
                repository.getDownload(videoId, getType())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .subscribe(new DownloadFileSubscriber(this, videoId));
            }
        }
    }

    @Override
    public void startPostponedTransition() {
        super.startPostponedTransition();
        // defer loading until after transition animation
        loadPlayer();
    }

    public String getLiveUrl() {
        // A blank extra is normalised to null, so callers see a missing URL only as null.
        String result = getStringExtraValue("LiveUrl");
        if (AppUtils.isBlank(result)) {
            Timber.w("No video url found!");
            result = null;
        }
        return result;
    }

    protected void shareArticle() {
        // ArticleShareCallback dismisses this progress indicator on both success and error.
        showProgressResource(R.string.loading);
        final ShareHelper.Callback<String> callback = new ArticleShareCallback(this);
        sharer.share(this, article, callback);
    }

    public void shareCurrentArticle() {
        shareArticle();
    }

    public void loadVideoUrl(String videoUrl) {
        // With no fragment attached yet, the call does nothing.
        if (playerFragment != null) {
            playerFragment.playVideo();
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first leaves fullscreen and returns orientation control to the sensor
        // instead of closing the screen.
        if (isLandscape()) {
            setFullscreen(false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            playerFragment.changeOrientation(false, "back_button");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.d("NewsPlayerActivity created: %s", IntentFormatter.format(getIntent()));
        super.onCreate(savedInstanceState);
        // Fills presenter, localStore, repository and sharer, which this method and the load paths
        // use later.
        getAppComponent().inject(this);
        ButterKnife.bind(this);

        setTitle(getString(R.string.ne_title));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (rootLayout != null) {
            rootLayout.setBackgroundColor(getPrimaryDarkColour());
        }

        if (title != null) {
            title.setText(getStringExtraValue("Title"));
        }
        if (viewsCount != null && viewsIcon != null) {
            // The default is -1 when the extra is absent. Any negative value hides both views,
            // while 0 shows "0".
            int vc = getIntent().getIntExtra("ViewCount", -1);
            if (vc >= 0) {
                // Plain digits for now; showArticle and showViewCount later replace them with
                // UiUtils.formatInteger output.
                String text = "" + vc;
                viewsCount.setText(text);
            } else {
                viewsCount.setVisibility(View.INVISIBLE);
                viewsIcon.setVisibility(View.INVISIBLE);
            }
        }

        // The primary colour is applied only in portrait; landscape keeps the existing toolbar and
        // panel backgrounds.
        if (toolbar != null && !isLandscape()) {
            if (infoPanel != null) {
                infoPanel.setBackgroundColor(getPrimaryColour());
            }
            toolbar.setBackgroundColor(getPrimaryColour());
        }

        if (navSpacer != null) {
            navSpacer.getViewTreeObserver().addOnPreDrawListener(new NavSpacerPreDrawListener(this));
        }

        if (webView != null) {
            webView.setWebViewClient(new NewsWebViewClient());
        }

        // Must come before loadPlayer and loadArticle, since the presenter's load methods begin
        // with checkViewAttached.
        presenter.attachView(this);

        // Without a transition image the player loads now; otherwise loadPlayer waits for
        // startPostponedTransition.
        if (getStringExtraValue("TransImgUrl") == null) {
            loadPlayer();
        } else {
            postponeTransition();
        }

        // The article is fetched only when the layout has a web view to render it in.
        if (webView != null) {
            presenter.loadArticle(getIntExtraValue("VideoId"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching also unsubscribes the pending loads, so no result reaches this destroyed activity.
        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled like back, so in landscape it exits fullscreen first.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.menu_share) {
            shareCurrentArticle();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.menu_share);
        // Sharing stays disabled until an article has arrived. showArticle calls
        // invalidateOptionsMenu so this runs again.
        item.setEnabled(article != null);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.news_player_activity;
    }

    @Override
    protected PlayerFragment createPlayerFragment() {
        return new PlayerFragment();
    }

    /**
     * The cast requires the NewsItem to also be a VideoListItem; otherwise a ClassCastException is
     * thrown.
     */
    public static Intent createIntent(Context context, NewsItem item, String transImgUrl) {
        return createIntentFromFields(context,
                item.getId(),
                item.getTitle(),
                item.getType(),
                item.getViewCount(),
                transImgUrl,
                item.getImagePath(),
                DownloadController.liveUrlFor((VideoListItem)item),
                DownloadController.downloadUrlFor(item));
    }

    public static Intent createIntentFromFields(Context context, int id, String title, String type,
            int viewCount, String transImgUrl,
            String imagePath, String liveUrl, String downloadUrl) {
        // The extras written here are the keys read throughout this activity and PlayerItem.
        Intent intent = new Intent(context, NewsPlayerActivity.class);
        intent.putExtra("VideoId", id);
        intent.putExtra("Title", title);
        intent.putExtra("Type", type);
        intent.putExtra("ViewCount", viewCount);
        intent.putExtra("TransImgUrl", transImgUrl);
        intent.putExtra("ImagePath", imagePath);
        // Derived from the download URL: a non-blank URL sets it to true, a blank one to false.
        intent.putExtra("Downloadable", !AppUtils.isBlank(downloadUrl));
        intent.putExtra("LiveUrl", liveUrl);
        intent.putExtra("DownloadUrl", downloadUrl);
        return intent;

    }

    /**
     * Presents this screen's intent extras and download wrapper to the player as a video item.
     * Values are read from the extras on each call rather than stored.
     */
    private class PlayerItem implements VideoListItem, DownloadProgressable {
        /**
         * Reported only while no download wrapper exists; once one is set, getState reads the
         * wrapper instead.
         */
        int state;

        @Override
        public int getDownloadProgress() {
            if (downloadProgress == null) {
                return 0;
            }
            return downloadProgress.getDownloadProgress();
        }

        @Override
        public String getDownloadUrl() {
            return getStringExtraValue("DownloadUrl");
        }

        @Override
        public int getId() {
            return getIntExtraValue("VideoId");
        }

        @Override
        public String getImagePath() {
            return getStringExtraValue("ImagePath");
        }

        @Override
        public String getLiveUrl() {
            return getStringExtraValue("LiveUrl");
        }

        @Override
        public int getPlayProgress() {
            // Play progress comes from the base-class progressStore, keyed by id and content type.
            return progressStore.getMediaProgress(getId(), getType());
        }

        @Override
        public void setPlayProgress(int playProgress) {
            // not needed
        }

        @Override
        public String getShowTitle() {
            return getStringExtraValue("Title");
        }

        @Override
        public int getState() {
            if (downloadProgress != null) {
                return downloadProgress.getState();
            }
            return state;
        }

        @Override
        public String getType() {
            return ContentTypes.toContentType(getStringExtraValue("Type"));
        }
        @Override
        public int getVideoId() {
            return getId();
        }
        @Override
        public int getViewCount() {
            return getIntExtraValue("ViewCount");
        }
        @Override
        public boolean isDownloadable() {
            return getBooleanExtraValue("Downloadable") || getAssetId() <= 0;
        }
        @Override
        public void setDownloadProgress(int downloadProgress) {
            // Progress updates are dropped until showDownloadProgress has created a wrapper.
            if (NewsPlayerActivity.this.downloadProgress != null) {
                NewsPlayerActivity.this.downloadProgress.setDownloadProgress(downloadProgress);
            }
        }
        @Override
        public void setDownloadProgressBytes(int downloadProgress) {
            if (NewsPlayerActivity.this.downloadProgress != null) {
                NewsPlayerActivity.this.downloadProgress.setDownloadProgressBytes(downloadProgress);
            }
        }
        @Override
        public int getDownloadProgressBytes() {
            if (downloadProgress == null) {
                return 0;
            }

            return downloadProgress.getDownloadProgressBytes();
        }

        @Override
        public void setState(int state) {
            this.state = state;
        }
        @Override
        public int getAssetId() {
            return 0;
        }
        @Override
        public String getEpisodeTitle() {
            return null;
        }
        @Override
        public boolean isVideo() {
            return true;
        }
    }

    @Override
    public PlayerItem getVideoItem() {
        if (playerItem == null) {
            playerItem = new PlayerItem();
        }
        return playerItem;
    }

    @Override
    public AnalyticsLogger getPlaybackInfo() {
        return lanternHelper;
    }

    @Override
    public NewsPlayerActivity getActivity() {
        super.getActivity();
        return this;
    }

    @Override
    protected int getMenuResource() {
        return R.menu.share_menu;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public String getShowTitle() {
        return null;
    }

    void playLocalFile(int videoId, String contentType, String videoUri) {
        Timber.d("setupLocalVideoAndPlay(%s,%s,%s)", videoId, contentType, videoUri);
        loadVideoUrl("file://" + videoUri);
        recordView();
    }

    @Override
    public void showArticle(NewsArticle article) {
        this.article = article;
        invalidateOptionsMenu(); // refresh share menu item
        ArticleRenderer.loadArticle(webView, article);
        if (authorName != null) {
            authorName.setVisibility(View.VISIBLE);
            authorName.setText(article.getAuthor());
        }
        if (date != null) {
            date.setVisibility(View.VISIBLE);
            date.setText(article.getPublicationDate());
        }
        if (viewsCount != null && viewsIcon != null) {
            int vc = article.getViewCount();
            // Only a positive count replaces the header value; 0 leaves whatever onCreate or
            // showViewCount set.
            if (vc > 0) {
                viewsCount.setVisibility(View.VISIBLE);
                viewsIcon.setVisibility(View.VISIBLE);
                viewsCount.setText(UiUtils.formatInteger(vc));
            }
        }
    }

    @Override
    public void showDownloadProgress(Download download) {
        Timber.d("showDownloadProgress(%s)", download);
        // A null record is ignored, so an earlier wrapper stays in place.
        if (download != null) {
            // The fragment receives the same wrapper that PlayerItem reads for progress and state.
            downloadProgress = new DownloadWrapper(download);
            playerFragment.showDownloadProgress(downloadProgress);
        }
    }

    @Override
    public void showViewCount(int viewCount) {
        if (viewsCount != null) {
            viewsCount.setText(UiUtils.formatInteger(viewCount));
            // Fading in restores the icon and count that onCreate may have hidden when the extra
            // was missing.
            UiUtils.fadeView(true, viewsIcon);
            UiUtils.fadeView(true, viewsCount);
        }
    }

    /**
     * Installs a layout listener each time a page finishes loading. The listener uses lastBottom
     * to detect when the scroll view's bottom edge has settled.
     */
    class NewsWebViewClient extends WebViewClient {

        // enclosing activity, used by WebLayoutListener
        final NewsPlayerActivity outer = NewsPlayerActivity.this;

        // bottom of the scroll view seen in the previous layout pass
        int lastBottom = 0;

        @Override
        public void onPageFinished(WebView view, String url) {
            // Added once per finished page; each listener removes itself when a layout pass finds
            // the bottom edge unchanged.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new WebLayoutListener(this, view));
        }
    }

}
