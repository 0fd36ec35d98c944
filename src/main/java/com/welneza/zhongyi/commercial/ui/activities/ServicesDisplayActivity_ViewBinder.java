/*
 * Butter Knife's ViewBinder for ServicesDisplayActivity: bind constructs
 * ServicesDisplayActivity_ViewBinding, which assigns the views, and returns it to be unbound
 * later.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ServicesDisplayActivity_ViewBinder implements ViewBinder<ServicesDisplayActivity> {
  @Override
  public Unbinder bind(Finder finder, ServicesDisplayActivity target, Object source) {
    return new ServicesDisplayActivity_ViewBinding<>(target, finder, source);
  }
}
