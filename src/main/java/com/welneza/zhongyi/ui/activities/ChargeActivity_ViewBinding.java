/*
 * Fills the five @BindView fields of a ChargeActivity from its view source and sets them back to
 * null in unbind.
 */
package com.welneza.zhongyi.ui.activities;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.CircularImage;
import com.welneza.zhongyi.widgets.UnScrollGridView;

public class ChargeActivity_ViewBinding<T extends ChargeActivity> implements Unbinder {
  protected T target;

  public ChargeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails with the quoted field name in its message if the id is missing or the view
    // has another type, so a layout change shows up at bind time.
    target.chargeNick = finder.findRequiredViewAsType(source, R.id.charge_nick, "field 'chargeNick'", TextView.class);
    target.chargeChange = finder.findRequiredViewAsType(source, R.id.charge_change, "field 'chargeChange'", TextView.class);
    target.chargeAvatar = finder.findRequiredViewAsType(source, R.id.charge_avatar, "field 'chargeAvatar'", CircularImage.class);
    target.chargeGrid = finder.findRequiredViewAsType(source, R.id.charge_grid, "field 'chargeGrid'", UnScrollGridView.class);
    target.chargeOk = finder.findRequiredViewAsType(source, R.id.charge_ok, "field 'chargeOk'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chargeNick = null;
    target.chargeChange = null;
    target.chargeAvatar = null;
    target.chargeGrid = null;
    target.chargeOk = null;

    this.target = null;
  }
}
