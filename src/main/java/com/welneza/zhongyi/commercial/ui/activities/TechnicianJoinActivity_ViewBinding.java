/*
 * Assigns nine views from a TechnicianJoinActivity layout to the activity's fields and clears them
 * all on unbind. Each view is found in source by resource id through the Finder and checked
 * against its field's type. All lookups happen in the constructor, so a missing view fails binding
 * at once rather than later. The binding holds the target until unbind, which may run only once.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.CircularImage;

public class TechnicianJoinActivity_ViewBinding<T extends TechnicianJoinActivity> implements Unbinder {
  protected T target;

  public TechnicianJoinActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted text names the field in the error ButterKnife reports when this id is absent from
    // source.
    target.avatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircularImage.class);
    target.nick = finder.findRequiredViewAsType(source, R.id.nick, "field 'nick'", TextView.class);
    target.gender = finder.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextView.class);
    target.age = finder.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.category = finder.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
    target.desc = finder.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.contact = finder.findRequiredViewAsType(source, R.id.contact, "field 'contact'", TextView.class);
    target.join = finder.findRequiredViewAsType(source, R.id.join, "field 'join'", Button.class);
    target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already nulled and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.nick = null;
    target.gender = null;
    target.age = null;
    target.category = null;
    target.desc = null;
    target.contact = null;
    target.join = null;
    target.tv_name = null;

    this.target = null;
  }
}
