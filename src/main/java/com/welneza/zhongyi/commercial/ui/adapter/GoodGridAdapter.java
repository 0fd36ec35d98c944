/*
 * Shows goods as grid cells through HolderAdapter: a cell layout is inflated, its image and two
 * text views are kept in a holder, and each bind loads the good's display image and writes its
 * name and price.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.util.List;

/**
 * Grid cells of goods: first image, name and price. Taps are left to the grid's own item click
 * listener.
 */
public class GoodGridAdapter extends HolderAdapter<Good, GoodGridAdapter.GoodGridHolder> {

    public GoodGridAdapter(Context ctx, List<Good> goods) {
        super(ctx, goods);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Good good, int position) {
        return inflate(R.layout.grid_item_good);
    }

    @Override
    public GoodGridHolder buildHolder(View v, Good good, int position) {
        GoodGridHolder holder = new GoodGridHolder();
        holder.image = (ImageView) v.findViewById(R.id.good_grid_image);
        holder.name = (TextView) v.findViewById(R.id.good_grid_name);
        holder.price = (TextView) v.findViewById(R.id.good_grid_price);
        return holder;
    }

    @Override
    public void bindViewDatas(GoodGridHolder holder, Good good, int position) {
        // When the image fails to load, Glide puts the grey shape in its place; when a cell is
        // reused, the earlier request for that view is dropped.
        Glide.with(context).load(good.getDisplayImage()).error(R.drawable.shape_default_grey).into(holder.image);
        holder.name.setText(good.name);
        // The yuan sign is put in front of whatever string getDisplayPrice returns.
        holder.price.setText("¥" + good.getDisplayPrice());
    }

    class GoodGridHolder {
        ImageView image;
        TextView name;
        TextView price;
    }
}
