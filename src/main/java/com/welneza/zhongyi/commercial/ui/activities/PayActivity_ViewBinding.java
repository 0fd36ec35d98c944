/*
 * Fills each view field of a PayActivity, including mTitle and timeCountDownLayout, by looking up
 * its id in source through the Finder, and unbind clears them all. Each required lookup fails when
 * the id is missing from the layout or the view has another type, so the layout that PayActivity
 * inflates must define all thirteen ids.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.MagicTextView;
import com.welneza.zhongyi.widgets.PayRadioButton;
import com.welneza.zhongyi.widgets.PriceView2;

public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  protected T target;

  /**
   * Runs when ButterKnife binds the activity; the fields stay null until this constructor
   * finishes.
   */
  public PayActivity_ViewBinding(T target, Finder finder, Object source) {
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
    target.mTitle = finder.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    target.timeCountDownLayout = finder.findRequiredViewAsType(source, R.id.timeCountDownLayout, "field 'timeCountDownLayout'", LinearLayout.class);
    // Looked up without a type check because the field is a plain View.
    target.payVarDivider = finder.findRequiredView(source, R.id.pay_var_divider, "field 'payVarDivider'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is cleared at the end of the first call.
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
    target.mTitle = null;
    target.timeCountDownLayout = null;
    // Every field bound in the constructor is reset here, so a new view id must be added in both
    // places.
    target.payVarDivider = null;

    this.target = null;
  }
}
