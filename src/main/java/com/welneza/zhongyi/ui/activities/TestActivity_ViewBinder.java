/*
 * ButterKnife entry point for TestActivity: bind wraps the target, finder and source in a new
 * TestActivity_ViewBinding.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TestActivity_ViewBinder implements ViewBinder<TestActivity> {
  @Override public Unbinder bind(Finder finder, TestActivity target, Object source) {
    return new TestActivity_ViewBinding<>(target, finder, source);
  }
}
