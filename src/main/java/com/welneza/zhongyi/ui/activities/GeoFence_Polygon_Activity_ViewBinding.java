/*
 * Fills the map, city label, input box and suggestion list fields of a GeoFence_Polygon_Activity
 * from its view hierarchy, and clears them again on unbind.
 */
package com.welneza.zhongyi.ui.activities;

import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.amap.api.maps.MapView;
import com.welneza.zhongyi.R;

public class GeoFence_Polygon_Activity_ViewBinding<T extends GeoFence_Polygon_Activity> implements Unbinder {
  protected T target;

  public GeoFence_Polygon_Activity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // field name appears in that error message.
    target.mMapView = finder.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.city = finder.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.inputEdittext = finder.findRequiredViewAsType(source, R.id.input_edittext, "field 'inputEdittext'", AutoCompleteTextView.class);
    target.inputlist = finder.findRequiredViewAsType(source, R.id.inputlist, "field 'inputlist'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMapView = null;
    target.city = null;
    target.inputEdittext = null;
    target.inputlist = null;

    // Dropping the reference lets the activity be collected and marks this binding as used.
    this.target = null;
  }
}
