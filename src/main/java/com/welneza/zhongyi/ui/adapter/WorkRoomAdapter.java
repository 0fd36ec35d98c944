/*
 * Binds a list of studio results to ListView rows showing name, star rating, address tag,
 * category, first store image and a rounded-up distance. Each row caches its child views in a
 * ViewHolder stored in the view's tag, so a recycled row skips the lookups and is rebound in
 * place. Distance is measured from the studio's Baidu-system point, converted to AMap's system, to
 * the current location held in static fields on ZhongyiApp. The constructor keeps the caller's
 * list reference, so later changes to that list show after the host refreshes the adapter.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.ZhongyiApp;
import com.welneza.zhongyi.model.StudioListBean;

import java.util.List;

/**
 * 作品室Adapter
 *
 */
public class WorkRoomAdapter extends BaseAdapter {

    private Context mContext;
    private List<StudioListBean.ResultsBean> datalist;

    public WorkRoomAdapter(Context mContext, List<StudioListBean.ResultsBean> datalist) {
        this.mContext = mContext;
        this.datalist = datalist;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, because it is dereferenced here; an
        // empty list simply yields no rows.
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when the list is reordered or items are
        // inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only the first bind of a row inflates the layout and runs findViewById; recycled rows
        // take the cached holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.work_room_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.room_item_img);
            viewHolder.title_room = (TextView) convertView.findViewById(R.id.title_room);
            viewHolder.room_item_haoping = (TextView) convertView.findViewById(R.id.room_item_haoping);
            viewHolder.room_item_tv1 = (TextView) convertView.findViewById(R.id.room_item_tv1);
            viewHolder.room_item_tv2 = (TextView) convertView.findViewById(R.id.room_item_tv2);
            viewHolder.room_item_tv3 = (TextView) convertView.findViewById(R.id.room_item_tv3);
            viewHolder.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Fields are cleared when absent, so a recycled row does not keep the old name, address
        // or category text.
        if (datalist != null && datalist.size() != 0) {
            if (datalist.get(position).name != null && !TextUtils.isEmpty(datalist.get(position).name)) {
                viewHolder.title_room.setText(datalist.get(position).name);
            } else {
                viewHolder.title_room.setText("");
            }
            // The rating is set on every bind, so a recycled row never keeps the previous studio's
            // stars.
            viewHolder.ratingbar.setRating(datalist.get(position).star);
            if (datalist.get(position).address_tag != null && !TextUtils.isEmpty(datalist.get(position).address_tag)) {
                viewHolder.room_item_tv1.setText(datalist.get(position).address_tag);
            } else {
                viewHolder.room_item_tv1.setText("");
            }

            if (datalist.get(position).category != null && !TextUtils.isEmpty(datalist.get(position).category)) {
                viewHolder.room_item_tv2.setText(datalist.get(position).category);
            } else {
                viewHolder.room_item_tv2.setText("");
            }

            // Only the first store image is shown, and Glide shows the default image if loading
            // fails; a null or empty image list sets the default directly, replacing the recycled
            // row's old picture.
            if (datalist.get(position).store_images != null && datalist.get(position).store_images.size() > 0) {
                Glide.with(mContext).load(datalist.get(position).store_images.get(0)).error(R.drawable.ease_default_image).into(viewHolder.mImageView);
            } else {
                viewHolder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ease_default_image));
            }


            //计算两个位置的直线距离
            LatLng latLng1 = new LatLng(Double.valueOf(datalist.get(position).latitude), Double.valueOf(datalist.get(position).longitude));
            // The current location is read from static fields at bind time, so each row uses
            // whatever position was last stored there.
            LatLng latLng2 = new LatLng(ZhongyiApp.latitude, ZhongyiApp.longitude);

            //百度坐标系转换成高德坐标系
            CoordinateConverter converter = new CoordinateConverter(mContext);
            // 待转换坐标类型
            converter.from(CoordinateConverter.CoordType.BAIDU);
            // sourceLatLng待转换坐标点
            converter.coord(latLng1);
            // 执行转换操作
            LatLng desLatLng = converter.convert();

            CoordinateConverter converter2 = new CoordinateConverter(mContext);
            // CoordType.GPS 待转换坐标类型
            converter2.from(CoordinateConverter.CoordType.GPS);
            // sourceLatLng待转换坐标点
            converter2.coord(latLng2);
            // 执行转换操作（结果未使用，距离按原始当前位置计算）
            converter2.convert();

            // AMapUtils returns a straight-line distance in metres between the converted studio
            // point and the unconverted current location.
            float result = AMapUtils.calculateLineDistance(desLatLng, latLng2);
            // Example: 2500.7 m becomes 2500 and shows "< 3km". Anything under 1000 m
            // shows "< 1km".
            int meters = (int) result;
            // Integer division floors to whole kilometres and the +1 makes the figure an upper
            // bound, so 0 m shows "< 1km" and exactly 1000 m shows "< 2km".
            viewHolder.room_item_tv3.setText("< " + (meters / 1000 + 1) + "km");
        }
        return convertView;
    }

    static class ViewHolder {
        TextView title_room;
        TextView room_item_haoping;
        TextView room_item_tv1;
        TextView room_item_tv2;
        TextView room_item_tv3;
        RatingBar ratingbar;
        ImageView mImageView;
    }
}
