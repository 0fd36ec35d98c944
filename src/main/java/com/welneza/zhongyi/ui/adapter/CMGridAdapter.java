/*
 * Shows Good items in a three-column grid: each cell's image is forced to a square sized from the
 * screen width, then name, current price and old price are filled in, each prefixed with the yuan
 * sign. buildConvertView inflates and sizes the cell, buildHolder caches its widgets, and
 * bindViewDatas fills them per item.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.ui.HolderAdapters;
import com.welneza.zhongyi.utils.Utils;

import java.util.List;

/**
 * 中医
 */
public class CMGridAdapter extends HolderAdapters<Good, CMGridAdapter.NewsViewHolder> {

    private int imageSize;

    public CMGridAdapter(Context context, List<Good> listData) {
        super(context, listData);
        // Side of one square image: screen width minus 20 dp, split three ways; with a 1080 px
        // screen and 20 dp as 60 px, (1080 - 60) / 3 = 340 px.
        imageSize = (int) ((InitManager.getInstance().getScreenWidth() - Utils.DensityUtils.dip2px((float) 20.0)) / 3);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, final Good obj, int position) {
        View v = layoutInflater.inflate(R.layout.grid_item_cm, null);
        fixCellSize(v);
        return v;
    }

    @Override
    public NewsViewHolder buildHolder(View convertView, final Good obj, int position) {
        NewsViewHolder holder = new NewsViewHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.cm_image);
        holder.name = (TextView) convertView.findViewById(R.id.cm_name);
        holder.price = (TextView) convertView.findViewById(R.id.cm_price);
        holder.priceOld = (TextView) convertView.findViewById(R.id.cm_price_old);
        return holder;
    }

    @Override
    public void bindViewDatas(NewsViewHolder holder, final Good obj, int position) {
        // A null item leaves the cell's previous content in place.
        if (obj != null) {
            Glide.with(context).load(obj.getDisplayImage()).error(R.drawable.shape_default_grey).into(holder.image);
            holder.name.setText(obj.name);
            holder.price.setText("¥" + obj.getDisplayPrice());
            holder.priceOld.setText("¥" + obj.getDisplayPriceOld());
        }
    }

    /**
     * Runs once per newly inflated cell, so the square size stays with that view for every item
     * later bound to it.
     */
    private void fixCellSize(View v) {
        ImageView icon = (ImageView) v.findViewById(R.id.cm_image);
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
        iconParams.width = imageSize;
        iconParams.height = imageSize;
        icon.setLayoutParams(iconParams);
    }

    public class NewsViewHolder {
        ImageView image;

        TextView name;
        TextView price;
        TextView priceOld;
    }
}
