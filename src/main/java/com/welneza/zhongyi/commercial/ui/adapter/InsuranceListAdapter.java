/*
 * Lists insurance products, which are Good objects, through HolderAdapter. Each row's image, title
 * and price views are kept in a holder, and each bind writes the name and the starting price and
 * loads the display image.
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
 * List adapter for insurance goods, showing the first image, the title and the starting price.
 */
public class InsuranceListAdapter extends HolderAdapter<Good, InsuranceListAdapter.InsuranceViewHolder> {

    public InsuranceListAdapter(Context ctx, List<Good> insurances) {
        super(ctx, insurances);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Good good, int position) {
        return inflate(R.layout.list_item_insurance);
    }

    @Override
    public InsuranceViewHolder buildHolder(View v, Good insurance, int position) {
        // The insurance views are looked up once per inflated row and kept in the holder.
        InsuranceViewHolder holder = new InsuranceViewHolder();
        holder.image = (ImageView) v.findViewById(R.id.insurance_image);
        holder.name = (TextView) v.findViewById(R.id.insurance_title);
        holder.price = (TextView) v.findViewById(R.id.insurance_price);
        return holder;
    }

    @Override
    public void bindViewDatas(InsuranceViewHolder holder, Good insurance, int position) {
        holder.name.setText(insurance.name);
        // Same price text as the insurance detail screen: the price it starts from.
        holder.price.setText("¥" + insurance.getDisplayPrice() + "起");
        // Glide shows the grey shape when the load fails, and cancels an earlier load left on a
        // reused row's image.
        Glide.with(context).load(insurance.getDisplayImage())
                .error(R.drawable.shape_default_grey)
                .into(holder.image);
    }

    class InsuranceViewHolder {
        ImageView image;
        TextView name;
        TextView price;
    }
}
