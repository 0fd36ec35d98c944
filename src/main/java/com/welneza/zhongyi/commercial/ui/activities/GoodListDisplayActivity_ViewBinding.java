/*
 * Looks up the goods list in the layout when constructed and stores it in the activity's goodsList
 * field; unbind clears that field and drops the target.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class GoodListDisplayActivity_ViewBinding<T extends GoodListDisplayActivity> implements Unbinder {
  protected T target;

  public GoodListDisplayActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.goodsList = finder.findRequiredViewAsType(source, R.id.goods_list, "field 'goodsList'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodsList = null;

    this.target = null;
  }
}
