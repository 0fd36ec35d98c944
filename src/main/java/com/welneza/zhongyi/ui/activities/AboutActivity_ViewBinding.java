/*
 * Fills AboutActivity's three TextView fields by id when constructed and nulls them on unbind,
 * keeping the target so that unbinding happens once.
 */
package com.welneza.zhongyi.ui.activities;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  public AboutActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup names the field it fills, so a missing view or one of the wrong type is reported
    // against that field.
    target.aboutRules = finder.findRequiredViewAsType(source, R.id.about_rules, "field 'aboutRules'", TextView.class);
    target.aboutResp = finder.findRequiredViewAsType(source, R.id.about_resp, "field 'aboutResp'", TextView.class);
    target.aboutJobs = finder.findRequiredViewAsType(source, R.id.about_jobs, "field 'aboutJobs'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws, so a binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.aboutRules = null;
    target.aboutResp = null;
    target.aboutJobs = null;

    this.target = null;
  }
}
