/*
 * Gives ButterKnife a way to bind a SearchServicesActivity, by returning a new binding object that
 * fills its view fields from source.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchServicesActivity_ViewBinder implements ViewBinder<SearchServicesActivity> {
  @Override
  public Unbinder bind(Finder finder, SearchServicesActivity target, Object source) {
    return new SearchServicesActivity_ViewBinding<>(target, finder, source);
  }
}
