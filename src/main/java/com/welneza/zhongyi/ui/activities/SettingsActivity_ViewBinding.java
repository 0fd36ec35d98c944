/*
 * Finds each settings row and label of SettingsActivity by resource id and assigns it to the
 * matching field, then sets those fields to null in unbind. A missing view, or one of the wrong
 * type, makes findRequiredViewAsType fail in the constructor, naming the quoted field. Calling
 * unbind a second time throws, because target has already been cleared.
 */
package com.welneza.zhongyi.ui.activities;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  public SettingsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.logout = finder.findRequiredViewAsType(source, R.id.settings_logout, "field 'logout'", LinearLayout.class);
    target.settinsAbout = finder.findRequiredViewAsType(source, R.id.settins_about, "field 'settinsAbout'", LinearLayout.class);
    target.settinsInvite = finder.findRequiredViewAsType(source, R.id.settins_invite, "field 'settinsInvite'", LinearLayout.class);
    target.settinsCache = finder.findRequiredViewAsType(source, R.id.settins_cache, "field 'settinsCache'", TextView.class);
    target.settinsClearCache = finder.findRequiredViewAsType(source, R.id.settins_clear_cache, "field 'settinsClearCache'", LinearLayout.class);
    target.settinsVersion = finder.findRequiredViewAsType(source, R.id.settins_version, "field 'settinsVersion'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means this binding was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.logout = null;
    target.settinsAbout = null;
    target.settinsInvite = null;
    target.settinsCache = null;
    target.settinsClearCache = null;
    target.settinsVersion = null;

    // Clearing target releases the activity and makes any later unbind call fail.
    this.target = null;
  }
}
