/*
 * Binds a list of technician results to ListView rows showing a level widget, name, sales count,
 * feature text and an image from the partner's store. Rows are inflated once and their child views
 * cached in a ViewHolder on the tag, then rebound on each call to getView. The image is the first
 * store image of the technician's partner_info, with a grey default shape when none exists or
 * loading fails.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.TechniciansBean;
import com.welneza.zhongyi.widgets.LevelView;

import java.util.ArrayList;

/**
 * 详情列表的Adapter
 *
 */
public class WorkRoomPartivularsJsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<TechniciansBean.ResultsBean> datalist;

    public WorkRoomPartivularsJsAdapter(Context mContext, ArrayList<TechniciansBean.ResultsBean> datalist) {
        this.mContext = mContext;
        this.datalist = datalist;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list produces no rows.
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A new row is inflated only when the ListView offers no recycled view to reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_technician, null);
            viewHolder = new ViewHolder();
            viewHolder.level = (LevelView) convertView.findViewById(R.id.item_level);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.item_distance);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.item_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.sales = (TextView) convertView.findViewById(R.id.item_sales);
            viewHolder.cmts = (TextView) convertView.findViewById(R.id.item_cmts);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.item_desc);
            viewHolder.shop = (TextView) convertView.findViewById(R.id.item_shop);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The level widget gets size 10 and then the item's level on every bind, so a recycled row
        // shows the current technician's level.
        viewHolder.level.setSize(10);
        viewHolder.level.setLevel(datalist.get(position).level);

        // partner_info is checked for null. When there are no images, the default image is
        // shown in place of the recycled avatar.
        if (datalist.get(position) != null && datalist.get(position).partner_info != null && datalist.get(position).partner_info.store_images != null && datalist.get(position).partner_info.store_images.size() != 0){
            Glide.with(mContext).load(datalist.get(position).partner_info.store_images.get(0)).error(R.drawable.shape_default_grey).into(viewHolder.avatar);
        } else {
            // Routing the default through Glide rather than setting it directly means into()
            // replaces any earlier Glide request on this view, so a slow load for the previous
            // item does not overwrite it later.
            Glide.with(mContext).load(R.drawable.shape_default_grey).into(viewHolder.avatar);
        }

        viewHolder.name.setText(datalist.get(position).name);
        // Appending a space makes a String, so the count is shown as text and not treated as a
        // resource id.
        viewHolder.sales.setText(datalist.get(position).sales_count + " ");
        // The feature text goes into the description field.
        viewHolder.desc.setText(datalist.get(position).feature);
        return convertView;
    }

    static class ViewHolder {
        LevelView level;
        TextView distance;
        ImageView avatar;
        TextView name;
        TextView sales;
        TextView cmts;
        TextView desc;
        TextView shop;
    }
}
