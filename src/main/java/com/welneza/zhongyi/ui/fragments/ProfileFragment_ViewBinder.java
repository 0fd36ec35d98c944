/*
 * Binds a ProfileFragment by creating a ProfileFragment_ViewBinding for the target and source, and
 * returns it as the Unbinder.
 */
package com.welneza.zhongyi.ui.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProfileFragment_ViewBinder implements ViewBinder<ProfileFragment> {
  @Override public Unbinder bind(Finder finder, ProfileFragment target, Object source) {
    return new ProfileFragment_ViewBinding<>(target, finder, source);
  }
}
