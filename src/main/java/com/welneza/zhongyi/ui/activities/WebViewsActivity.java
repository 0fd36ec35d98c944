/*
 * Shows the registration policy that RegActivity links to. The page is shipped in the app's
 * assets; the progress bar follows the page load and hides when it is done.
 */
package com.welneza.zhongyi.ui.activities;

import android.app.Activity;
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
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.widgets.TitleLayout;

public class WebViewsActivity extends BaseActivity {

    /**
     * Fixed page address; no intent extra is read, so every launch shows this same page.
     */
    private static final String POLICY_URL = "file:///android_asset/reg_policy.html";

    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.webview_progress)
    ProgressBar progress;

    /**
     * Needs only the calling activity, since the screen takes no title or url.
     */
    public static void start(Activity act) {
        Intent intent = new Intent(act, WebViewsActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviews);
        ButterKnife.bind(this);
        // initialViews runs after binding, because it configures the bound web view, and before
        // loadUrl, so the progress callback is attached when the load begins.
        initialViews();
        webview.loadUrl(POLICY_URL);
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        // The title is fixed text rather than taken from the intent.
        titleLayout.setTitle("用户协议");

        // JavaScript is not enabled here, unlike WebViewActivity; the plain WebViewClient keeps
        // clicked links inside this view.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides once progress reaches 100 and shows again for any value below.
                progress.setProgress(newProgress);
                progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }
}
