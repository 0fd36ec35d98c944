/*
 * Butter Knife's ViewBinder for ServiceConfirmActivity: bind builds a
 * ServiceConfirmActivity_ViewBinding, which fills the activity's views at once, and returns it for
 * later unbinding.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ServiceConfirmActivity_ViewBinder implements ViewBinder<ServiceConfirmActivity> {
  @Override
  public Unbinder bind(Finder finder, ServiceConfirmActivity target, Object source) {
    return new ServiceConfirmActivity_ViewBinding<>(target, finder, source);
  }
}
