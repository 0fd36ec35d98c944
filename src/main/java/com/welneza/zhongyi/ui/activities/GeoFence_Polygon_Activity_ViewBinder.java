/*
 * Gives ButterKnife a binder for GeoFence_Polygon_Activity by creating a
 * GeoFence_Polygon_Activity_ViewBinding, which doubles as the returned Unbinder.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GeoFence_Polygon_Activity_ViewBinder implements ViewBinder<GeoFence_Polygon_Activity> {
  @Override
  public Unbinder bind(Finder finder, GeoFence_Polygon_Activity target, Object source) {
    return new GeoFence_Polygon_Activity_ViewBinding<>(target, finder, source);
  }
}
