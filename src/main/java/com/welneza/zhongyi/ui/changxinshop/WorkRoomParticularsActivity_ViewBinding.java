/*
 * Fills the view fields of a WorkRoomParticularsActivity from the layout passed as source, and
 * clears them again on unbind. The constructor looks up every view at once, so all nineteen ids
 * must exist in that layout before the activity can use any field. The binding keeps the target
 * until unbind, which nulls each field and then drops the target, so the object can be unbound
 * only once.
 */
package com.welneza.zhongyi.ui.changxinshop;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welneza.zhongyi.R;

public class WorkRoomParticularsActivity_ViewBinding<T extends WorkRoomParticularsActivity> implements Unbinder {
  /**
   * Holds the bound activity from construction until unbind; null means the bindings were already
   * cleared.
   */
  protected T target;

  /**
   * Each lookup passes a field description that Butter Knife puts in its error if the id is
   * missing or the view cannot be cast to the requested class, so a layout change fails here
   * rather than later.
   */
  public WorkRoomParticularsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.bannerViewpager = finder.findRequiredViewAsType(source, R.id.banner_viewpager, "field 'bannerViewpager'", ViewPager.class);
    target.bannerRadio = finder.findRequiredViewAsType(source, R.id.banner_radio, "field 'bannerRadio'", RadioGroup.class);
    target.fw = finder.findRequiredViewAsType(source, R.id.fw, "field 'fw'", LinearLayout.class);
    target.js = finder.findRequiredViewAsType(source, R.id.js, "field 'js'", LinearLayout.class);
    target.tv_fw = finder.findRequiredViewAsType(source, R.id.tv_fw, "field 'tv_fw'", TextView.class);
    target.tv_js = finder.findRequiredViewAsType(source, R.id.tv_js, "field 'tv_js'", TextView.class);
    // These two fields take a plain View, so any widget type with that id is accepted.
    target.tag_view1 = finder.findRequiredView(source, R.id.tag_view1, "field 'tag_view1'");
    target.tag_view2 = finder.findRequiredView(source, R.id.tag_view2, "field 'tag_view2'");
    target.scroll_view_room = finder.findRequiredViewAsType(source, R.id.scroll_view_room, "field 'scroll_view_room'", ScrollView.class);
    // Views of the project's own MyListView and FlowGroupView classes are bound the same way as
    // the platform widgets.
    target.listview_bottom = finder.findRequiredViewAsType(source, R.id.listview_bottom, "field 'listview_bottom'", MyListView.class);
    target.flow_view_group = finder.findRequiredViewAsType(source, R.id.flow_view_group, "field 'flow_view_group'", FlowGroupView.class);
    target.intent_map = finder.findRequiredViewAsType(source, R.id.intent_map, "field 'intent_map'", TextView.class);
    target.room_back = finder.findRequiredViewAsType(source, R.id.room_back, "field 'room_back'", ImageView.class);
    target.open_tv = finder.findRequiredViewAsType(source, R.id.open_tv, "field 'open_tv'", TextView.class);
    target.other_shop = finder.findRequiredViewAsType(source, R.id.other_shop, "field 'other_shop'", LinearLayout.class);
    target.all_service = finder.findRequiredViewAsType(source, R.id.all_service, "field 'all_service'", LinearLayout.class);
    target.phone_call = finder.findRequiredViewAsType(source, R.id.phone_call, "field 'phone_call'", ImageView.class);
    target.all_js = finder.findRequiredViewAsType(source, R.id.all_js, "field 'all_js'", LinearLayout.class);
    target.room_title = finder.findRequiredViewAsType(source, R.id.room_title, "field 'room_title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call reaches this check and throws, because the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be collected after the activity is done with them.
    target.bannerViewpager = null;
    target.bannerRadio = null;
    target.fw = null;
    target.js = null;
    target.tv_fw = null;
    target.tv_js = null;
    target.tag_view1 = null;
    target.tag_view2 = null;
    target.scroll_view_room = null;
    target.listview_bottom = null;
    target.flow_view_group = null;
    target.intent_map = null;
    target.room_back = null;
    target.open_tv = null;
    target.other_shop = null;
    target.all_service = null;
    target.phone_call = null;
    target.all_js = null;
    target.room_title = null;

    // Clearing the reference last is what makes any later unbind call fail the check above.
    this.target = null;
  }
}
