/*
 * ButterKnife entry point that creates the LauncherActivity_ViewBinding which fills the activity's
 * bound view fields.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LauncherActivity_ViewBinder implements ViewBinder<LauncherActivity> {
  @Override public Unbinder bind(Finder finder, LauncherActivity target, Object source) {
    return new LauncherActivity_ViewBinding<>(target, finder, source);
  }
}
