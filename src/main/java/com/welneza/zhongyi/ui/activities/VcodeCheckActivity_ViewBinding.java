/*
 * Fills the six view fields of VcodeCheckActivity from the source by id and type; on unbind it
 * nulls them and drops the target.
 */
package com.welneza.zhongyi.ui.activities;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class VcodeCheckActivity_ViewBinding<T extends VcodeCheckActivity> implements Unbinder {
  protected T target;

  public VcodeCheckActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here, and the quoted
    // field name is used in the error message.
    target.checkMobile = finder.findRequiredViewAsType(source, R.id.check_mobile, "field 'checkMobile'", EditText.class);
    target.checkGetCode = finder.findRequiredViewAsType(source, R.id.check_get_code, "field 'checkGetCode'", TextView.class);
    target.checkCode = finder.findRequiredViewAsType(source, R.id.check_code, "field 'checkCode'", EditText.class);
    target.checkHint = finder.findRequiredViewAsType(source, R.id.check_hint, "field 'checkHint'", TextView.class);
    target.checkNext = finder.findRequiredViewAsType(source, R.id.check_next, "field 'checkNext'", TextView.class);
    target.contact_us = finder.findRequiredViewAsType(source, R.id.contact_us, "field 'contact_us'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.checkMobile = null;
    target.checkGetCode = null;
    target.checkCode = null;
    target.checkHint = null;
    target.checkNext = null;
    target.contact_us = null;

    // Clearing target last lets the null check above catch repeated calls.
    this.target = null;
  }
}
