/*
 * Connects the activity's @BindView fields to its layout views and later clears them. The
 * constructor finds each view by id through Finder and casts it to the field's type, and unbind
 * sets every field back to null so the views are no longer referenced.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.UnScrollGridView;

public class ShopEditActivity_ViewBinding<T extends ShopEditActivity> implements Unbinder {
  protected T target;

  public ShopEditActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so binding
    // fails at once instead of leaving a null field.
    target.name = finder.findRequiredViewAsType(source, R.id.shop_add_name, "field 'name'", EditText.class);
    target.district = finder.findRequiredViewAsType(source, R.id.shop_add_district, "field 'district'", TextView.class);
    target.address = finder.findRequiredViewAsType(source, R.id.shop_add_address, "field 'address'", EditText.class);
    target.pickLocation = finder.findRequiredViewAsType(source, R.id.shop_add_pick_location, "field 'pickLocation'", TextView.class);
    target.mobile = finder.findRequiredViewAsType(source, R.id.shop_add_mobile, "field 'mobile'", EditText.class);
    target.industry = finder.findRequiredViewAsType(source, R.id.shop_add_industry, "field 'industry'", TextView.class);
    target.introduce = finder.findRequiredViewAsType(source, R.id.shop_add_introduce, "field 'introduce'", EditText.class);
    target.gridview = finder.findRequiredViewAsType(source, R.id.shop_add_grid, "field 'gridview'", UnScrollGridView.class);
    target.next = finder.findRequiredViewAsType(source, R.id.shop_add_next, "field 'next'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.district = null;
    target.address = null;
    target.pickLocation = null;
    target.mobile = null;
    target.industry = null;
    target.introduce = null;
    target.gridview = null;
    target.next = null;

    this.target = null;
  }
}
