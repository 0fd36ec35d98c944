/*
 * Builds a MyCommentsActivity_ViewBinding for the target from the given source and returns it as
 * the Unbinder for those views.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyCommentsActivity_ViewBinder implements ViewBinder<MyCommentsActivity> {
  @Override public Unbinder bind(Finder finder, MyCommentsActivity target, Object source) {
    return new MyCommentsActivity_ViewBinding<>(target, finder, source);
  }
}
