/*
 * Fills BalanceActivity's six view fields by id when constructed and nulls them on unbind; the
 * target is kept so that unbinding happens once. The presenter and chargeInfo fields are not
 * touched here.
 */
package com.welneza.zhongyi.ui.activities;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class BalanceActivity_ViewBinding<T extends BalanceActivity> implements Unbinder {
  protected T target;

  public BalanceActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup names the field it fills, so a missing view or one of the wrong type is reported
    // against that field rather than failing later.
    target.purseFrame = finder.findRequiredViewAsType(source, R.id.purse_frame, "field 'purseFrame'", RelativeLayout.class);
    target.vipNumber = finder.findRequiredViewAsType(source, R.id.vip_number, "field 'vipNumber'", TextView.class);
    target.purseCharge = finder.findRequiredViewAsType(source, R.id.purse_charge, "field 'purseCharge'", TextView.class);
    target.purseChange = finder.findRequiredViewAsType(source, R.id.purse_change, "field 'purseChange'", TextView.class);
    target.rechargeTotal = finder.findRequiredViewAsType(source, R.id.recharge_total, "field 'rechargeTotal'", TextView.class);
    target.givingTotal = finder.findRequiredViewAsType(source, R.id.giving_total, "field 'givingTotal'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws, so a binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.purseFrame = null;
    target.vipNumber = null;
    target.purseCharge = null;
    target.purseChange = null;
    target.rechargeTotal = null;
    target.givingTotal = null;

    // Clearing the target last is what marks this binding as already unbound for the check above.
    this.target = null;
  }
}
