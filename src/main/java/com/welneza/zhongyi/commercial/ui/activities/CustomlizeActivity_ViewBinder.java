/*
 * Creates the CustomlizeActivity_ViewBinding that fills a CustomlizeActivity's view fields from
 * the given source, returning it as the Unbinder that later clears them.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CustomlizeActivity_ViewBinder implements ViewBinder<CustomlizeActivity> {
  @Override public Unbinder bind(Finder finder, CustomlizeActivity target, Object source) {
    return new CustomlizeActivity_ViewBinding<>(target, finder, source);
  }
}
