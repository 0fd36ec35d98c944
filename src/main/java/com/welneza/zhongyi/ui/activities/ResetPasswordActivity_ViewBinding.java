/*
 * Binds the four views of the reset-password screen, a hint, two password entries and a submit
 * button, into ResetPasswordActivity's fields, and clears them on unbind.
 */
package com.welneza.zhongyi.ui.activities;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class ResetPasswordActivity_ViewBinding<T extends ResetPasswordActivity> implements Unbinder {
  protected T target;

  public ResetPasswordActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: the quoted field name is the text the finder reports if the id is
    // missing from the layout.
    target.resetHint = finder.findRequiredViewAsType(source, R.id.reset_hint, "field 'resetHint'", TextView.class);
    target.resetPassword = finder.findRequiredViewAsType(source, R.id.reset_password, "field 'resetPassword'", EditText.class);
    target.resetConfirm = finder.findRequiredViewAsType(source, R.id.reset_confirm, "field 'resetConfirm'", EditText.class);
    target.resetSubmit = finder.findRequiredViewAsType(source, R.id.reset_submit, "field 'resetSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.resetHint = null;
    target.resetPassword = null;
    target.resetConfirm = null;
    target.resetSubmit = null;

    // Forgetting the target last makes a later unbind throw.
    this.target = null;
  }
}
