/*
 * ButterKnife entry point for SearchTechnicianActivity: bind wraps the target, finder and source
 * in a new SearchTechnicianActivity_ViewBinding, which does the view lookups.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchTechnicianActivity_ViewBinder implements ViewBinder<SearchTechnicianActivity> {
  @Override public Unbinder bind(Finder finder, SearchTechnicianActivity target, Object source) {
    return new SearchTechnicianActivity_ViewBinding<>(target, finder, source);
  }
}
