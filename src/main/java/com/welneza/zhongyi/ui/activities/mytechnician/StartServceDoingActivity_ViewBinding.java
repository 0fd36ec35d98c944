/*
 * Fills StartServceDoingActivity's view fields by looking up each layout id in source, and nulls
 * them again on unbind. All lookups happen in the constructor, so each listed view must exist in
 * the layout with the given type. The quoted field text goes into ButterKnife's error when a view
 * is missing or has the wrong type. Unlike the StartServceActivity binding, it has no ll_password
 * field.
 */
package com.welneza.zhongyi.ui.activities.mytechnician;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.MagicTextView;

public class StartServceDoingActivity_ViewBinding<T extends StartServceDoingActivity> implements Unbinder {
  protected T target;

  public StartServceDoingActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.endService = finder.findRequiredViewAsType(source, R.id.end_service, "field 'endService'", Button.class);
    target.order_number = finder.findRequiredViewAsType(source, R.id.order_number, "field 'order_number'", TextView.class);
    target.tv_monthCount = finder.findRequiredViewAsType(source, R.id.tv_monthCount, "field 'tv_monthCount'", TextView.class);
    target.tvmonthCompleteCount = finder.findRequiredViewAsType(source, R.id.monthCompleteCount, "field 'tvmonthCompleteCount'", TextView.class);
    target.tv_dayCount = finder.findRequiredViewAsType(source, R.id.tv_dayCount, "field 'tv_dayCount'", TextView.class);
    target.tv_deliveryCount = finder.findRequiredViewAsType(source, R.id.tv_deliveryCount, "field 'tv_deliveryCount'", TextView.class);
    target.tv = finder.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.timeShow = finder.findRequiredViewAsType(source, R.id.time, "field 'timeShow'", MagicTextView.class);
    target.nowtime = finder.findRequiredViewAsType(source, R.id.now_time, "field 'nowtime'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.endService = null;
    target.order_number = null;
    target.tv_monthCount = null;
    target.tvmonthCompleteCount = null;
    target.tv_dayCount = null;
    target.tv_deliveryCount = null;
    target.tv = null;
    target.timeShow = null;
    target.nowtime = null;

    this.target = null;
  }
}
