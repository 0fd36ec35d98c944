/*
 * Lets ButterKnife bind a ScheduleMgrFragment: bind only creates a
 * ScheduleMgrFragment_ViewBinding, which does the view lookup and is returned as the Unbinder.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ScheduleMgrFragment_ViewBinder implements ViewBinder<ScheduleMgrFragment> {
  @Override public Unbinder bind(Finder finder, ScheduleMgrFragment target, Object source) {
    return new ScheduleMgrFragment_ViewBinding<>(target, finder, source);
  }
}
