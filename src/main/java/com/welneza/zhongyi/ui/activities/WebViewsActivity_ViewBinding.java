/*
 * Sets the webview and progress fields of WebViewsActivity from views found by id, and clears them
 * again on unbind.
 */
package com.welneza.zhongyi.ui.activities;

import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class WebViewsActivity_ViewBinding<T extends WebViewsActivity> implements Unbinder {
  protected T target;

  public WebViewsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.webview = finder.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    // The progress field comes from the view with id webview_progress, which must be a
    // ProgressBar.
    target.progress = finder.findRequiredViewAsType(source, R.id.webview_progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind after the target is cleared throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webview = null;
    target.progress = null;

    this.target = null;
  }
}
