/*
 * Butter Knife entry point for MsgFragment. bind wraps the target and source in a new
 * MsgFragment_ViewBinding, which does the lookups and is returned as the Unbinder.
 */
package com.welneza.zhongyi.ui.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MsgFragment_ViewBinder implements ViewBinder<MsgFragment> {
  @Override public Unbinder bind(Finder finder, MsgFragment target, Object source) {
    return new MsgFragment_ViewBinding<>(target, finder, source);
  }
}
