/*
 * Fills LoginActivity's seven bound fields from its layout and nulls them again on unbind. Every
 * lookup is required, so a missing id makes binding fail. close_ly is fetched with
 * findRequiredView and kept as a plain View, while the other fields are checked against their
 * declared widget types. Field names given as strings appear only in the failure messages.
 */
package com.welneza.zhongyi.ui.activities;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  public LoginActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.loginAccount = finder.findRequiredViewAsType(source, R.id.login_account, "field 'loginAccount'", EditText.class);
    target.loginPwd = finder.findRequiredViewAsType(source, R.id.login_pwd, "field 'loginPwd'", EditText.class);
    target.loginSubmit = finder.findRequiredViewAsType(source, R.id.login_submit, "field 'loginSubmit'", TextView.class);
    target.loginClose = finder.findRequiredViewAsType(source, R.id.login_close, "field 'loginClose'", ImageView.class);
    target.close_ly = finder.findRequiredView(source, R.id.close_ly, "field 'close_ly'");
    target.loginReg = finder.findRequiredViewAsType(source, R.id.login_reg, "field 'loginReg'", TextView.class);
    target.loginForgetPassword = finder.findRequiredViewAsType(source, R.id.login_forget_password, "field 'loginForgetPassword'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind works only once: after the first call sets target to null, a second call throws
    // IllegalStateException instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginAccount = null;
    target.loginPwd = null;
    target.loginSubmit = null;
    target.loginClose = null;
    target.close_ly = null;
    target.loginReg = null;
    target.loginForgetPassword = null;

    this.target = null;
  }
}
