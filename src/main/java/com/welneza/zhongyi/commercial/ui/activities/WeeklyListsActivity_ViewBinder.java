/*
 * ButterKnife entry point: bind wraps the activity, finder and source in a new
 * WeeklyListsActivity_ViewBinding, which fills the annotated fields.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WeeklyListsActivity_ViewBinder implements ViewBinder<WeeklyListsActivity> {
  @Override
  public Unbinder bind(Finder finder, WeeklyListsActivity target, Object source) {
    return new WeeklyListsActivity_ViewBinding<>(target, finder, source);
  }
}
