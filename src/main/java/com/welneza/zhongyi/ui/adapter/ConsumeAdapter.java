/*
 * Hands ConsumeInfo.DataBean records to HolderAdapter's hooks: the row layout is inflated, its
 * title, order number, amount and date views are found once into a ConsumeViewHolder, and each
 * bind writes one record into them.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.ConsumeInfo;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.util.List;

/**
 * Rows of the consumption history: what was bought, its order number, the amount paid from the
 * balance and the date.
 */
public class ConsumeAdapter extends HolderAdapter<ConsumeInfo.DataBean, ConsumeAdapter.ConsumeViewHolder> {

    public ConsumeAdapter(Context ctx, List<ConsumeInfo.DataBean> objs) {
        super(ctx, objs);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, ConsumeInfo.DataBean obj, int position) {
        return inflate(R.layout.list_item_consume);
    }

    @Override
    public ConsumeViewHolder buildHolder(View convertView, ConsumeInfo.DataBean obj, int position) {
        ConsumeViewHolder holder = new ConsumeViewHolder();
        holder.title = (TextView) convertView.findViewById(R.id.consume_title);
        holder.number = (TextView) convertView.findViewById(R.id.consume_number);
        holder.amount = (TextView) convertView.findViewById(R.id.consume_amount);
        holder.date = (TextView) convertView.findViewById(R.id.consume_date);
        return holder;
    }

    @Override
    public void bindViewDatas(ConsumeViewHolder holder, ConsumeInfo.DataBean obj, int position) {
        holder.title.setText(obj.getTitle());
        // The order number gets a fixed label in front of it.
        holder.number.setText("订单号：" + obj.getOrder_number());
        // The amount is shown as a deduction: a value of 30 becomes "-30元", by string
        // concatenation of whatever getAmount returns.
        holder.amount.setText("-" + obj.getAmount() + "元");
        // The date is shown as the record holds it.
        holder.date.setText(obj.getDate());
    }

    public static class ConsumeViewHolder {
        TextView title;
        TextView number;
        TextView amount;
        TextView date;
    }
}
