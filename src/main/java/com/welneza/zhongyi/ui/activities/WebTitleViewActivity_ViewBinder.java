/*
 * Creates the WebTitleViewActivity view binding for the given target and source and returns it as
 * the Unbinder.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebTitleViewActivity_ViewBinder implements ViewBinder<WebTitleViewActivity> {
  @Override
  public Unbinder bind(Finder finder, WebTitleViewActivity target, Object source) {
    return new WebTitleViewActivity_ViewBinding<>(target, finder, source);
  }
}
