/*
 * Fills the fragment's scheduleGrid from the inflated view by id and clears it on unbind. Since
 * target is nulled by the first unbind, a second unbind throws IllegalStateException.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.UnScrollGridView;

public class ScheduleMgrFragment_ViewBinding<T extends ScheduleMgrFragment> implements Unbinder {
  protected T target;

  public ScheduleMgrFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is not an UnScrollGridView.
    target.scheduleGrid = finder.findRequiredViewAsType(source, R.id.schedule_grid, "field 'scheduleGrid'", UnScrollGridView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scheduleGrid = null;

    this.target = null;
  }
}
