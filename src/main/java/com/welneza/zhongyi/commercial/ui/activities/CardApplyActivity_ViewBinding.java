/*
 * Assigns the activity's three annotated view fields by looking up their ids through the Finder,
 * as required views of the stated types. unbind clears those fields and the stored target. A
 * second call to unbind throws, because target is null by then.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class CardApplyActivity_ViewBinding<T extends CardApplyActivity> implements Unbinder {
  protected T target;

  public CardApplyActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.nick = finder.findRequiredViewAsType(source, R.id.profile_edit_nick, "field 'nick'", EditText.class);
    target.identity = finder.findRequiredViewAsType(source, R.id.profile_edit_identity, "field 'identity'", EditText.class);
    target.reservetechname = finder.findRequiredViewAsType(source, R.id.reserve_tech_name, "field 'reservetechname'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // After the first unbind sets target to null, every later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nick = null;
    target.identity = null;
    target.reservetechname = null;

    this.target = null;
  }
}
