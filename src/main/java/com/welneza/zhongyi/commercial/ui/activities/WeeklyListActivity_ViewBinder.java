/*
 * Butter Knife entry point for WeeklyListActivity: bind passes the target, finder and source to a
 * new WeeklyListActivity_ViewBinding and returns it as the Unbinder.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class WeeklyListActivity_ViewBinder implements ViewBinder<WeeklyListActivity> {
  @Override
  public Unbinder bind(Finder finder, WeeklyListActivity target, Object source) {
    return new WeeklyListActivity_ViewBinding<>(target, finder, source);
  }
}
