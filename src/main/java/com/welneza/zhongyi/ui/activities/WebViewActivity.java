/*
 * Shows a web page: a news item's page (its title and url) or a titled link such as the charge
 * description or the About links. The progress bar follows the page load and hides when it is
 * done; links inside the page open in the same view.
 */
package com.welneza.zhongyi.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.News;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.widgets.TitleLayout;

public class WebViewActivity extends BaseActivity {

    /**
     * Intent extra keys that start writes and onCreate reads back; both sides must use the same
     * keys.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.webview_progress)
    ProgressBar progress;

    private String title;
    private String url;

    /**
     * Opens the news item's page under its title.
     */
    public static void start(Context ctx, News news) {
        start(ctx, news.title, news.url);
    }

    public static void start(Context ctx, String title, String url) {
        Intent intent = new Intent(ctx, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        // The extras are read before initialViews, which shows the title, and binding comes first
        // because initialViews configures the bound web view.
        title = getIntent().getStringExtra(EXTRA_TITLE);
        url = getIntent().getStringExtra(EXTRA_URL);
        initialViews();
        // The clients are attached before this load, so its first progress reaches the bar; an
        // absent or empty url loads nothing.
        if (url != null && url.length() > 0) {
            webview.loadUrl(url);
        }
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        // A missing title extra shows as an empty title rather than null.
        titleLayout.setTitle(title == null ? "" : title);

        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links clicked in the page loading in this view instead of
        // handing them to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 42 the bar shows 42 and stays visible; at 100 it hides, and a later load
                // reporting less shows it again.
                progress.setProgress(newProgress);
                progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }
}
