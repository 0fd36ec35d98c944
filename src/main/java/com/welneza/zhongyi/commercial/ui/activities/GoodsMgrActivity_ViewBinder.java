/*
 * Creates the GoodsMgrActivity_ViewBinding that fills GoodsMgrActivity's bound view fields from
 * source, and returns it as the Unbinder.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsMgrActivity_ViewBinder implements ViewBinder<GoodsMgrActivity> {
  @Override
  public Unbinder bind(Finder finder, GoodsMgrActivity target, Object source) {
    return new GoodsMgrActivity_ViewBinding<>(target, finder, source);
  }
}
