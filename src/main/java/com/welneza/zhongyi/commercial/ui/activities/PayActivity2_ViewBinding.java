/*
 * Fills each @BindView field of a PayActivity2 by looking up its view id in source through the
 * Finder, and unbind sets every field back to null. A required lookup fails when the layout lacks
 * an id or holds a view of another type, so dlg_pay must contain every id listed here.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.MagicTextView;
import com.welneza.zhongyi.widgets.PayRadioButton;
import com.welneza.zhongyi.widgets.PriceView2;

public class PayActivity2_ViewBinding<T extends PayActivity2> implements Unbinder {
  protected T target;

  /**
   * All lookups run at once, so every field is set by the time ButterKnife.bind returns in
   * onCreate.
   */
  public PayActivity2_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.payClose = finder.findRequiredViewAsType(source, R.id.pay_close, "field 'payClose'", ImageView.class);
    target.payAccount = finder.findRequiredViewAsType(source, R.id.pay_account, "field 'payAccount'", TextView.class);
    target.payAmount = finder.findRequiredViewAsType(source, R.id.pay_amount, "field 'payAmount'", PriceView2.class);
    target.payChange = finder.findRequiredViewAsType(source, R.id.pay_change, "field 'payChange'", PayRadioButton.class);
    target.payWx = finder.findRequiredViewAsType(source, R.id.pay_wx, "field 'payWx'", PayRadioButton.class);
    target.payAlipay = finder.findRequiredViewAsType(source, R.id.pay_alipay, "field 'payAlipay'", PayRadioButton.class);
    target.payOk = finder.findRequiredViewAsType(source, R.id.pay_ok, "field 'payOk'", TextView.class);
    target.payGroup = finder.findRequiredViewAsType(source, R.id.pay_group, "field 'payGroup'", RadioGroup.class);
    target.timeShow = finder.findRequiredViewAsType(source, R.id.time, "field 'timeShow'", MagicTextView.class);
    target.pay_money = finder.findRequiredViewAsType(source, R.id.pay_money, "field 'pay_money'", TextView.class);
    // No type is given because the field is a plain View.
    target.payVarDivider = finder.findRequiredView(source, R.id.pay_var_divider, "field 'payVarDivider'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.payClose = null;
    target.payAccount = null;
    target.payAmount = null;
    target.payChange = null;
    target.payWx = null;
    target.payAlipay = null;
    target.payOk = null;
    target.payGroup = null;
    target.timeShow = null;
    target.pay_money = null;
    target.payVarDivider = null;

    // Releasing the target here marks the binding as cleared for the check above.
    this.target = null;
  }
}
