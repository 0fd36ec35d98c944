/*
 * Looks up the grid of entries when constructed and stores it in the activity's homeZhongyiGrid
 * field; unbind clears that field.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class ZhongyiMoreActivity_ViewBinding<T extends ZhongyiMoreActivity> implements Unbinder {
  protected T target;

  public ZhongyiMoreActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.homeZhongyiGrid = finder.findRequiredViewAsType(source, R.id.home_zhongyi_grid, "field 'homeZhongyiGrid'", GridView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Repeating unbind after the target is cleared throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.homeZhongyiGrid = null;

    this.target = null;
  }
}
