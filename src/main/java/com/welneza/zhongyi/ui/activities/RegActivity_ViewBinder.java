/*
 * ButterKnife hook that binds a RegActivity's views by creating a RegActivity_ViewBinding for the
 * given target and source.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegActivity_ViewBinder implements ViewBinder<RegActivity> {
  @Override public Unbinder bind(Finder finder, RegActivity target, Object source) {
    return new RegActivity_ViewBinding<>(target, finder, source);
  }
}
