/*
 * Lets ButterKnife bind MapActivity by returning a new MapActivity_ViewBinding, built from the
 * target, finder and source, as the Unbinder.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MapActivity_ViewBinder implements ViewBinder<MapActivity> {
  @Override public Unbinder bind(Finder finder, MapActivity target, Object source) {
    return new MapActivity_ViewBinding<>(target, finder, source);
  }
}
