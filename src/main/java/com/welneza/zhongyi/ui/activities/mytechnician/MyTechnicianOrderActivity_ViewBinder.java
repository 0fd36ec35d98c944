/*
 * Hands ButterKnife a MyTechnicianOrderActivity_ViewBinding for the given activity, and that
 * binding also serves as its Unbinder.
 */
package com.welneza.zhongyi.ui.activities.mytechnician;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyTechnicianOrderActivity_ViewBinder implements ViewBinder<MyTechnicianOrderActivity> {
  @Override public Unbinder bind(Finder finder, MyTechnicianOrderActivity target, Object source) {
    return new MyTechnicianOrderActivity_ViewBinding<>(target, finder, source);
  }
}
