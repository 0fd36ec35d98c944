/*
 * Creates a MapNavActivity_ViewBinding that fills the activity's view fields from the given source
 * through the finder.
 */
package com.welneza.zhongyi.ui.map;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MapNavActivity_ViewBinder implements ViewBinder<MapNavActivity> {
  @Override public Unbinder bind(Finder finder, MapNavActivity target, Object source) {
    return new MapNavActivity_ViewBinding<>(target, finder, source);
  }
}
