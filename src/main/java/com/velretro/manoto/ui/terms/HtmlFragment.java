/*
 * Shows an HTML page in a WebView that is built in code and added to the inflated layout. A remote
 * address is loaded when one is given, and otherwise an asset file is loaded. Both values travel
 * as fragment arguments: newInstance sets them and onCreateView reads them. UrlWebViewClient reads
 * the arguments again, along with the urlHandler field, to route link taps and to retry from the
 * asset. If the WebView cannot render text it has already read, the raw HTML is shown as styled
 * text in a scrolling TextView instead.
 */
package com.velretro.manoto.ui.terms;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseFragment;
import com.velretro.manoto.util.AnalyticsLogger;
import com.velretro.manoto.util.ArticleRenderer;
import com.velretro.manoto.util.IntentFormatter;

public class HtmlFragment extends BaseFragment {
    @BindView(R.id.webTextView) TextView webTextView;
    @BindView(R.id.textWebScroller) ScrollView textWebScroller;
    WebView webView;

    /**
     * Decides what happens when a link in the page is tapped, and its return value goes straight
     * back to the WebView as the override decision.
     */
    interface UrlHandler {
        boolean handleUrl(String url);
    }

    /**
     * UrlWebViewClient reads this on every link, and when it is null the WebView's default link
     * handling applies.
     */
    UrlHandler urlHandler;

    protected int getLayoutId() {
        return R.layout.html_frag;
    }

    /**
     * Either argument may be null, and in loadContent a non-null htmlUrl always wins over
     * localHtmlFile.
     */
    public static HtmlFragment newInstance(String htmlUrl, String localHtmlFile) {
        HtmlFragment fragment = new HtmlFragment();
        Bundle arguments = new Bundle();
        arguments.putString("Url", htmlUrl);
        arguments.putString("LocalFile", localHtmlFile);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setUrlHandler(UrlHandler urlHandler) {
        this.urlHandler = urlHandler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        timber.log.Timber.d("Creating htmlFragment: %s", IntentFormatter.format(getArguments()));
        // The root must be a ViewGroup because the WebView is appended to it as an extra child.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, viewGroup);
        try {
            // The text fallback starts hidden, and only showTextFallback reveals it.
            textWebScroller.setVisibility(View.GONE);
            webView = createWebView(viewGroup);
            String url = getArguments().getString("Url");
            String localFile = getArguments().getString("LocalFile");
            // Any failure here, including "Terms not found", ends as a log line and a toast
            // showing the exception message, and the view is still returned.
            loadContent(url, localFile);
        } catch (Exception e) {
            timber.log.Timber.e(e, "Error showing html");
            getBaseActivity().showToast("Error: " + e.getMessage());
        }
        return viewGroup;
    }

    private WebView createWebView(ViewGroup viewGroup) throws Exception {
        // Uses the hosting activity as context, and the client holds this fragment so that link
        // taps and load errors call back into it.
        WebView webView = new WebView(getBaseActivity());
        webView.setWebViewClient(new UrlWebViewClient(this));
        viewGroup.addView(webView);
        return webView;
    }

    /**
     * Package-visible so that UrlWebViewClient can reload from the asset after a host lookup
     * error. text stays null unless the asset was read, which lets the catch tell two cases apart.
     * A failed remote or asset read is rethrown as "Terms not found". A failed render of text
     * already in hand is shown as plain text instead.
     */
    final void loadContent(String url, String localFile) throws Exception {
        String text = null;
        try {
            if (url != null) {
                webView.loadUrl(url);
            } else {
                text = ArticleRenderer.readAssetText(getBaseActivity(), localFile);
                ArticleRenderer.loadHtml(text, webView);
            }
        } catch (Exception e) {
            timber.log.Timber.w(e, "Error creating webView");
            AnalyticsLogger.logExceptionWithMessage("WebView failed - using textView...", e);
            if (text == null) {
                throw new Exception("Terms not found");
            }
            showTextFallback(text);
        }
    }

    private void showTextFallback(String text) {
        textWebScroller.setVisibility(View.VISIBLE);
        // Html.fromHtml turns tags into spans, so for example "<b>Terms</b>" shows as bold "Terms"
        // without the markup.
        webTextView.setText(Html.fromHtml(text));
    }
}
