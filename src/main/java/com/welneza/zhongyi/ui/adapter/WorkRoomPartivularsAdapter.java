/*
 * Binds a list of product results to ListView rows showing title, price, retail price, monthly
 * sales and the first product image. Child views are cached in a ViewHolder kept in the row's tag,
 * so recycled rows are rebound without new lookups. Each field is read from the item at the given
 * position, and most reads are guarded against a null item, null title, null purchase info or an
 * empty image list.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.ProductsBean;

import java.util.ArrayList;

/**
 * 作品室详情列表的Adapter
 *
 */
public class WorkRoomPartivularsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ProductsBean.ResultsBean> datalist;

    public WorkRoomPartivularsAdapter(Context mContext, ArrayList<ProductsBean.ResultsBean> datalist) {
        this.mContext = mContext;
        this.datalist = datalist;
    }

    @Override
    public int getCount() {
        // A null list would throw here, so callers must pass a non-null list; an empty one gives
        // no rows.
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions and change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The layout is inflated and its views looked up only when no recycled row is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.work_room_partivulars_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.room_item_img);
            viewHolder.title_room = (TextView) convertView.findViewById(R.id.title_room);
            viewHolder.room_item_haoping = (TextView) convertView.findViewById(R.id.room_item_haoping);
            viewHolder.room_item_tv1 = (TextView) convertView.findViewById(R.id.room_item_tv1);
            viewHolder.room_item_tv2 = (TextView) convertView.findViewById(R.id.room_item_tv2);
            viewHolder.sell_tv = (TextView) convertView.findViewById(R.id.sell_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The title is cleared when empty, so a recycled row does not show the previous item's
        // title.
        if (datalist.get(position) != null && datalist.get(position).title != null && !TextUtils.isEmpty(datalist.get(position).title)){
            viewHolder.title_room.setText(datalist.get(position).title);
        } else {
            viewHolder.title_room.setText("");
        }
        // The price gets a yen-sign prefix, while the retail price is shown as a bare value.
        if (datalist.get(position) != null && datalist.get(position).purchase_info != null){
            viewHolder.room_item_tv1.setText("¥ "+datalist.get(position).purchase_info.price);
            // Concatenating with "" always yields a String, so setText takes it as text rather
            // than as a resource id whatever the field's type.
            viewHolder.room_item_tv2.setText(""+datalist.get(position).purchase_info.price_retail);
        }
        if (datalist.get(position)!= null) {
            // The monthly sales count follows a fixed Chinese label meaning monthly sales, and the
            // concatenation turns it into text.
            viewHolder.sell_tv.setText("月售 "+datalist.get(position).sales_per_month);
        }

        // The first image loads through Glide with the default image on error; with no images the
        // default is set directly so the recycled picture is replaced.
        if (datalist.get(position)!=null && datalist.get(position).images!= null && datalist.get(position).images.size()!= 0) {
            Glide.with(mContext).load(datalist.get(position).images.get(0)).error(R.drawable.ease_default_image).into(viewHolder.mImageView);
        } else {
            viewHolder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ease_default_image));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView title_room;
        TextView room_item_haoping;
        TextView room_item_tv1;
        TextView room_item_tv2;
        ImageView mImageView;
        TextView sell_tv;
    }
}
