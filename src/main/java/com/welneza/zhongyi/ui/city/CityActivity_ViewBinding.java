/*
 * Assigns CityActivity's five view fields from the source layout and nulls them on unbind; lookups
 * fail at construction if any id is missing or has the wrong view type.
 */
package com.welneza.zhongyi.ui.city;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class CityActivity_ViewBinding<T extends CityActivity> implements Unbinder {
  protected T target;

  public CityActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.cityBack = finder.findRequiredViewAsType(source, R.id.city_back, "field 'cityBack'", LinearLayout.class);
    target.cityTitle = finder.findRequiredViewAsType(source, R.id.city_title, "field 'cityTitle'", TextView.class);
    target.profileProfit = finder.findRequiredViewAsType(source, R.id.profile_profit, "field 'profileProfit'", RelativeLayout.class);
    target.titleCity = finder.findRequiredViewAsType(source, R.id.title_city, "field 'titleCity'", TextView.class);
    target.cityList = finder.findRequiredViewAsType(source, R.id.city_list, "field 'cityList'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing bindings twice throws here, because unbind sets target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cityBack = null;
    target.cityTitle = null;
    target.profileProfit = null;
    target.titleCity = null;
    target.cityList = null;

    // Dropping the reference last makes the check above reject any later unbind call.
    this.target = null;
  }
}
