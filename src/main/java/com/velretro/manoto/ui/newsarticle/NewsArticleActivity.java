/*
 * Shows one news article, opened with the intent extras built by newIntent. onCreate fills in the
 * title and colours from the extras, postpones the shared-element transition on the image frame,
 * starts a Glide load of the transition image and asks the presenter for the full article. The
 * presenter answers through showArticle, showVideo or showError. startSharedTransition, fired by
 * ImageLoadListener, resumes the transition and, one second later, either launches the player for
 * a video (closing this screen) or loads the full article image. playerIntent and
 * transitionDelayPassed let showVideo and that delayed step meet in either order.
 */
package com.velretro.manoto.ui.newsarticle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.velretro.manoto.R;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.data.local.ImageLoader;
import com.velretro.manoto.data.model.NewsArticle;
import com.velretro.manoto.ui.base.BaseActivity;
import com.velretro.manoto.ui.player.NewsPlayerActivity;
import com.velretro.manoto.ui.widget.AspectRatioImageView;
import com.velretro.manoto.util.ShareHelper;
import com.velretro.manoto.util.ArticleRenderer;
import com.velretro.manoto.util.DialogUtils;
import com.velretro.manoto.util.IntentFormatter;
import com.velretro.manoto.util.UiUtils;

public class NewsArticleActivity extends BaseActivity implements NewsArticleView {

    @BindView(R.id.title) TextView title;
    @BindView(R.id.videoImg) AspectRatioImageView videoImg;
    @BindView(R.id.videoFrame) ViewGroup videoFrame;
    @BindView(R.id.authorName) TextView authorName;
    @BindView(R.id.date) TextView date;
    @BindView(R.id.viewsIcon) ImageView viewsIcon;
    @BindView(R.id.viewsCount) TextView viewsCount;
    @BindView(R.id.webView) WebView webView;
    @BindView(R.id.infoPanel) ViewGroup infoPanel;

    NewsArticlePresenter presenter;
    ImageLoader imageLoader;
    ShareHelper shareManager;
    /**
     * Set by showVideo; a non-null value means the article is a video and the player should start
     * once the transition delay has passed.
     */
    Intent playerIntent;
    /**
     * Set to true inside the delayed step of startSharedTransition; showVideo reads it to start
     * the player at once when the article arrives after the delay.
     */
    private boolean transitionDelayPassed;

    /**
     * Null until showArticle runs; it gates the share menu item and is the article handed to the
     * share helper.
     */
    private NewsArticle article;

