/*
 * Creates the NewOrderFragment_ViewBinding that fills the fragment's bound view fields from the
 * source; the returned Unbinder clears them again.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewOrderFragment_ViewBinder implements ViewBinder<NewOrderFragment> {
  @Override public Unbinder bind(Finder finder, NewOrderFragment target, Object source) {
    return new NewOrderFragment_ViewBinding<>(target, finder, source);
  }
}
