/*
 * Looks up the registration screen's eight views in a source and assigns them to the matching
 * fields of a RegActivity, then clears them again on unbind. The constructor does every lookup at
 * once, so the layout must already be inflated when it runs.
 */
package com.welneza.zhongyi.ui.activities;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class RegActivity_ViewBinding<T extends RegActivity> implements Unbinder {
  protected T target;

  public RegActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is missing or the view
    // has another type, so a layout change shows up here rather than as a later null.
    target.regAccount = finder.findRequiredViewAsType(source, R.id.reg_account, "field 'regAccount'", EditText.class);
    target.regCode = finder.findRequiredViewAsType(source, R.id.reg_code, "field 'regCode'", EditText.class);
    target.regGetCode = finder.findRequiredViewAsType(source, R.id.reg_get_code, "field 'regGetCode'", TextView.class);
    target.regPwd = finder.findRequiredViewAsType(source, R.id.reg_password, "field 'regPwd'", EditText.class);
    target.regOk = finder.findRequiredViewAsType(source, R.id.reg_ok, "field 'regOk'", TextView.class);
    target.regClose = finder.findRequiredViewAsType(source, R.id.reg_close, "field 'regClose'", ImageView.class);
    target.regLogin = finder.findRequiredViewAsType(source, R.id.reg_login, "field 'regLogin'", TextView.class);
    target.regPolicy = finder.findRequiredViewAsType(source, R.id.reg_policy, "field 'regPolicy'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.regAccount = null;
    target.regCode = null;
    target.regGetCode = null;
    target.regPwd = null;
    target.regOk = null;
    target.regClose = null;
    target.regLogin = null;
    target.regPolicy = null;

    this.target = null;
  }
}
