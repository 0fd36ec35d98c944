package com.welneza.zhongyi.ui.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Returns a new TechnicianFragment_ViewBinding, which binds the target's views at once and is the
 * Unbinder used later to release them.
 */
public final class TechnicianFragment_ViewBinder implements ViewBinder<TechnicianFragment> {
  @Override
  public Unbinder bind(Finder finder, TechnicianFragment target, Object source) {
    return new TechnicianFragment_ViewBinding<>(target, finder, source);
  }
}
