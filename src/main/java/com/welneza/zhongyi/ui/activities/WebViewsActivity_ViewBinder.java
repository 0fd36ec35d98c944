/*
 * Hands WebViewsActivity and its source to a new view binding and returns that binding as the
 * Unbinder.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebViewsActivity_ViewBinder implements ViewBinder<WebViewsActivity> {
  @Override
  public Unbinder bind(Finder finder, WebViewsActivity target, Object source) {
    return new WebViewsActivity_ViewBinding<>(target, finder, source);
  }
}
