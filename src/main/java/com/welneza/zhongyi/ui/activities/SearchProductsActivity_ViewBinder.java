/*
 * Creates the view binding for SearchProductsActivity when ButterKnife.bind is called on it, in
 * onCreate, before any view field is used.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchProductsActivity_ViewBinder implements ViewBinder<com.welneza.zhongyi.ui.activities.SearchProductsActivity> {
  @Override public Unbinder bind(Finder finder, com.welneza.zhongyi.ui.activities.SearchProductsActivity target, Object source) {
    return new com.welneza.zhongyi.ui.activities.SearchProductsActivity_ViewBinding<>(target, finder, source);
  }
}
