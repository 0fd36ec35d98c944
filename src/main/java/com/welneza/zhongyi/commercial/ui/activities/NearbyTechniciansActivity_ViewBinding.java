/*
 * Fills the activity's listView and swipe fields from the layout by id, failing if a view is
 * missing or of the wrong class, and clears them again in unbind.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.widgets.RefreshListView;

public class NearbyTechniciansActivity_ViewBinding<T extends NearbyTechniciansActivity> implements Unbinder {
    protected T target;

    public NearbyTechniciansActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.listView = finder.findRequiredViewAsType(source, R.id.listview, "field 'listView'", RefreshListView.class);
        target.swipe = finder.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipe'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listView = null;
        target.swipe = null;

        this.target = null;
    }
}
