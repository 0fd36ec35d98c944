/*
 * The constructor looks up the title bar and the map view by id and assigns them to the activity's
 * fields, failing if either is missing. unbind clears both fields and the target.
 */
package com.welneza.zhongyi.ui.map;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.amap.api.maps.MapView;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.TitleLayout;

public class MapNavActivity_ViewBinding<T extends MapNavActivity> implements Unbinder {
  protected T target;

  public MapNavActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.titleLayout = finder.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.mapview = finder.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLayout = null;
    target.mapview = null;

    this.target = null;
  }
}
