/*
 * bind just creates a TourListActivity_ViewBinding, which looks up TourListActivity's views and
 * assigns them to its fields.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TourListActivity_ViewBinder implements ViewBinder<TourListActivity> {
  @Override public Unbinder bind(Finder finder, TourListActivity target, Object source) {
    return new TourListActivity_ViewBinding<>(target, finder, source);
  }
}
