/*
 * ButterKnife's entry point for CommentActivity: bind returns a CommentActivity_ViewBinding, which
 * assigns the annotated views when it is constructed.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentActivity_ViewBinder implements ViewBinder<CommentActivity> {
  @Override public Unbinder bind(Finder finder, CommentActivity target, Object source) {
    return new CommentActivity_ViewBinding<>(target, finder, source);
  }
}
