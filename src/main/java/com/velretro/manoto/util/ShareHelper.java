package com.velretro.manoto.util;

import android.app.Activity;
import android.content.Intent;

import com.velretro.manoto.R;
import com.velretro.manoto.data.local.ImageLoader;
import com.velretro.manoto.data.model.NewsArticle;
import com.velretro.manoto.exception.LocalisedException;

import timber.log.Timber;

/**
 * Hands a link to the system share chooser and reports the link that was shared through the
 * callback.
 */
public class ShareHelper {

    private final ImageLoader imageLoader;

    public ShareHelper(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Shares the article's short link with its title; an article without a link reports an error.
     */
    public void share(Activity activity, NewsArticle article, Callback<String> callback) {
        // A null article is treated like one without a link, so it reports the error instead of
        // throwing.
        String url = article == null ? null : article.getShortURL();
        if (AppUtils.isBlank(url)) {
            callback.onError(new LocalisedException(R.string.share_error, null));
            return;
        }
        try {
            // The article cannot be null here, because a null article leaves url null and returns
            // above.
            startShare(activity, article.getNewsTitle(), url);
            // Success means the chooser was started, not that the user shared anything.
            callback.onSuccess(url);
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    /**
     * Shares a stream link; the caller logs the share itself.
     */
    public void shareLink(Activity activity, String url) {
        // A failure to start the chooser is only logged; the caller gets no signal.
        try {
            startShare(activity, null, url);
        } catch (Exception e) {
            Timber.w(e, "Couldn't share %s", url);
        }
    }

    private void startShare(Activity activity, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        // With a title, the text is the title, a newline, then the link; without one it is the
        // link alone.
        intent.putExtra(Intent.EXTRA_TEXT, title == null ? url : title + "\n" + url);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_choose)));
    }

    public interface Callback<T> {
        void onSuccess(T result);

        void onError(Exception e);
    }
}
