/*
 * Butter Knife entry point for GoodDisplayActivity: bind builds a GoodDisplayActivity_ViewBinding,
 * which fills the activity's bound view fields.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodDisplayActivity_ViewBinder implements ViewBinder<GoodDisplayActivity> {
  @Override public Unbinder bind(Finder finder, GoodDisplayActivity target, Object source) {
    return new GoodDisplayActivity_ViewBinding<>(target, finder, source);
  }
}
