/*
 * Creates a SearchServiceActivity_ViewBinding for the given target and source, returning it as the
 * Unbinder that later clears the view fields.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchServiceActivity_ViewBinder implements ViewBinder<SearchServiceActivity> {
    @Override
    public Unbinder bind(Finder finder, SearchServiceActivity target, Object source) {
        return new SearchServiceActivity_ViewBinding<>(target, finder, source);
    }
}
