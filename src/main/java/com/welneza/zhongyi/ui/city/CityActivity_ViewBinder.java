/*
 * Butter Knife's ViewBinder entry point for CityActivity, creating a CityActivity_ViewBinding that
 * performs the binding.
 */
package com.welneza.zhongyi.ui.city;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CityActivity_ViewBinder implements ViewBinder<CityActivity> {
  @Override public Unbinder bind(Finder finder, CityActivity target, Object source) {
    return new CityActivity_ViewBinding<>(target, finder, source);
  }
}
