/*
 * Fills the activity's swipeRefreshLayout and listView from source when constructed, and nulls
 * them on unbind. Unbind runs once only: it clears target, so a second call throws
 * IllegalStateException.
 */
package com.welneza.zhongyi.ui.activities.mytechnician;

import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.RefreshListView;

public class FinishServiceActivity_ViewBinding<T extends FinishServiceActivity> implements Unbinder {
  protected T target;

  public FinishServiceActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup. If the id is missing or the view has the wrong type, binding fails, and
    // the quoted text names the field in the error.
    target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.listView = finder.findRequiredViewAsType(source, R.id.listview, "field 'listView'", RefreshListView.class);
  }

  @Override  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayout = null;
    target.listView = null;

    this.target = null;
  }
}
