/*
 * Hands ButterKnife a TourDetailActivity_ViewBinding that assigns the activity's bound views from
 * the given finder and source.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TourDetailActivity_ViewBinder implements ViewBinder<TourDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, TourDetailActivity target, Object source) {
    return new TourDetailActivity_ViewBinding<>(target, finder, source);
  }
}
