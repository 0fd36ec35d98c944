package com.welneza.zhongyi.commercial.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binding for GoodDetailFragment, which binds no views: it only holds the target until unbind.
 */
public class GoodDetailFragment_ViewBinding<T extends GoodDetailFragment> implements Unbinder {
  protected T target;

  public GoodDetailFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}
