/*
 * Butter Knife hook for DetailsActivity: bind returns a new DetailsActivity_ViewBinding, which
 * fills the activity's view fields as it is built.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class DetailsActivity_ViewBinder implements ViewBinder<DetailsActivity> {
  @Override public Unbinder bind(Finder finder, DetailsActivity target, Object source) {
    return new DetailsActivity_ViewBinding<>(target, finder, source);
  }
}
