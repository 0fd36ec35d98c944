/*
 * Butter Knife hook for DisplayImageActivity: bind hands back a DisplayImageActivity_ViewBinding,
 * which sets the pager and count fields while it is being built.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class DisplayImageActivity_ViewBinder implements ViewBinder<DisplayImageActivity> {
  @Override public Unbinder bind(Finder finder, DisplayImageActivity target, Object source) {
    return new DisplayImageActivity_ViewBinding<>(target, finder, source);
  }
}
