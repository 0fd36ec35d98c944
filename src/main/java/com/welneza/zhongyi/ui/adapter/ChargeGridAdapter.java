/*
 * Presents charge options in a grid and keeps a single user choice: each cell shows the amount, an
 * optional gift amount and a tag for preferential items. A cell is marked selected when its id
 * equals the chosen item's id. Tapping a cell stores that item and redraws the grid, and
 * getSelectedItem hands the choice to the caller.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.ChargeItem;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.util.List;

public class ChargeGridAdapter extends HolderAdapter<ChargeItem, ChargeGridAdapter.ChargeViewHolder> {

    /**
     * Null until the first tap, so no cell is marked before then.
     */
    private ChargeItem selectedItem = null;

    public ChargeGridAdapter(Context ctx, List<ChargeItem> objs) {
        super(ctx, objs);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, ChargeItem obj, int position) {
        View v = inflate(R.layout.grid_item_charge);
        return v;
    }

    @Override
    public ChargeViewHolder buildHolder(View convertView, ChargeItem obj, int position) {
        ChargeViewHolder holder = new ChargeViewHolder();
        holder.container = (RelativeLayout) convertView.findViewById(R.id.charge_container);
        holder.price = (TextView) convertView.findViewById(R.id.charge_item_value);
        holder.giving_amount = (TextView) convertView.findViewById(R.id.charge_item_zeng);
        holder.mTag = (ImageView) convertView.findViewById(R.id.mTag);
        return holder;
    }

    @Override
    public void bindViewDatas(ChargeViewHolder holder, final ChargeItem obj, int position) {

        // Whole multiples of 10000 show in 万 units: 30000 becomes "3万元", while 2500 stays "2500元";
        // a price of 0 also passes the test and shows "0万元".
        if (obj.price % 10000 == 0) {
            holder.price.setText(obj.price / 10000 + "万元");
        } else {
            holder.price.setText(obj.price + "元");
        }
        if (obj.giving_amount != 0) {
            holder.giving_amount.setText("赠" + obj.giving_amount + "元");
            holder.giving_amount.setVisibility(View.VISIBLE);
        } else {
            // Hidden when the item has no gift amount.
            holder.giving_amount.setVisibility(View.GONE);
        }
        if (obj.preferential) {
            // Shown only for preferential items.
            holder.mTag.setVisibility(View.VISIBLE);
        } else {
            holder.mTag.setVisibility(View.GONE);
        }

        if (selectedItem != null) {
            // Cells compare by id rather than by reference, so a rebuilt list with equal ids keeps
            // its selection.
            holder.container.setSelected(obj.id == selectedItem.id);
        } else {
            holder.container.setSelected(false);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = obj;
                // Redrawing every cell clears the mark from the previously selected one.
                notifyDataSetChanged();
            }
        });

    }

    public ChargeItem getSelectedItem() {
        return selectedItem;
    }

    class ChargeViewHolder {
        RelativeLayout container;

        TextView price;
        TextView giving_amount;
        ImageView mTag;
    }
}