    /**
     * These keys are read back through getIntExtraValue and getStringExtraValue here and in
     * ShareCallback, so renaming one means renaming every read. "TransImgUrl" is the image loaded
     * during the transition, "ImagePath" the one loaded afterwards and given to the cast manager.
     */
    public static Intent newIntent(Context context, int id, int categoryId, String title, String categoryName,
                                   String imageUrl, String imagePath) {
        final Intent intent = new Intent(context, NewsArticleActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("Category", categoryId);
        intent.putExtra("Title", title);
        intent.putExtra("CategoryTitle", categoryName);
        intent.putExtra("TransImgUrl", imageUrl);
        intent.putExtra("ImagePath", imagePath);
        return intent;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.news_article;
    }

    @Override
    protected int getMenuResource() {
        return R.menu.share_menu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        timber.log.Timber.d("NewsArticleActivity created: %s", IntentFormatter.format(getIntent()));
        super.onCreate(savedInstanceState);
        // Injection must come before attachView and loadArticle below, because presenter,
        // imageLoader and shareManager stay null until it runs.
        getAppComponent().inject(this);
        // Fills the @BindView fields; every view touched later in onCreate depends on this.
        ButterKnife.bind(this);
        setTitle(getStringExtraValue("CategoryTitle"));
        lanternHelper.logViewNewsArticle(getIntExtraValue("ID"),
                getStringExtraValue("Title"),
                getIntExtraValue("Category"),
                getStringExtraValue("CategoryTitle"));
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        UiUtils.setTransitionName(videoFrame, getString(R.string.shared_elem_ep_frame));
        // The enter transition stays paused until startSharedTransition calls
        // startPostponedTransition, which happens when the image request below succeeds or fails.
        postponeTransition();
        title.setText(getStringExtraValue("Title"));
        // Colored things
        final int primaryColor = getPrimaryColour();
        infoPanel.setBackgroundColor(primaryColor);
        setToolbarColour(primaryColor);
        // Hide things initially - we load their content later
        viewsCount.setVisibility(View.INVISIBLE);
        viewsIcon.setVisibility(View.INVISIBLE);
        authorName.setVisibility(View.INVISIBLE);
        date.setVisibility(View.INVISIBLE);
        // Load things
        presenter.attachView(this);
        // Loads the transition image without a cross-fade or transformation; the listener starts
        // the transition when this load ends either way.
        DrawableTypeRequest<String> request = Glide.with(this).load(getStringExtraValue("TransImgUrl"));
        request.dontAnimate();
        request.dontTransform();
        request.listener(new ImageLoadListener(this));
        request.into(videoImg);
        presenter.loadArticle(getIntExtraValue("ID"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's detachView also unsubscribes the pending article load, so its results
        // are not delivered to this destroyed activity.
        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.menu_share) {
            shareArticle();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem shareItem = menu.findItem(R.id.menu_share);
        // Sharing stays disabled until showArticle stores the article; its invalidateOptionsMenu
        // call makes this check run again.
        shareItem.setEnabled(article != null);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        castManager.setImageMedia(getStringExtraValue("Title"), getStringExtraValue("ImagePath"));
    }

    /**
     * Starts the share flow; ShareCallback dismisses the progress shown here on either outcome.
     */
    protected void shareArticle() {
        showProgressResource(R.string.loading);
        shareManager.share(this, article, new ShareCallback(this));
    }

    @Override
    public void showVideo(NewsArticle article) {
        // Builds the intent; it is started once the shared transition has had its delay, or here
        // when that delay has already passed.
        playerIntent = NewsPlayerActivity.createIntentFromFields(getActivity(), article.getId(), article.getNewsTitle(),
                "NewsVideo", article.getViewCount(), videoImg.getImageUrl(), article.getImagePath(),
                DownloadController.liveUrlFor(article), DownloadController.downloadUrlFor(article));
        // If the delay has not passed yet, the delayed step in startSharedTransition starts
        // playerIntent instead; finish closes this screen so back does not return to it.
        if (transitionDelayPassed) {
            startActivity(playerIntent);
            finish();
        }
    }

    @Override
    public void showArticle(NewsArticle article) {
        ArticleRenderer.loadArticle(webView, article);
        // If we have the info load the other stuff
        authorName.setVisibility(View.VISIBLE);
        authorName.setText(article.getAuthor());
        date.setVisibility(View.VISIBLE);
        date.setText(article.getPublicationDate());
        int count = article.getViewCount();
        // A count of 0 leaves the views icon and count hidden, as onCreate set them.
        if (count > 0) {
            viewsCount.setVisibility(View.VISIBLE);
            viewsIcon.setVisibility(View.VISIBLE);
            viewsCount.setText(UiUtils.formatInteger(count));
        }
        // Stored after the views are filled, then the menu is rebuilt so onPrepareOptionsMenu
        // enables sharing.
        this.article = article;
        // We have a menu now!
        invalidateOptionsMenu();
    }

    @Override
    public void showError() {
        DialogUtils.createMessageDialog(this, getString(R.string.na_error_loading)).show();
    }

    final void startSharedTransition() {
        // The Glide callback can arrive after the activity is gone, so both this call and the
        // delayed runnable check isDestroyed before touching the window.
        if (isDestroyed()) {
            timber.log.Timber.w("No point in starting a transition for a destroyed activity (1)");
            return;
        }
        startPostponedTransition();
        // Give the shared element transition time to run before moving on
        videoImg.postDelayed(() -> {
            if (isDestroyed()) {
                timber.log.Timber.w("No point in starting a transition for a destroyed activity (2)");
                return;
            }
            transitionDelayPassed = true;
            if (playerIntent != null) {
                startActivity(playerIntent);
                finish();
            } else {
                // Not a video: load the article image
                imageLoader.loadImage(getStringExtraValue("ImagePath"), getStringExtraValue("TransImgUrl"), videoImg, null);
            }
        }, 1000);
    }
}
