/*
 * Shows goods as list rows through HolderAdapter: the row layout is inflated, five views are kept
 * in a holder, and each bind fills the image, name, current price, retail price and sales count.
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
 * List rows of goods: first image, name, price, retail price and sales. Row clicks are left to
 * the list's own item click listener.
 */
public class GoodListAdapter extends HolderAdapter<Good, GoodListAdapter.GoodViewHolder> {

    /**
     * Passes the good tied to a click to whoever listens for it.
     */
    public interface OnGoodItemClickedListener {
        void onGoodItemClicked(Good good);
    }

    public GoodListAdapter(Context ctx, List<Good> goods) {
        super(ctx, goods);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Good good, int position) {
        return inflate(R.layout.list_item_good);
    }

    @Override
    public GoodViewHolder buildHolder(View v, Good good, int position) {
        GoodViewHolder holder = new GoodViewHolder();
        holder.image = (ImageView) v.findViewById(R.id.good_image);
        holder.name = (TextView) v.findViewById(R.id.good_name);
        holder.price = (TextView) v.findViewById(R.id.good_price);
        holder.priceOld = (TextView) v.findViewById(R.id.good_price_old);
        holder.sales = (TextView) v.findViewById(R.id.good_sales);
        return holder;
    }

    @Override
    public void bindViewDatas(GoodViewHolder holder, Good good, int position) {
        // If the image fails to load, Glide shows the grey shape; it also cancels a pending load
        // left on a reused row.
        Glide.with(context).load(good.getDisplayImage()).error(R.drawable.shape_default_grey).into(holder.image);
        holder.name.setText(good.name);
        holder.price.setText("¥" + good.getDisplayPrice());
        // The retail price gets the same yuan prefix as the current price, so the two line up in
        // the row.
        holder.priceOld.setText("¥" + good.getDisplayPriceOld());
        // The count is prefixed with 已售 ("sold"), and Java string concatenation writes the raw
        // value, so 12 shows as 已售12.
        holder.sales.setText("已售" + good.sales);
    }

    class GoodViewHolder {
        ImageView image;
        TextView name;
        TextView price;
        TextView priceOld;
        TextView sales;
    }
}
