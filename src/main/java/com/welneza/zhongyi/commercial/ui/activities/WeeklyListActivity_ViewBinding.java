/*
 * Assigns each @BindView field of WeeklyListActivity by resource id when constructed during
 * ButterKnife.bind, and clears them again on unbind. Every lookup is required and typed. The
 * quoted field name is used in the error raised when a view is missing or has the wrong class.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.ObservableScrollView;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.welneza.zhongyi.widgets.UnScrollGridView;

// Generated code from Butter Knife. Do not modify!
public class WeeklyListActivity_ViewBinding<T extends WeeklyListActivity> implements Unbinder {
  protected T target;

  public WeeklyListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // ad_image is the activity's own image; the banner pages reuse that id inside each inflated
    // page, and updateBanners looks those up separately.
    target.titleLayout = finder.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.bannerViewpager = finder.findRequiredViewAsType(source, R.id.banner_viewpager, "field 'bannerViewpager'", ViewPager.class);
    target.bannerRadio = finder.findRequiredViewAsType(source, R.id.banner_radio, "field 'bannerRadio'", RadioGroup.class);
    target.bannerFrame = finder.findRequiredViewAsType(source, R.id.banner_frame, "field 'bannerFrame'", FrameLayout.class);
    target.weeklyGrid = finder.findRequiredViewAsType(source, R.id.weekly_grid, "field 'weeklyGrid'", UnScrollGridView.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ObservableScrollView.class);
    target.weeklyGrids = finder.findRequiredViewAsType(source, R.id.weekly_grids, "field 'weeklyGrids'", UnScrollGridView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.ad_image = finder.findRequiredViewAsType(source, R.id.ad_image, "field 'ad_image'", ImageView.class);
  }

  /**
   * Nulls every bound field and forgets the target, so the activity's view fields must not be used
   * afterwards, and a second call throws IllegalStateException.
   */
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
    target.weeklyGrids = null;
    target.title = null;
    target.back = null;
    target.ad_image = null;

    this.target = null;
  }
}
