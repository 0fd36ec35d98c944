/*
 * Assigns LauncherActivity's three @BindView fields from the inflated layout and clears them on
 * unbind. Each lookup is required and typed, so binding fails if any id is missing or is not the
 * declared widget type.
 */
package com.welneza.zhongyi.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class LauncherActivity_ViewBinding<T extends LauncherActivity> implements Unbinder {
  protected T target;

  public LauncherActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.splashImage = finder.findRequiredViewAsType(source, R.id.splash_image, "field 'splashImage'", ImageView.class);
    target.splashTime = finder.findRequiredViewAsType(source, R.id.splash_time, "field 'splashTime'", TextView.class);
    target.splashAd = finder.findRequiredViewAsType(source, R.id.splash_ad, "field 'splashAd'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind works only once: the first call nulls target at the end, so a second call throws
    // instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.splashImage = null;
    target.splashTime = null;
    target.splashAd = null;

    this.target = null;
  }
}
