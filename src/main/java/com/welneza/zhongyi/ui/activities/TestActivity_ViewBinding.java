/*
 * Looks up the two price widgets in the source view and stores them on the activity, then clears
 * both fields on unbind so the activity stops holding them.
 */
package com.welneza.zhongyi.ui.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.PriceView;
import com.welneza.zhongyi.widgets.PriceView2;

public class TestActivity_ViewBinding<T extends TestActivity> implements Unbinder {
  protected T target;

  public TestActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.p1 = finder.findRequiredViewAsType(source, R.id.p1, "field 'p1'", PriceView.class);
    target.p2 = finder.findRequiredViewAsType(source, R.id.p2, "field 'p2'", PriceView2.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, since the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.p1 = null;
    target.p2 = null;

    this.target = null;
  }
}
