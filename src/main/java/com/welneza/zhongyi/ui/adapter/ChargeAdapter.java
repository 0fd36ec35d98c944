/*
 * Feeds ChargeInfo.DataBean records to HolderAdapter's hooks: the row layout is inflated, its four
 * text views are found once into a ChargeViewHolder, and each bind writes one record's values into
 * them as text.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.ChargeInfo;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.util.List;

/**
 * Rows of the top-up history: the amount paid, the gift that came with it, the payment channel and
 * the date.
 */
public class ChargeAdapter extends HolderAdapter<ChargeInfo.DataBean, ChargeAdapter.ChargeViewHolder> {

    public ChargeAdapter(Context ctx, List<ChargeInfo.DataBean> objs) {
        super(ctx, objs);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, ChargeInfo.DataBean obj, int position) {
        // Uses HolderAdapter's own inflate helper for the row layout.
        return inflate(R.layout.list_item_charge);
    }

    @Override
    public ChargeViewHolder buildHolder(View convertView, ChargeInfo.DataBean obj, int position) {
        ChargeViewHolder holder = new ChargeViewHolder();
        holder.amount = (TextView) convertView.findViewById(R.id.charge_amount);
        holder.giving = (TextView) convertView.findViewById(R.id.charge_giving);
        holder.channel = (TextView) convertView.findViewById(R.id.charge_channel);
        holder.date = (TextView) convertView.findViewById(R.id.charge_date);
        return holder;
    }

    @Override
    public void bindViewDatas(ChargeViewHolder holder, ChargeInfo.DataBean obj, int position) {
        // Values are joined by string concatenation: an amount of 100 and a gift of 20 read
        // "+100元" and "赠20元".
        holder.amount.setText("+" + obj.getAmount() + "元");
        holder.giving.setText("赠" + obj.getGiving() + "元");
        // Channel and date are shown exactly as the record holds them, with no formatting.
        holder.channel.setText(obj.getChannel());
        holder.date.setText(obj.getDate());
    }

    public static class ChargeViewHolder {
        TextView amount;
        TextView giving;
        TextView channel;
        TextView date;
    }
}
