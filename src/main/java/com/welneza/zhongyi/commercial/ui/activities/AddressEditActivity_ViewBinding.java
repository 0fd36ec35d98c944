/*
 * Looks up each required view of AddressEditActivity by id in the source and assigns it to the
 * matching target field, failing through the Finder when a view is missing or has the wrong type.
 * unbind nulls those same fields and drops the target, so a second unbind call throws
 * IllegalStateException instead of clearing twice.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class AddressEditActivity_ViewBinding<T extends AddressEditActivity> implements Unbinder {
  protected T target;

  public AddressEditActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.name = finder.findRequiredViewAsType(source, R.id.address_edit_name, "field 'name'", EditText.class);
    target.mobile = finder.findRequiredViewAsType(source, R.id.address_edit_mobile, "field 'mobile'", EditText.class);
    target.area = finder.findRequiredViewAsType(source, R.id.address_edit_area, "field 'area'", TextView.class);
    target.address = finder.findRequiredViewAsType(source, R.id.address_edit_address, "field 'address'", EditText.class);
    target.setDefault = finder.findRequiredViewAsType(source, R.id.address_edit_set_default, "field 'setDefault'", Switch.class);
    target.delete = finder.findRequiredViewAsType(source, R.id.address_edit_delete, "field 'delete'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and the throw makes a repeated call fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.mobile = null;
    target.area = null;
    target.address = null;
    target.setDefault = null;
    target.delete = null;

    this.target = null;
  }
}
