/*
 * ButterKnife binder that builds an EaseChatFragment_ViewBinding for the target fragment, which
 * does the actual view lookup.
 */
package com.welneza.zhongyi.im.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EaseChatFragment_ViewBinder implements ViewBinder<EaseChatFragment> {
  @Override public Unbinder bind(Finder finder, EaseChatFragment target, Object source) {
    return new EaseChatFragment_ViewBinding<>(target, finder, source);
  }
}
