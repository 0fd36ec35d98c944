/*
 * Lists Technician entries with level badge, avatar, name, sales and comment counts, feature text
 * and shop. showDistance switches whether the distance line is written during binding, and setData
 * swaps the list and redraws.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.widgets.LevelView;

import java.util.List;

public class TechnicianListAdapter extends HolderAdapter<Technician, TechnicianListAdapter.NewsViewHolder> {

    private boolean showDistance = false;

    public TechnicianListAdapter(Context context, List<Technician> listData) {
        super(context, listData);
    }

    /**
     * Only affects rows bound afterwards; call it before the list is shown or follow it with a
     * redraw.
     */
    public void showDistance(boolean show) {
        showDistance = show;
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Technician obj, int position) {
        View v = layoutInflater.inflate(R.layout.list_item_technician, null);
        return v;
    }

    @Override
    public NewsViewHolder buildHolder(View convertView, Technician obj, int position) {
        NewsViewHolder holder = new NewsViewHolder();
        holder.level = (LevelView) convertView.findViewById(R.id.item_level);
        holder.distance = (TextView) convertView.findViewById(R.id.item_distance);
        holder.avatar = (ImageView) convertView.findViewById(R.id.item_image);
        holder.name = (TextView) convertView.findViewById(R.id.item_name);
        holder.sales = (TextView) convertView.findViewById(R.id.item_sales);
        holder.cmts = (TextView) convertView.findViewById(R.id.item_cmts);
        holder.desc = (TextView) convertView.findViewById(R.id.item_desc);
        holder.shop = (TextView) convertView.findViewById(R.id.item_shop);
        return holder;
    }

    @Override
    public void bindViewDatas(NewsViewHolder holder, final Technician obj, int position) {
        if (showDistance) {
            holder.distance.setText(position + " km");
        }
        // The size is set before the level on every bind, so each reused badge draws at size 10.
        holder.level.setSize(10);
        holder.level.setLevel(obj.level);
        Glide.with(context)
                .load(obj.avatar)
                .error(R.drawable.shape_default_grey)
                .into(holder.avatar);
        holder.name.setText(obj.name);
        // Concatenating with a space turns the count into a String, so the CharSequence overload
        // of setText is used. The int overload would look the number up as a resource id.
        holder.sales.setText(obj.saleCount + " ");
        holder.cmts.setText(obj.cmtCount + " ");
        holder.desc.setText(obj.feature);
        holder.shop.setText(obj.getDisplayShop());
    }

    /**
     * Replaces the held list reference and redraws all rows.
     */
    public void setData(List<Technician> objs) {
        listData = objs;
        notifyDataSetChanged();
    }

    public class NewsViewHolder {
        LevelView level;
        TextView distance;
        ImageView avatar;
        TextView name;
        TextView sales;
        TextView cmts;
        TextView desc;
        TextView shop;
    }
}
