/*
 * Shows a static no-connection page. The activity reads the no_conn.htm asset as text and hands it
 * to ArticleRenderer to draw in the web view, and the back button closes the activity.
 */
package com.velretro.manoto.ui.general;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseActivity;
import com.velretro.manoto.util.ArticleRenderer;

public class NoConnActivity extends BaseActivity {

    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.webView)
    WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        backButton.setOnClickListener(v -> {
            finish();
        });

        // Any exception from reading or rendering the page is only logged, so the activity stays
        // open without the page.
        try {
            String noConnString = ArticleRenderer.readAssetText(this, "no_conn.htm");
            ArticleRenderer.loadHtml(noConnString, webView);
        } catch (Exception e) {
            timber.log.Timber.w(e, e.getMessage());
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.no_conn;
    }
}
