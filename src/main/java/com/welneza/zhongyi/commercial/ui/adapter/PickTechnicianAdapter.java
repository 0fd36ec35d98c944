/*
 * Lists goods as technician rows. Each row shows the technician attached to a good, with avatar,
 * level, name, sale and comment counts, feature text and shop, plus the good's own name in the
 * distance slot. buildHolder caches the widgets and bindViewDatas fills them from the Good and its
 * technician, so every Good in the list needs a non-null technician.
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
import com.welneza.zhongyi.widgets.LevelView;

import java.util.List;

public class PickTechnicianAdapter extends HolderAdapter<Good, PickTechnicianAdapter.NewsViewHolder> {


    public PickTechnicianAdapter(Context context, List<Good> listData) {
        super(context, listData);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Good obj, int position) {
        View v=layoutInflater.inflate(R.layout.list_item_technician, null);
        return v;
    }

    @Override
    public NewsViewHolder buildHolder(View convertView, Good obj, int position) {
        NewsViewHolder holder=new NewsViewHolder();
        holder.level=(LevelView) convertView.findViewById(R.id.item_level);
        holder.distance=(TextView)convertView.findViewById(R.id.item_distance);
        holder.avatar=(ImageView)convertView.findViewById(R.id.item_image);
        holder.name=(TextView)convertView.findViewById(R.id.item_name);
        holder.sales=(TextView)convertView.findViewById(R.id.item_sales);
        holder.cmts=(TextView)convertView.findViewById(R.id.item_cmts);
        holder.desc=(TextView)convertView.findViewById(R.id.item_desc);
        holder.shop=(TextView)convertView.findViewById(R.id.item_shop);
        return holder;
    }

    @Override
    public void bindViewDatas(NewsViewHolder holder, Good obj, int position) {
        // The level view's size is set on every bind, before its level, so each reused row is
        // configured the same way.
        holder.level.setSize(10);
        holder.level.setLevel(obj.technician.level);
        // The distance view is reused to show the good's name and is made visible on each bind.
        holder.distance.setVisibility(View.VISIBLE);
        holder.distance.setText(obj.name);
        Glide.with(context).load(obj.technician.avatar).error(R.drawable.shape_default_grey).into(holder.avatar);
        holder.name.setText(obj.technician.name);
        // The counts are concatenated with "" to make Strings, because TextView.setText(int) would
        // treat a bare int as a string resource id.
        holder.sales.setText(""+obj.technician.saleCount);
        holder.cmts.setText(""+obj.technician.cmtCount);
        holder.desc.setText(obj.technician.feature);
        holder.shop.setText(obj.technician.getDisplayShop());
    }

    public class NewsViewHolder{
        ImageView avatar;
        LevelView level;
        TextView name;
        TextView distance;
        TextView desc;
        TextView sales;
        TextView cmts;
        TextView shop;
    }
}
