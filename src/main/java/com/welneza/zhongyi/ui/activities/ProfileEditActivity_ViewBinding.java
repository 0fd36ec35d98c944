/*
 * Fills ProfileEditActivity's @BindView fields when constructed and clears them in unbind. Every
 * lookup is required, so a missing id or a view of the wrong type fails during binding, with a
 * message naming the field.
 */
package com.welneza.zhongyi.ui.activities;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class ProfileEditActivity_ViewBinding<T extends ProfileEditActivity> implements Unbinder {
  /**
   * Kept so that unbind can null the same fields; it is set to null afterwards, which marks the
   * bindings as cleared.
   */
  protected T target;

  public ProfileEditActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.avatar = finder.findRequiredViewAsType(source, R.id.profile_edit_avatar, "field 'avatar'", ImageView.class);
    target.nick = finder.findRequiredViewAsType(source, R.id.profile_edit_nick, "field 'nick'", EditText.class);
    target.genderRadio = finder.findRequiredViewAsType(source, R.id.profile_edit_radio, "field 'genderRadio'", RadioGroup.class);
    target.birthady = finder.findRequiredViewAsType(source, R.id.profile_edit_birthady, "field 'birthady'", TextView.class);
    target.identity = finder.findRequiredViewAsType(source, R.id.profile_edit_identity, "field 'identity'", EditText.class);
  }

  @Override public void unbind() {
    // A second call finds target already null and throws IllegalStateException instead of silently
    // doing nothing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.nick = null;
    target.genderRadio = null;
    target.birthady = null;
    target.identity = null;

    this.target = null;
  }
}
