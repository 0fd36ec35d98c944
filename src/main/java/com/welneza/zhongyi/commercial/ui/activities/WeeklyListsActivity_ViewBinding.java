/*
 * Wires WeeklyListsActivity's annotated fields to the views in its layout. The constructor looks
 * up each id in source through finder and assigns the cast view straight to the matching
 * package-private field. The quoted field names are passed as descriptions for the error that
 * findRequiredViewAsType raises when a view is missing or has another type. unbind sets the same
 * fields back to null and drops its own target reference.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.ObservableScrollView;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.welneza.zhongyi.widgets.UnScrollGridView;

public class WeeklyListsActivity_ViewBinding<T extends WeeklyListsActivity> implements Unbinder {
  protected T target;

  public WeeklyListsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every one of these eight ids must exist in the inflated layout with a compatible type, or
    // binding fails here.
    target.titleLayout = finder.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.bannerViewpager = finder.findRequiredViewAsType(source, R.id.banner_viewpager, "field 'bannerViewpager'", ViewPager.class);
    target.bannerRadio = finder.findRequiredViewAsType(source, R.id.banner_radio, "field 'bannerRadio'", RadioGroup.class);
    target.bannerFrame = finder.findRequiredViewAsType(source, R.id.banner_frame, "field 'bannerFrame'", FrameLayout.class);
    target.weeklyGrid = finder.findRequiredViewAsType(source, R.id.weekly_grid, "field 'weeklyGrid'", UnScrollGridView.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ObservableScrollView.class);
    target.ad_image = finder.findRequiredViewAsType(source, R.id.ad_image, "field 'ad_image'", ImageView.class);
    target.weeklyGrids = finder.findRequiredViewAsType(source, R.id.weekly_grids, "field 'weeklyGrids'", UnScrollGridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once; the target is nulled at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLayout = null;
    target.bannerViewpager = null;
    target.bannerRadio = null;
    target.bannerFrame = null;
    target.weeklyGrid = null;
    target.scrollView = null;
    target.ad_image = null;
    target.weeklyGrids = null;

    // Clearing the target marks this binding as used up.
    this.target = null;
  }
}
