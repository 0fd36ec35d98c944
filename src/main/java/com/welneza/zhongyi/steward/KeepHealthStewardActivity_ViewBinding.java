/*
 * Looks up four views in the given source and stores them on the activity's fields, then sets them
 * back to null on unbind.
 */
package com.welneza.zhongyi.steward;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.shizhefei.view.largeimage.LargeImageView;

public class KeepHealthStewardActivity_ViewBinding<T extends KeepHealthStewardActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: findRequiredViewAsType throws when the id is absent or the view is
   * not of the given class, so a layout that drops or retypes one of these ids fails when binding.
   */
  public KeepHealthStewardActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.titleBack = finder.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", ImageView.class);
    target.titleName = finder.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.profileProfit = finder.findRequiredViewAsType(source, R.id.profile_profit, "field 'profileProfit'", RelativeLayout.class);
    target.largeImageView = finder.findRequiredViewAsType(source, R.id.imageView, "field 'largeImageView'", LargeImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBack = null;
    target.titleName = null;
    target.profileProfit = null;
    target.largeImageView = null;

    this.target = null;
  }
}
