/*
 * Fills the six view fields of a DiscountListActivity by id and clears them on unbind. Each lookup
 * goes through the Finder, which fails if a required view is absent or of another type; unbind
 * nulls every field and throws if it runs a second time.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.ObservableScrollView;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.welneza.zhongyi.widgets.UnScrollGridView;

public class DiscountListActivity_ViewBinding<T extends DiscountListActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null here is what marks the bindings as already cleared.
   */
  protected T target;

  public DiscountListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // This sets titleLayout, which initialViews later assigns again from the same id.
    target.titleLayout = finder.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.bannerViewpager = finder.findRequiredViewAsType(source, R.id.banner_viewpager, "field 'bannerViewpager'", ViewPager.class);
    target.bannerRadio = finder.findRequiredViewAsType(source, R.id.banner_radio, "field 'bannerRadio'", RadioGroup.class);
    target.bannerFrame = finder.findRequiredViewAsType(source, R.id.banner_frame, "field 'bannerFrame'", FrameLayout.class);
    target.weeklyGrid = finder.findRequiredViewAsType(source, R.id.weekly_grid, "field 'weeklyGrid'", UnScrollGridView.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ObservableScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLayout = null;
    target.bannerViewpager = null;
    target.bannerRadio = null;
    target.bannerFrame = null;
    target.weeklyGrid = null;
    target.scrollView = null;

    this.target = null;
  }
}
