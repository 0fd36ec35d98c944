/*
 * Looks up, by id in source, the same six views as the Tidiaoling binding and assigns them to
 * BobyScuplingActivity's fields. unbind reverses this field by field. A lookup fails if the layout
 * lacks one of these ids or holds a view of another class there.
 */
package com.welneza.zhongyi.ui.activities;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.CircularImage;
import com.welneza.zhongyi.widgets.ClearEditText;

public class BobyScuplingActivity_ViewBinding<T extends BobyScuplingActivity> implements Unbinder {
  protected T target;

  public BobyScuplingActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The view at profile_edit_avatar must be a CircularImage, and contact_mobile must be a
    // ClearEditText, or binding fails here.
    target.avatar = finder.findRequiredViewAsType(source, R.id.profile_edit_avatar, "field 'avatar'", CircularImage.class);
    target.tvdescrition = finder.findRequiredViewAsType(source, R.id.tv_descrition, "field 'tvdescrition'", TextView.class);
    target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.imageview_bg = finder.findRequiredViewAsType(source, R.id.imageview_bg, "field 'imageview_bg'", ImageView.class);
    target.contact_mobile = finder.findRequiredViewAsType(source, R.id.contact_mobile, "field 'contact_mobile'", ClearEditText.class);
    target.btnCallPhone = finder.findRequiredViewAsType(source, R.id.btn_call_phone, "field 'btnCallPhone'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; the null check turns a repeat call into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.tvdescrition = null;
    target.tv_name = null;
    target.imageview_bg = null;
    target.contact_mobile = null;
    target.btnCallPhone = null;

    this.target = null;
  }
}
