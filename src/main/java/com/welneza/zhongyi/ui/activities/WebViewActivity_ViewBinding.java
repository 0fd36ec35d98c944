/*
 * Attaches the WebView and progress bar of WebViewActivity from the source by id and type; unbind
 * nulls them and the target.
 */
package com.welneza.zhongyi.ui.activities;

import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  public WebViewActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Both lookups are required, so a layout without these ids fails during binding.
    target.webview = finder.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.progress = finder.findRequiredViewAsType(source, R.id.webview_progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Repeated unbind calls throw once target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webview = null;
    target.progress = null;

    this.target = null;
  }
}
