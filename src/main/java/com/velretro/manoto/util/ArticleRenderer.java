/*
 * Turns a news article into a full HTML page and shows it in a WebView. The main points and the
 * body, minus any leading empty paragraph, are wrapped in two divs. That fragment replaces
 * {CONTENT} in the asset template and is loaded with JavaScript enabled.
 */
package com.velretro.manoto.util;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.velretro.manoto.data.model.NewsArticle;

import timber.log.Timber;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ArticleRenderer {

    public static void loadArticle(final WebView newsDetailWebView, final NewsArticle newsArticle) {
        String rawHtml = buildArticleBody(newsArticle);
        // The WebView's context is needed to read the template from the assets.
        rawHtml = buildArticleHtml(newsDetailWebView.getContext(), rawHtml);

        loadHtml(rawHtml, newsDetailWebView);
    }

    /**
     * If the template cannot be read, the bare fragment is returned and shown without the page
     * wrapper.
     */
    public static String buildArticleHtml(Context context, String articleHtml) {
        try {
            String template = readAssetText(context, "template.html");
            articleHtml = template.replace("{CONTENT}", articleHtml);
        } catch (Exception e) {
            Timber.w(e, e.getMessage());
        }
        return articleHtml;
    }

    public static void loadHtml(String html, final WebView newsDetailWebView) {
        newsDetailWebView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The asset base URL lets relative references in the template resolve against the
            // app's assets.
            newsDetailWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html; charset=utf-8", "utf-8", null);
        } else {
            // This older call has no base URL, so relative asset references are not resolved.
            newsDetailWebView.loadData(html, "text/html; charset=utf-8", "UTF-8");
        }
    }

    private static String buildArticleBody(NewsArticle newsArticle) {
        return buildArticleContent(newsArticle.getMainPointsHtml(), newsArticle.getNewsBody());
    }

    private static String buildArticleContent(String mainPointsHtml, String contentHtml) {
        String articleHtml = "";
        articleHtml += "<div class=\"NewsMainPoints\">\n";
        articleHtml += mainPointsHtml;
        articleHtml += "\n</div>\n";
        articleHtml += "<div class=\"NewsMainContent\">\n";
        articleHtml += stripLeadingSpacer(contentHtml);
        articleHtml += "\n</div>\n";
        return articleHtml;
    }

    public static String stripLeadingSpacer(String contentHtml) {
        // Only a spacer at the very start counts. 13 is the length of "<p>&nbsp;</p>", so
        // everything after its first occurrence is kept.
        if (contentHtml.trim().startsWith("<p>&nbsp;</p>")) {
            contentHtml = contentHtml.substring(contentHtml.indexOf("<p>&nbsp;</p>") + 13);
        }
        return contentHtml;
    }

    public static String readAssetText(Context context, String assetName) throws IOException {
        StringBuilder htmlLines = new StringBuilder();
        InputStream is = context.getAssets().open(assetName);
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(is, "UTF-8"));
        String str;
        while ((str = reader.readLine()) != null) {
            // Lines are re-joined with "\n", so the result always ends with a newline and any
            // "\r\n" endings become "\n".
            htmlLines.append(str).append("\n");
        }
        reader.close();
        return htmlLines.toString();
    }
}
