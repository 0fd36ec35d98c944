/*
 * Finds the WebView and the progress bar of WebTitleViewActivity by id and type; unbind later
 * nulls both fields and the target.
 */
package com.welneza.zhongyi.ui.activities;

import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class WebTitleViewActivity_ViewBinding<T extends WebTitleViewActivity> implements Unbinder {
  protected T target;

  public WebTitleViewActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.webview = finder.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    // The field progress is filled from the view with id webview_progress, which must be a
    // ProgressBar.
    target.progress = finder.findRequiredViewAsType(source, R.id.webview_progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webview = null;
    target.progress = null;

    this.target = null;
  }
}
