/*
 * Butter Knife's ViewBinder for ServiceDisplayActivity: bind creates a
 * ServiceDisplayActivity_ViewBinding, filling the views immediately, and returns it as the
 * Unbinder.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ServiceDisplayActivity_ViewBinder implements ViewBinder<ServiceDisplayActivity> {
  @Override
  public Unbinder bind(Finder finder, ServiceDisplayActivity target, Object source) {
    return new ServiceDisplayActivity_ViewBinding<>(target, finder, source);
  }
}
